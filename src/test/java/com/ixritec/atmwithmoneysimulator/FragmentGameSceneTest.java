/*
 * Drives PIN entry on the game scene by clicking keys and reading the four-slot text, where '*'
 * marks an empty slot. Keys fill slots from the left, Correct removes the last one and Cancel
 * empties them all. Enter opens the door only on a full PIN, and after that the keys do nothing.
 * Taking the money resets the scene. Simulated time is advanced on the main looper so that the
 * money becoming tappable and its fading away can be observed.
 */
package com.ixritec.atmwithmoneysimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentGameSceneTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SceneControllerActivity.class).setup().get();
        activity.findViewById(R.id.start_button).performClick();
    }

    @Test
    public void keysFillTheSlotsInOrderAndAFifthIsIgnored() {
        // Keys 7, *, # and 0 take the four slots, and 9 finds none free, giving '7 * # 0'. The *
        // and # keys enter their own symbols, so this '*' is a key and not an empty slot.
        press(R.id.cons_but_7, R.id.cons_but_star, R.id.cons_but_grille, R.id.cons_but_0, R.id.cons_but_9);
        assertEquals("7 * # 0", pin());
    }

    @Test
    public void correctRemovesTheLastKeyAndLeavesAnEmptyPinAsItIs() {
        // Correct on an empty PIN changes nothing.
        press(R.id.cons_correct);
        assertEquals("* * * *", pin());

        // 1, 2 and then Correct leave '1 * * *', and the next key, 3, takes the freed second slot.
        press(R.id.cons_but_1, R.id.cons_but_2, R.id.cons_correct);
        assertEquals("1 * * *", pin());
        press(R.id.cons_but_3);
        assertEquals("1 3 * *", pin());
    }

    @Test
    public void cancelClearsEveryKey() {
        // Cancel empties all three filled slots, and the next key starts again from the first
        // slot.
        press(R.id.cons_but_1, R.id.cons_but_2, R.id.cons_but_3, R.id.cons_cancel);
        assertEquals("* * * *", pin());
        press(R.id.cons_but_4);
        assertEquals("4 * * *", pin());
    }

    @Test
    public void enterOpensTheDoorOnlyForFourKeysAndThenLocksTheKeys() {
        // Three keys plus Enter leave the door closed on child 0; a fourth key completes the PIN,
        // and then Enter opens it.
        press(R.id.cons_but_1, R.id.cons_but_2, R.id.cons_but_3, R.id.cons_enter);
        assertEquals(0, door().getDisplayedChild());

        press(R.id.cons_but_4, R.id.cons_enter);
        assertEquals(1, door().getDisplayedChild());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.money).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow_view).getVisibility());
        assertEquals("Take your money", hint());
        assertEquals(View.GONE, activity.findViewById(R.id.pin_text).getVisibility());

        // With the door open, Cancel and a digit are both ignored, so the PIN still reads '1 2 3
        // 4'.
        press(R.id.cons_cancel, R.id.cons_but_5);
        assertEquals("1 2 3 4", pin());
    }

    @Test
    public void takingTheMoneyClearsThePinAndClosesTheDoorWhenItHasFaded() {
        press(R.id.cons_but_1, R.id.cons_but_2, R.id.cons_but_3, R.id.cons_but_4, R.id.cons_enter);
        View money = activity.findViewById(R.id.money);
        // Runs only the first queued task, so the check sees the money before it becomes tappable.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(money.isEnabled());
        idle(1500);
        assertTrue(money.isEnabled());

        // The click clears the PIN at once, but the door stays open; 300 ms later the money is
        // gone and the scene is back at its start state.
        money.performClick();
        assertEquals("* * * *", pin());
        assertEquals(1, door().getDisplayedChild());
        idle(300);
        assertEquals(View.GONE, money.getVisibility());
        assertEquals(0, door().getDisplayedChild());
        assertEquals(View.GONE, activity.findViewById(R.id.shadow_view).getVisibility());
        assertEquals("Enter PIN", hint());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_text).getVisibility());
        press(R.id.cons_but_5);
        assertEquals("5 * * *", pin());
    }

    private void press(int... ids) {
        // Clicks each view in turn, so a list of ids acts as a key sequence.
        for (int id : ids) activity.findViewById(id).performClick();
    }

    private void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String pin() {
        return ((TextView) activity.findViewById(R.id.pin_text)).getText().toString();
    }

    private String hint() {
        return ((TextView) activity.findViewById(R.id.enter_pin)).getText().toString();
    }

    private ViewSwitcher door() {
        return activity.findViewById(R.id.open_close_switcher);
    }
}
