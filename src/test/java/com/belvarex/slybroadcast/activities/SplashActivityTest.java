/*
 * Checks where the splash screen leads once its delay has passed. With no stored user it starts
 * LoginActivity and stays open. After logIn it starts HomeActivity and finishes. The delay is
 * passed by advancing the main looper's clock through wait rather than by real sleeping.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvarex.slybroadcast.AppTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startWithNoUserShowsLogInAfterTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1900 ms nothing has been started yet, so the splash hands off somewhere between 1900
        // and 2000 ms of looper time.
        wait(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        wait(100);
        assertTrue(next(splash) instanceof LoginActivity);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void startWithAStoredUserShowsHomeAndClosesTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        logIn(splash);
        wait(2000);
        assertTrue(next(splash) instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }
}
