/*
 * ATM game scene in which a 4-character PIN is typed on the keypad, the door opens, money slides
 * out, and tapping the money takes it and closes the door. Key presses write characters into even
 * positions of `pinText`, and `currPinIndex` counts the filled slots. Enter opens the door only
 * when all 4 slots are filled. `isConsoleEnabled` blocks the keypad while the door is open, and
 * two animations keep the money untouchable while it moves.
 */
package com.ixritec.atmwithmoneysimulator;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public class FragmentGameScene extends SceneControllerActivity.FragmentScene implements View.OnClickListener {

    // Index 10, '*', is also written into a slot to show it as empty.
    private static final char[] txt = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#'};
    private SparseArray<Character> textMap = new SparseArray<>();
    private TextView mPin;
    private ViewSwitcher mDoor;
    private View mShadow;
    private View mMoney;
    private TextView mHint;
    private TranslateAnimation mMoneyAnim;
    private AlphaAnimation mMoneyAlpha;
    private String mTakeYourMoney, mEnterPin;
    private boolean isConsoleEnabled;
    // Number of filled PIN slots, from 0 to 4. Slot i is the character at offset i*2 in `pinText`.
    private int currPinIndex;
    private StringBuilder pinText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_game_scene, container, false);

        // init strings
        mTakeYourMoney = getString(R.string.take_money);
        mEnterPin = getString(R.string.enter_pin);

        // create console text map
        textMap.append(R.id.cons_but_0, txt[0]); textMap.append(R.id.cons_but_1, txt[1]);
        textMap.append(R.id.cons_but_2, txt[2]); textMap.append(R.id.cons_but_3, txt[3]);
        textMap.append(R.id.cons_but_4, txt[4]); textMap.append(R.id.cons_but_5, txt[5]);
        textMap.append(R.id.cons_but_6, txt[6]); textMap.append(R.id.cons_but_7, txt[7]);
        textMap.append(R.id.cons_but_8, txt[8]); textMap.append(R.id.cons_but_9, txt[9]);
        textMap.append(R.id.cons_but_star, txt[10]); textMap.append(R.id.cons_but_grille, txt[11]);

        // init console buttons listeners
        setText(v.findViewById(R.id.cons_but_0), txt[0]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_1), txt[1]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_2), txt[2]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_3), txt[3]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_4), txt[4]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_5), txt[5]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_6), txt[6]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_7), txt[7]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_8), txt[8]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_9), txt[9]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_star), txt[10]).setOnClickListener(this);
        setText(v.findViewById(R.id.cons_but_grille), txt[11]).setOnClickListener(this);
        v.findViewById(R.id.cons_cancel).setOnClickListener(this);
        v.findViewById(R.id.cons_correct).setOnClickListener(this);
        v.findViewById(R.id.cons_enter).setOnClickListener(this);

        // pin area
        mPin = v.findViewById(R.id.pin_text);
        // Starts from the layout's text, which must have a character at offsets 0, 2, 4 and 6 for
        // the four slots.
        pinText = new StringBuilder(mPin.getText());
        mHint = v.findViewById(R.id.enter_pin);
        mShadow = v.findViewById(R.id.shadow_view);

        mMoney = v.findViewById(R.id.money);
        mMoney.setOnClickListener(this);
        mDoor = v.findViewById(R.id.open_close_switcher);

        // Slides the money down from one of its own heights above its resting place, over 1.5 s.
        mMoneyAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        mMoneyAnim.setDuration(1500);
        // The money cannot be clicked while it is sliding. It becomes clickable only when the
        // slide ends.
        mMoneyAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mMoney.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMoney.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mMoneyAlpha = new AlphaAnimation(1f, 0f);
        mMoneyAlpha.setDuration(200);
        // The 200 ms fade runs before the money is hidden and the door is closed, so the door
        // shuts only after the money disappears.
        mMoneyAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mMoney.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               mMoney.setVisibility(View.GONE);
               closeDoor();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return v;
    }

    @Override
    public void onSceneShow(boolean isResuming) {
        // When the activity is only resuming, the current door and PIN state is kept. A fresh show
        // resets everything to a closed door with empty slots.
        if (!isResuming) {
            isConsoleEnabled = true;
            mDoor.setDisplayedChild(0);
            mShadow.setVisibility(View.GONE);
            mMoney.clearAnimation();
            mMoney.setVisibility(View.GONE);
            mHint.setText(mEnterPin);
            mPin.setVisibility(View.VISIBLE);
            onButCancel();
        }
    }

    // Casts to `ConsoleButton`, so every id passed here must refer to one.
    private View setText(View v, char c) {
        ((ConsoleButton) v).setText(c + "");
        return v;
    }

    private void openDoor() {
        isConsoleEnabled = false;
        mHint.setText(mTakeYourMoney);
        mPin.setVisibility(View.GONE);
        mDoor.setDisplayedChild(1);
        mMoney.setVisibility(View.VISIBLE);
        mMoney.startAnimation(mMoneyAnim);
        mShadow.setVisibility(View.VISIBLE);
    }

    private void closeDoor() {
        isConsoleEnabled = true;
        mHint.setText(mEnterPin);
        mPin.setVisibility(View.VISIBLE);
        mDoor.setDisplayedChild(0);
        mShadow.setVisibility(View.GONE);
    }

    private void takeMoney() {
        mMoney.startAnimation(mMoneyAlpha);
        // The PIN is cleared immediately, while the door closes only after the fade ends.
        onButCancel();
    }

    private void onButEnter() {
        // Only the count of entered characters is checked, not their values.
        if (currPinIndex == 4) openDoor();
    }

    private void onButCancel() {
        // Resets only the filled slots. For example, with 3 entered, offsets 0, 2 and 4 become '*'
        // and the count returns to 0.
        if (currPinIndex > 0) {
            for(int i = 0; i < currPinIndex; i++) {
                pinText.setCharAt(i * 2, txt[10]);
            }
            mPin.setText(pinText);
            currPinIndex = 0;
        }
    }

    private void onButCorrect() {
        // At 0 the count stays 0 and slot 0 is rewritten as '*'. Otherwise, for example, 3 becomes
        // 2 and offset 4 is cleared.
        if (currPinIndex != 0) {
            currPinIndex--;
        }
        pinText.setCharAt(currPinIndex * 2, txt[10]);
        mPin.setText(pinText);
    }

    private void onButPushed(char c) {
        // Presses after the fourth character are ignored.
        if (currPinIndex < 4) {
            pinText.setCharAt(currPinIndex * 2, c);
            mPin.setText(pinText);
            currPinIndex++;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The money is handled outside the `isConsoleEnabled` check, because the keypad is
        // disabled while the door is open.
        if (viewId == R.id.money) takeMoney();

        if(isConsoleEnabled){
            switch(viewId) {
                case R.id.cons_but_0: case R.id.cons_but_1: case R.id.cons_but_2: case R.id.cons_but_3:
                case R.id.cons_but_4: case R.id.cons_but_5: case R.id.cons_but_6: case R.id.cons_but_7:
                case R.id.cons_but_8: case R.id.cons_but_9: case R.id.cons_but_star: case R.id.cons_but_grille:
                    onButPushed(textMap.get(viewId));
                    break;

                case R.id.cons_cancel:
                    onButCancel(); break;
                case R.id.cons_correct:
                    onButCorrect(); break;
                case R.id.cons_enter:
                    onButEnter(); break;
            }
        }
    }
}
