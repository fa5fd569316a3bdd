/*
 * Single activity that hosts the game's scenes as fragments inside a `ViewFlipper`, and an ad
 * loader. Scene index i in `mSceneList` is used as flipper child i, and `mCurrentSceneIndex` is
 * re-read from the flipper after each flip. A scene change disables and hides the outgoing scene,
 * then shows the incoming one, which is enabled only when its slide-in animation ends. Activity
 * pause and resume are forwarded to the current scene and to the ads. `FragmentScene` is the base
 * class scenes extend to receive these show, hide and appear hooks.
 */
package com.ixritec.atmwithmoneysimulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@SuppressWarnings("unused")
public class SceneControllerActivity extends ActionBarActivity {

    /**
     * Set only in `onDestroy`, for code that must check whether the activity is gone.
     */
    public boolean isDestroyed;
    public ViewFlipper mSceneFlipper;
    public FragmentScene[] mSceneList;
    /**
     * Starts at 0, so the first scene listed in `initScenes` is current at launch.
     */
    public int mCurrentSceneIndex;
    protected SparseArray<Animation> mFlipAnims;

    public AdmobLoader mAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_controller);
        mSceneFlipper = findViewById(R.id.scene_flipper);

        mAdLoader = new AdmobLoader(true).loadAd(this, R.id.down_ad_banner);

        // The order of the classes fixes each scene's index and its child position in the flipper.
        initScenes(R.id.scene_flipper, FragmentStartScene.class, FragmentGameScene.class,
                FragmentEndScene.class);

        initSceneFlipAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left,  R.anim.slide_out_right
        );
    }

    /**
     * Each scene needs a public no-argument constructor. If reflection fails, the stack trace is
     * printed, the slot stays null and that scene is not added.
     */
    private void initScenes(int container, Class... scenes) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        mSceneList = new FragmentScene[scenes.length];
        for (int i = 0; i < scenes.length; i++){
            try {
                Constructor<?> cons = scenes[i].getConstructor();
                FragmentScene scene = (FragmentScene) cons.newInstance();
                mSceneList[i] = scene;
                trans.add(container, scene, "Scene_" + i);
            } catch (
                    java.lang.InstantiationException |
                    IllegalAccessException |
                    InvocationTargetException |
                    NoSuchMethodException e
            ) {
                e.printStackTrace();
            }
        }
        // `commit` is asynchronous, so the scene views do not exist yet when `onCreate` returns.
        trans.commit();
    }

    /**
     * Negative values cannot clash with real scene indices, which `setSceneFlipInAnim` also
     * accepts in place of a direction.
     */
    private static final int FLIP_DIRECTION_NEXT = -1;
    private static final int FLIP_DIRECTION_PREV = -2;

    /**
     * Animations are keyed by their resource id. A `get` with an id that is not loaded here
     * returns null.
     */
    private void initSceneFlipAnimations(int... animIds) {
        mFlipAnims = new SparseArray<Animation>();
        for (int i = 0; i < animIds.length; i++) {
            int animId = animIds[i];
            Animation anim = AnimationUtils.loadAnimation(this, animId);
            mFlipAnims.append(animId, anim);
        }
    }

    /**
     * Links the in-animation to the incoming scene, so that when it ends the scene is enabled and
     * gets `onSceneAppear`. Any other `flipDirection` value is used directly as a scene index.
     */
    public void setSceneFlipInAnim(int animId, int flipDirection){
        Animation anim = mFlipAnims.get(animId);

        switch (flipDirection) {
            case FLIP_DIRECTION_PREV:
                mSceneList[getPreviousSceneIndex()].linkSceneAnimation(anim);
                break;
            case FLIP_DIRECTION_NEXT:
                mSceneList[getNextSceneIndex()].linkSceneAnimation(anim);
                break;
            default:
                mSceneList[flipDirection].linkSceneAnimation(anim);
                break;
        }

        mSceneFlipper.setInAnimation(anim);
    }

    public void setSceneFlipOutAnim(int animId) {
        mSceneFlipper.setOutAnimation(mFlipAnims.get(animId));
    }

    /**
     * The outgoing scene is disabled before the flip, and the incoming one stays disabled until
     * its linked in-animation ends. With 3 scenes, going next from index 2 wraps to 0.
     */
    public void showNextScene() {
        setSceneFlipInAnim(R.anim.slide_in_right, FLIP_DIRECTION_NEXT);
        setSceneFlipOutAnim(R.anim.slide_out_left);
        mSceneList[mCurrentSceneIndex].disable();
        mSceneList[mCurrentSceneIndex].onSceneHide(false);
        mSceneFlipper.setDisplayedChild(getNextSceneIndex());
        mCurrentSceneIndex = mSceneFlipper.getDisplayedChild();
        mSceneList[mCurrentSceneIndex].onSceneShow(false);
    }

    public void showPreviousScene() {
        setSceneFlipInAnim(R.anim.slide_in_left, FLIP_DIRECTION_PREV);
        setSceneFlipOutAnim(R.anim.slide_out_right);
        mSceneList[mCurrentSceneIndex].disable();
        mSceneList[mCurrentSceneIndex].onSceneHide(false);
        mSceneFlipper.setDisplayedChild(getPreviousSceneIndex());
        mCurrentSceneIndex = mSceneFlipper.getDisplayedChild();
        mSceneList[mCurrentSceneIndex].onSceneShow(false);
    }

    /**
     * Always uses the left-to-right slide pair, whatever the direction of the jump.
     */
    public void showSceneByIndex(int sceneIndex) {
        setSceneFlipInAnim(R.anim.slide_in_left, sceneIndex);
        setSceneFlipOutAnim(R.anim.slide_out_right);
        mSceneList[mCurrentSceneIndex].disable();
        mSceneList[mCurrentSceneIndex].onSceneHide(false);
        mSceneFlipper.setDisplayedChild(sceneIndex);
        mCurrentSceneIndex = mSceneFlipper.getDisplayedChild();
        mSceneList[mCurrentSceneIndex].onSceneShow(false);
    }

    private int getNextSceneIndex() {
        // With 3 scenes, 0→1, 1→2 and 2→0.
        return (mCurrentSceneIndex != mSceneList.length - 1) ? mCurrentSceneIndex + 1 : 0;
    }

    private int getPreviousSceneIndex() {
        // With 3 scenes, 0→2, 2→1 and 1→0.
        return (mCurrentSceneIndex != 0) ? mCurrentSceneIndex - 1 : mSceneList.length - 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // `onSceneHide(true)` tells the scene that the activity is pausing, not changing scenes.
        mSceneList[mCurrentSceneIndex].disable();
        mSceneList[mCurrentSceneIndex].onSceneHide(true);
        mAdLoader.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the scene is enabled immediately, without an animation. At launch, this is how
        // the first scene stops being disabled.
        mSceneList[mCurrentSceneIndex].onSceneShow(true);
        mSceneList[mCurrentSceneIndex].enable();
        mSceneList[mCurrentSceneIndex].onSceneAppear();
        mAdLoader.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        mAdLoader.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The current scene handles Back first. If it returns true, nothing else happens.
        if (mSceneList[mCurrentSceneIndex].onBackPressed()) return;
        switch (mCurrentSceneIndex){
            // Back on the first scene closes the activity. On any other scene it goes to the
            // previous scene and shows an interstitial if one is loaded.
            case 0:
                finish();
                break;
            default:
                showPreviousScene();
                mAdLoader.showInterstitial();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Menu key, and other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    /**************
     * FragmentScene - base Fragment class filled with utility methods
     ***************/
    public static class FragmentScene extends Fragment {

        /**
         * Set while the fragment is attached and cleared in `onDetach`, so it is null outside that
         * window.
         */
        protected SceneControllerActivity mActivity;
        /**
         * The touch listener returns this value, so touches on the root are consumed while the
         * scene is disabled.
         */
        private boolean isDisabled = true;

        public boolean isDisabled() {
            return isDisabled;
        }

        public void enable() {
            isDisabled = false;
        }

        public void disable() {
            isDisabled = true;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mActivity = (SceneControllerActivity) activity;
        }

        @Override
        public void onViewCreated(final View v, Bundle savedInstanceState) {

            // Waits for the first layout that gives the root a non-zero size, then removes itself
            // so `onLayoutInflated` runs once.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (v.getWidth() > 0 && v.getHeight() > 0){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        FragmentScene.this.onLayoutInflated();
                    }
                }
            });

            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return FragmentScene.this.isDisabled;
                }
            });
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mActivity = null;
        }

        /**
         * Hook called once the scene's root view has a real width and height.
         */
        public void onLayoutInflated() {

        }

        /**
         * Called with false when the scene becomes current through navigation, and with true when
         * the activity resumes.
         */
        public void onSceneShow(boolean isResuming) {

        }

        /**
         * Called with false when navigating away, and with true when the activity pauses.
         */
        public void onSceneHide(boolean isPausing) {

        }

        /**
         * Called after the in-animation ends, or right after enabling on resume.
         */
        public void onSceneAppear() {

        }

        /**
         * The `Animation` objects are shared, so linking replaces whichever scene's listener was
         * set before.
         */
        public void linkSceneAnimation(Animation anim) {
            anim.setAnimationListener(mInAnimListener);
        }

        private Animation.AnimationListener mInAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unhooking here stops a later reuse of the same animation from re-enabling this
                // scene.
                animation.setAnimationListener(null);
                enable();
                onSceneAppear();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        };

        /**
         * Subclasses return true to consume Back.
         */
        public boolean onBackPressed() {
            return false;
        }

        public float getDimen(int dimenId) {
            return getResources().getDimension(dimenId);
        }

        public View findViewById(int viewId) {
            // Returns null before the view is created or after it is destroyed.
            return (getView() != null) ? getView().findViewById(viewId) : null;
        }
    }
}
