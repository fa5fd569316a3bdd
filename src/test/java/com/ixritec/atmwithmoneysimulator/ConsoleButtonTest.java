/*
 * Checks the console keys of the game scene under Robolectric by reading what each key's onDraw
 * passes to drawText. A recording Canvas captures the label's text, baseline and typeface. Touches
 * are sent through dispatchTouchEvent, so the pressed look is followed through down, move, up and
 * cancel. Keys stay pressed only while the touch stays on them, and they draw their labels in a
 * font that is shared and is not the default.
 */
package com.ixritec.atmwithmoneysimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsoleButtonTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SceneControllerActivity.class).setup().get();
        // Clicking start moves to the game scene, where the console keys live; idling then runs
        // what the main queue holds.
        activity.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMiddleRowKeyStaysPressedWhileTheTouchStaysOnIt() {
        ConsoleButton key = activity.findViewById(R.id.cons_but_5);
        // The label's y is the baseline given to drawText, so a larger y means the text is drawn
        // lower; the pressed look is read from that shift.
        float released = label(key).y;

        touch(key, MotionEvent.ACTION_DOWN, 2);
        float pressed = label(key).y;
        assertTrue(pressed > released);
        touch(key, MotionEvent.ACTION_MOVE, 3);
        assertEquals(pressed, label(key).y, 0);
        // x = width + 3 lies outside the key, so the key drops its pressed look although the touch
        // has not ended.
        touch(key, MotionEvent.ACTION_MOVE, key.getWidth() + 3);
        assertEquals(released, label(key).y, 0);

        // After the touch comes back inside and lifts, the label is at its released height again.
        touch(key, MotionEvent.ACTION_MOVE, 3);
        touch(key, MotionEvent.ACTION_UP, 3);
        assertEquals(released, label(key).y, 0);

        touch(key, MotionEvent.ACTION_DOWN, 2);
        touch(key, MotionEvent.ACTION_CANCEL, 3);
        assertEquals(released, label(key).y, 0);
    }

    @Test
    public void keysDrawTheirLabelsInTheAssetFont() {
        Label five = label(activity.findViewById(R.id.cons_but_5));
        Label hash = label(activity.findViewById(R.id.cons_but_grille));

        assertEquals("5", five.text);
        assertEquals("#", hash.text);
        // Both keys hold the very same Typeface instance, not merely an equal font.
        assertSame(five.typeface, hash.typeface);
        assertNotSame(Typeface.DEFAULT, five.typeface);
    }

    private static void touch(ConsoleButton key, int action, float x) {
        // Builds an event at (x, 2) with zero down and event times and no meta state, and sends it
        // down the normal dispatch path.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 2, 0));
    }

    /** What the key's onDraw writes as its label. */
    private static Label label(ConsoleButton key) {
        Label label = new Label();
        key.onDraw(label);
        return label;
    }

    /**
     * A Canvas that draws nothing and keeps only the last drawText call's text, baseline y and
     * paint typeface.
     */
    private static class Label extends Canvas {
        String text;
        float y;
        Typeface typeface;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
            this.y = y;
            this.typeface = paint.getTypeface();
        }
    }
}
