/*
 * Image button used for the keypad, which draws a short text label over its image. The label is
 * shifted down slightly while a finger is held inside the button. `onTouchEvent` tracks that
 * pressed state and `onDraw` reads it when placing the text, using a paint built the same way in
 * each of the three constructors.
 */
package com.ixritec.atmwithmoneysimulator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class ConsoleButton extends ImageButton {

    /**
     * Field initializers run after the superclass constructor, so `getResources()` is usable here.
     * `textIdent` is 30% of the text size; for example, a size of 20 gives 6.
     */
    private float mTextSize = getResources().getDimension(R.dimen.console_text_size);
    private final float textIdent = mTextSize * 0.3f;
    private Paint mPaint = null;

    private boolean isPressed = false;
    private String mText;

    public ConsoleButton(Context context) {
        super(context);
        mPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(U.typefaces.get(getContext(), "roboto.ttf"));
    }

    public ConsoleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(U.typefaces.get(getContext(), "roboto.ttf"));
    }

    public ConsoleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(U.typefaces.get(getContext(), "roboto.ttf"));
    }

    public void setText(String text){
        this.mText = text;
    }

    /**
     * Only the local `isPressed` flag is updated here. The event is always passed to `super`, so
     * normal click handling is unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // getX/getY are relative to this view, so they are tested against its own bounds.
                isPressed = (x > 0 && x < getWidth() && y > 0 && y < getHeight());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mText != null) {
            // The text position is offset from the centre by `textIdent` instead of being measured
            // from the text. For example, a 100×80 view with `textIdent` 6 draws at x=44, y=46,
            // and at y=49 while pressed.
            float x = getWidth() / 2f - textIdent;
            float yident = 0;
            if (isPressed) { yident = textIdent * 0.5f; }
            float y = getHeight() / 2f + textIdent + yident;
            canvas.drawText(mText, x, y, mPaint);
        }
    }
}
