/*
 * Tests ProgressAsyncTask. start shows a ProgressDialog and runs runInBackground off the main
 * thread. The running flag and the dialog are cleared when the task ends or is cancelled. Without
 * a network, start shows a non-cancelable alert and never runs the task.
 */
package com.ralridor.asyncs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressAsyncTaskTest {

    /**
     * Sets a fixed count in the background and reports it to the listener after calling the base
     * onPostExecute.
     */
    static class CountTask extends ProgressAsyncTask {
        String count;

        CountTask(Activity activity, ResultCallback listener) {
            super(activity, listener);
        }

        @Override public void runInBackground() { count = "3"; }
        /**
         * No retry task is supplied.
         */
        @Override public AsyncTask getRetryTask() { return null; }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            listener.onSuccess(count);
        }
    }

    /**
     * Set only by the callback's onSuccess; JUnit makes a new instance per test, so it starts null
     * in each.
     */
    private Object result;

    private final ProgressAsyncTask.ResultCallback callback = new ProgressAsyncTask.ResultCallback() {
        @Override public void onSuccess(Object s) { result = s; }
        @Override public void onFailure(Object s) { }
    };

    @Test
    public void runsBehindALoadingDialogAndReportsItsResult() {
        // The paused executor holds background work until runAll, so the dialog and running flag
        // can be checked mid-run.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountTask task = new CountTask(activity, callback);
        task.setMessage("Counting...").start(true, true, false);
        // Idling runs the main-thread work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(task.running);

        // runAll runs runInBackground, and the next idle delivers onPostExecute on the main
        // thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", result);
        assertFalse(task.running);
        assertFalse(loading.isShowing());

        // A task cancelled while it runs takes its loading dialog down too.
        task = new CountTask(activity, callback);
        task.start(true, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // With the executor paused, cancel(true) comes before runInBackground has run; flag and
        // dialog are checked once the queue drains.
        task.cancel(true);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.running);
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineItShowsAnErrorInsteadOfRunning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Removing the active network makes the connectivity check fail.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CountTask task = new CountTask(activity, callback);
        task.start(true, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection. Please check your network settings and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertFalse(task.running);
        // The callback is never reached, so result stays null.
        assertNull(result);
    }
}
