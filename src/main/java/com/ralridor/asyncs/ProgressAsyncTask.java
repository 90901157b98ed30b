/*
 * Runs a subclass's work on an AsyncTask worker thread, optionally gated by a network check and
 * wrapped in a loading dialog fragment. start records the flags and then either executes, or shows
 * an error dialog when a network check is requested and there is no connection. onPreExecute sets
 * running and shows the dialog, and onPostExecute or onCancelled clears running and dismisses it.
 * An exception from runInBackground, other than an interruption, leads to a retry dialog on the UI
 * thread, built from getRetryTask and the same flags.
 */
package com.ralridor.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.ralridor.dialogs.ProgressDialogFragment;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.NetworkUtils;

import java.io.InterruptedIOException;

public abstract class ProgressAsyncTask extends AsyncTask<Object, Object, Object> {
    
    public ResultCallback listener;
    public boolean running = false;
    boolean showDialog = false;
    String message = "Loading...";
    boolean checkNetwork=true;

    boolean cancelable=false;
    ProgressDialogFragment dialog;

    /**
     * The flags are stored before execute because onPreExecute reads showDialog and the retry path
     * reuses all three. When the check is requested and fails, the task never executes and running
     * stays false.
     */
    public void start(boolean showDialog, boolean checkNetwork, boolean isCancelable) {
        this.checkNetwork=checkNetwork;
        this.cancelable=isCancelable;
        this.showDialog = showDialog;
        if (!checkNetwork ) {
            execute();
        } else {

            if (NetworkUtils.isNetworkConnected(activity)) {
                execute();
            } else {
                AndroidUtils.showErrorDialog(activity, "No internet connection. Please check your network settings and try again.");
            }
        }
    }

    public ProgressAsyncTask setMessage(String s) {
        message = s;
        return this;
    }

    public Activity activity;

    public ProgressAsyncTask(Activity activity, ResultCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void runInBackground() throws Exception;

    public abstract AsyncTask getRetryTask();

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            runInBackground();

        } catch (Exception exception) {
            exception.printStackTrace();
            // Interruptions, such as from cancel(true), end the task quietly with no retry dialog.
            if (exception instanceof InterruptedException || exception instanceof InterruptedIOException) {
                return null;
            }
            // A finishing activity can't host a dialog, so the retry prompt is skipped.
            if(!activity.isFinishing()) {

                // Dialogs must be shown on the UI thread. No retry dialog appears when
                // getRetryTask returns null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if (getRetryTask() != null) {
                            NetworkUtils.showRetryDialog(activity, ProgressAsyncTask.this.getRetryTask(), checkNetwork, cancelable, showDialog, message);
                        }


                    }
                });
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object s) {
        super.onPostExecute(s);
        running = false;
        try {
            // dialog exists only if showDialog was true in onPreExecute. Any exception from
            // dismissal is printed and swallowed, so cleanup never throws.
            if (showDialog && !activity.isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled task skips onPostExecute, so the same dialog and running state are cleared here.
     */
    @Override
    protected void onCancelled(Object s) {
        running = false;
        try {
            if (showDialog && !activity.isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // running stays true until onPostExecute or onCancelled clears it.
        running = true;
        try {
            if (showDialog) {
                dialog = AndroidUtils.createLoadingDialog(activity, message);
                dialog.show(activity.getFragmentManager(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ResultCallback {
        void onSuccess(Object s);

        void onFailure(Object s);
    }
}
