/*
 * One Robolectric test follows logout from Home's settings tab to the login screen. It confirms
 * the logout dialog, checks that the stored credentials are cleared, then advances the main looper
 * so the splash screen moves on to login.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.utils.SessionPrefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void logOutReturnsToTheLogInAndForgetsTheUser() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // Logs in before setup, so Home's creation already sees a user.
        logIn(controller.get());
        HomeActivity home = controller.setup().get();
        settle();
        home.tabContainer.getChildAt(3).performClick();
        SettingsActivity settings = next(home);

        settings.findViewById(R.id.layout_log_out).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("", SessionPrefs.getUsername(settings));
        assertEquals("", SessionPrefs.getPassword(settings));
        SplashActivity splash = next(settings);
        // 2.5 seconds of looper time lets the splash screen move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(next(splash) instanceof LoginActivity);
    }
}
