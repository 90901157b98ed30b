/*
 * Robolectric tests for the login screen against accounts held by the ApiServer stub. logInWith
 * opens a fresh screen, types both fields, taps login and settles. A right password stores the
 * user and opens Home, and a wrong one leaves the screen and the stored session as they were.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.utils.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity logInWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        settle();
        return login;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensHome() throws Exception {
        // The account's display name is what login stores as the session name.
        ApiServer.addAccount(EMAIL, PASSWORD, "Ann Lee");
        LoginActivity login = logInWith(EMAIL, PASSWORD);
        assertEquals(EMAIL, SessionPrefs.getUsername(login));
        assertEquals("Ann Lee", SessionPrefs.getName(login));
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof HomeActivity);
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        ApiServer.addAccount(EMAIL, PASSWORD, "Ann Lee");
        LoginActivity login = logInWith(EMAIL, "wrong");
        // A wrong password shows the invalid-credentials string.
        assertEquals(login.getString(R.string.error_invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No username is stored; the prefs read back "".
        assertEquals("", SessionPrefs.getUsername(login));
    }
}
