/*
 * One Robolectric test checks that the web sign-up link on the login screen opens a screen whose
 * WebView loads the sign-up page with JavaScript enabled.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpActivityTest extends AppTestBase {

    @Test
    public void theLogInScreenOpensTheWebSignUpPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_web_sign_up).performClick();
        SignUpActivity web = next(login);

        WebView page = web.findViewById(R.id.web_view);
        // getLastLoadedUrl reports the page the screen asked the WebView to load.
        assertEquals("https://www.voicemail-app.example/signup.php", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
