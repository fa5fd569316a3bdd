/*
 * Drives the scene controller under Robolectric. The tests cover its start layout, moves between
 * scenes, back-key handling, menu-key handling, and pause and resume. Scenes are read through the
 * activity's flipper and scene list. Moves wrap around at both ends. A scene takes touches only
 * once its in-animation has ended, so tests end that animation by hand. A game left by back and
 * entered again starts reset, while a pause and resume leaves it as it was.
 */
package com.ixritec.atmwithmoneysimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SceneControllerActivityTest {

    private ActivityController<SceneControllerActivity> controller;
    private SceneControllerActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through its start to resumed and visible; the controller is
        // kept so that a test can pause and resume this same instance.
        controller = Robolectric.buildActivity(SceneControllerActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheStartSceneAboveTheBanner() {
        assertEquals(0, activity.mSceneFlipper.getDisplayedChild());
        assertTrue(activity.findViewById(R.id.start_button).isShown());
        View banner = activity.findViewById(R.id.down_ad_banner);
        assertTrue(banner.isShown());
        // The banner's top at or below the flipper's bottom means the scenes sit above the banner
        // without overlapping it.
        assertTrue(banner.getTop() >= activity.mSceneFlipper.getBottom());
    }

    @Test
    public void startButtonShowsTheGameSceneReset() {
        activity.findViewById(R.id.start_button).performClick();

        assertEquals(1, activity.mSceneFlipper.getDisplayedChild());
        assertEquals("Enter PIN", text(R.id.enter_pin));
        assertEquals("* * * *", text(R.id.pin_text));
        assertEquals(0, door().getDisplayedChild());
        assertEquals(View.GONE, activity.findViewById(R.id.money).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shadow_view).getVisibility());
    }

    @Test
    public void backStepsFromTheGameToTheStartAndThenFinishes() {
        activity.findViewById(R.id.start_button).performClick();
        // The first back returns to the start scene and keeps the activity alive; only a back
        // pressed on the start scene finishes it.
        pressBack();
        assertEquals(0, activity.mSceneFlipper.getDisplayedChild());
        assertFalse(activity.isFinishing());

        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuKeyIsConsumed() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void pauseKeepsTheGameAsItWasAndShowingItAfreshResetsIt() {
        activity.findViewById(R.id.start_button).performClick();
        for (int key : new int[]{R.id.cons_but_1, R.id.cons_but_2, R.id.cons_but_3, R.id.cons_but_4, R.id.cons_enter}) {
            activity.findViewById(key).performClick();
        }
        // A pause and resume leaves the entered PIN and the open door untouched.
        controller.pause().resume();
        assertEquals("1 2 3 4", text(R.id.pin_text));
        assertEquals(1, door().getDisplayedChild());

        // Leaving through back and then starting again shows the game reset, with the PIN emptied
        // and the door closed.
        pressBack();
        activity.findViewById(R.id.start_button).performClick();
        assertEquals("* * * *", text(R.id.pin_text));
        assertEquals(0, door().getDisplayedChild());
    }

    @Test
    public void scenesWrapAroundAndOnlyTheArrivedSceneTakesTouches() {
        SceneControllerActivity.FragmentScene start = activity.mSceneList[0];
        SceneControllerActivity.FragmentScene end = activity.mSceneList[2];
        // The start scene is current and has arrived, so its touch is not swallowed.
        assertFalse(blocksTouches(start));

        // Previous from index 0 wraps to the last scene, 2; while the in-animation runs, both the
        // leaving and the arriving scene swallow touches.
        activity.showPreviousScene();
        assertEquals(2, activity.mSceneFlipper.getDisplayedChild());
        assertTrue(blocksTouches(start));
        assertTrue(blocksTouches(end));
        endInAnimation();
        assertFalse(blocksTouches(end));

        // Next from the last scene, 2, wraps to 0; once that animation ends, the start scene takes
        // touches and the end scene it left stays blocked.
        activity.showNextScene();
        assertEquals(0, activity.mSceneFlipper.getDisplayedChild());
        endInAnimation();
        assertFalse(blocksTouches(start));
        assertTrue(blocksTouches(end));
    }

    @Test
    public void showSceneByIndexShowsTheEndScene() {
        activity.showSceneByIndex(2);

        assertEquals(2, activity.mSceneFlipper.getDisplayedChild());
        ArrayList<View> shown = new ArrayList<>();
        // Looks for the end scene's 'Thank you' text among the current scene's views and checks
        // that it is on screen.
        activity.mSceneFlipper.getCurrentView().findViewsWithText(shown, "Thank you", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.get(0).isShown());
    }

    private void pressBack() {
        // A down and an up together make one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewSwitcher door() {
        return activity.findViewById(R.id.open_close_switcher);
    }

    /** A touch on the scene's own background is swallowed while the scene is disabled. */
    private static boolean blocksTouches(SceneControllerActivity.FragmentScene scene) {
        // True means the scene's root consumed a down touch at (1, 1).
        return scene.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Robolectric's ViewFlipper runs no in-animation, so it is ended here as the frames would. */
    private void endInAnimation() {
        Animation in = activity.mSceneFlipper.getInAnimation();
        // A start time of 0 and a transformation asked for at the duration put the animation at
        // its end, so it reports ending as if its last frame had run.
        in.setStartTime(0);
        in.getTransformation(in.getDuration(), new Transformation());
    }
}
