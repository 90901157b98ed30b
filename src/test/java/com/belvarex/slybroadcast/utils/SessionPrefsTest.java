/*
 * Checks that SessionPrefs stores the username and password through AppPreferences without the
 * plain text showing, reads both back unchanged, and gives an empty username after clearing or
 * when the stored value cannot be read back.
 */
package com.belvarex.slybroadcast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import com.ralridor.utils.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionPrefsTest {

    @Test
    public void credentialsRoundTripEncryptedAndAFreshInstallIsLoggedOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Clearing first makes the empty-username check independent of anything written to
        // preferences earlier.
        SessionPrefs.clearPreferences(activity);
        assertEquals("", SessionPrefs.getUsername(activity));

        SessionPrefs.setUsername(activity, "ann@example.com");
        SessionPrefs.setPassword(activity, "s3cret é");
        assertEquals("ann@example.com", SessionPrefs.getUsername(activity));
        assertEquals("s3cret é", SessionPrefs.getPassword(activity));
        // The raw "keypass" entry must not contain the plain password, so the value is transformed
        // before it is stored.
        assertFalse(AppPreferences.getInstance(activity).getString("keypass", "").contains("s3cret"));

        // Overwriting the stored username with an arbitrary Base64 value makes getUsername return
        // an empty string rather than throw.
        AppPreferences.getInstance(activity).putString("keyusern", "bm90IGEgY2lwaGVyIHRleHQ=");
        assertEquals("", SessionPrefs.getUsername(activity));
    }
}
