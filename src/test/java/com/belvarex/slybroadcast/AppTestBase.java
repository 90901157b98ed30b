package com.belvarex.slybroadcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the API stand-in runs in-process for each test, the app's tasks run on
 * an executor the test drives with {@link #settle()}, and the state the app keeps in statics
 * (AppPreferences, the fragment singletons) starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMAIL = "ann@example.com";
    protected static final String PASSWORD = "secret1";

    private PausedExecutorService background;

    @Before
    public void startStandIn() {
        ApiServer.reset();
        ApiServer.start();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppPreferences.getInstance(Robolectric.buildActivity(Activity.class).get()).clear();
        AppUtils.refreshFragments();
    }

    @After
    public void stopStandIn() {
        ApiServer.stop();
    }

    /** Runs the queued tasks (their requests reach the stand-in) and the main looper until both are idle. */
    protected void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** An account known to the stand-in, stored in the app as a logged-in user. */
    protected void logIn(Activity activity) {
        ApiServer.addAccount(EMAIL, PASSWORD, "Ann Lee");
        SessionPrefs.setUsername(activity, EMAIL);
        SessionPrefs.setPassword(activity, PASSWORD);
    }

    /** Builds and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return shown;
    }
}
