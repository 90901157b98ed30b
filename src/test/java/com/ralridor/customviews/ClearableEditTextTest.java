/*
 * Checks that ClearableEditText shows a clear icon as its right compound drawable only while it
 * has focus and text, and that tapping the icon empties the field, hides the icon and calls the
 * listener.
 */
package com.ralridor.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClearableEditTextTest {

    private boolean cleared;

    /**
     * Sends one touch at the given x and at the field's vertical middle, with down and event times
     * of 0.
     */
    private static boolean touch(ClearableEditText field, int action, int x) {
        return field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, field.getHeight() / 2f, 0));
    }

    @Test
    public void iconShowsWhileFocusedWithTextAndClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearableEditText field = new ClearableEditText(activity);
        // A fixed 300-pixel width puts the right edge at x = 300, so a touch at x = 295 lands on
        // the icon.
        activity.setContentView(field, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        field.setListener(() -> cleared = true);
        field.setText("555-0100");
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of getCompoundDrawables is the right drawable; with text but no focus it stays
        // empty.
        assertNull(field.getCompoundDrawables()[2]);

        field.requestFocus();
        assertNotNull(field.getCompoundDrawables()[2]);
        touch(field, MotionEvent.ACTION_DOWN, 295);
        touch(field, MotionEvent.ACTION_UP, 295);
        assertEquals("", field.getText().toString());
        assertTrue(cleared);
        // With the text gone, the icon is removed again.
        assertNull(field.getCompoundDrawables()[2]);
    }
}
