/*
 * Checks that CircleImageView reads its border width, border color and fill color from the
 * AttributeSet given to its constructor.
 */
package com.ralridor.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import com.belvarex.slybroadcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleImageViewTest {

    @Test
    public void readsItsBorderAndFillFromLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes are built in code, so no layout file is needed; "3px" must come back as 3
        // pixels and each hex color as its parsed int, "#FFFFFFFF" being white.
        CircleImageView view = new CircleImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.border_width, "3px")
                .addAttribute(R.attr.border_color, "#FF3F2A7A")
                .addAttribute(R.attr.fill_color, "#FFFFFFFF")
                .build());
        assertEquals(3, view.getBorderWidth());
        assertEquals(Color.parseColor("#FF3F2A7A"), view.getBorderColor());
        assertEquals(Color.WHITE, view.getFillColor());
    }
}
