/*
 * Network helpers for activities: a connectivity check and a retry dialog that restarts a failed
 * background task. The dialog shows a fixed no-connection message; Retry re-runs the task and
 * Cancel can finish the activity.
 */
package com.ralridor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.dialogs.AlertDialogFragment;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		try {
			final NetworkInfo wifi = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// Only an active Wi-Fi or mobile network counts; other types, no active network or any
			// exception give false.
			if (wifi != null) {
				if (wifi.getType() == android.net.ConnectivityManager.TYPE_WIFI)
					return true;
				if (wifi.getType() == android.net.ConnectivityManager.TYPE_MOBILE)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void showRetryDialog(final Activity activity, final AsyncTask<Object, Object, Object> retryTask, final boolean checkNetwork, final boolean finishOnCancel, final boolean showDialog, final String message) {
		AlertDialogFragment noNetworkDialogFragment = new AlertDialogFragment();
		noNetworkDialogFragment
				.setMessage("Please check your internet connection");
		noNetworkDialogFragment.setPositiveButton("Retry",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (retryTask != null) {
							// A ProgressAsyncTask is restarted through its own start with the
							// passed message and flags; any other task is simply executed. The
							// message argument reaches only the task, not the dialog text.
							if (retryTask instanceof ProgressAsyncTask) {
								((ProgressAsyncTask) retryTask).setMessage(message);
								((ProgressAsyncTask) retryTask).start(showDialog, checkNetwork, finishOnCancel);
							} else {
								retryTask.execute();
							}
						}
					}
				});
		noNetworkDialogFragment.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finishOnCancel)
							activity.finish();
					}
				});
		// The fragment is added with no tag.
		noNetworkDialogFragment.show(activity.getFragmentManager(), null);
	}

}
