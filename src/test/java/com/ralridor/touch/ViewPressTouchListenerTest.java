/*
 * Robolectric test of ViewPressTouchListener on a plain white view that counts clicks. A press
 * tints the background, and a release in place restores white and counts one click. A press
 * followed by a move to another point restores white at once and counts no click on release.
 */
package com.ralridor.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewPressTouchListenerTest {

    private int clicks;

    private static void touch(View view, int action, float x, float y) {
        // Events are built with down time and event time 0 and no meta state, and
        // dispatchTouchEvent must report each one consumed.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)));
    }

    private static int background(View view) {
        // Fails with ClassCastException if the listener leaves anything but a ColorDrawable as the
        // background.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void pressTintsAndReleaseClicksUnlessTheFingerMoved() {
        View row = new View(Robolectric.buildActivity(Activity.class).setup().get());
        row.setBackgroundColor(Color.WHITE);
        row.setOnClickListener(v -> clicks++);
        row.setOnTouchListener(new ViewPressTouchListener(row));

        touch(row, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(Color.parseColor("#80e6e6e6"), background(row));
        touch(row, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(Color.WHITE, background(row));
        assertEquals(1, clicks);

        touch(row, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from (10,10) to (90,90) is expected to cancel the press, so clicks must still be
        // 1 after the later release.
        touch(row, MotionEvent.ACTION_MOVE, 90, 90);
        assertEquals(Color.WHITE, background(row));
        touch(row, MotionEvent.ACTION_UP, 90, 90);
        assertEquals(1, clicks);
    }
}
