/*
 * Robolectric round trip through the AppPreferences instance. A string and a list holding a
 * non-ASCII entry are written and read back, then clear() must remove both so that the given
 * defaults are returned.
 */
package com.ralridor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    @Test
    public void storesValuesAndObjectsUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppPreferences prefs = AppPreferences.getInstance(activity);
        prefs.putString("KEY_EMAIL_ADDRESS", "ann@example.com");
        // The "é" entry checks that non-ASCII text survives putObject and getObject.
        prefs.putObject("list", new ArrayList<>(Arrays.asList("a", "é", "z")));
        assertEquals("ann@example.com", prefs.getString("KEY_EMAIL_ADDRESS", ""));
        assertEquals(Arrays.asList("a", "é", "z"), prefs.getObject("list", null));

        prefs.clear();
        assertEquals("", prefs.getString("KEY_EMAIL_ADDRESS", ""));
        assertNull(prefs.getObject("list", null));
        // Text that cannot be deserialized is expected to give null rather than throw.
        assertNull(SerializationHelper.deserialize("zz"));
    }
}
