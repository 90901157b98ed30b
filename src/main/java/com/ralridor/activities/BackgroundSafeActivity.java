package com.ralridor.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Subclass of AppCompatActivity that checks whether an activity should be executed by
 * checking if the app is in foreground or background. Activities started while in
 * background are started again when this activity resumes.
 */

public class BackgroundSafeActivity extends androidx.appcompat.app.AppCompatActivity{



    /**
     * Holds at most one deferred request. A later call made while in background overwrites the
     * earlier one.
     */
    private Intent pendingIntent;
    private int pendingRequestCode = -1;
    private Bundle pendingOptions = null;
    private boolean hasPendingResult = false;
    /**
     * Checks the running app processes to determine if the app is in background or foreground
     *
     * @param context    The context to check if app is in background or foreground
     * @return    True if app is running in background and false if running in foreground
     */
    public static boolean isAppInBackground(Context context) {
        // Starts as true, so the app counts as background unless some foreground process lists
        // this package.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo info : pids) {
            if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : info.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }

            }
        }
        return isInBackground;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Replays the deferred start once. The flag is cleared even when no intent was stored, and
        // before the replay, which may set it again.
        if (hasPendingResult){
            hasPendingResult = false;
            if (pendingIntent != null){
                // This goes through the override below, so if the app still counts as background
                // the request is stored again.
                startActivityForResult(pendingIntent, pendingRequestCode, pendingOptions);
            }
        }
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        // In foreground the start goes through at once and any deferred request is dropped by
        // clearing the flag.
        if (!isAppInBackground(this)){
            hasPendingResult = false;
            super.startActivityForResult(intent, requestCode, options);
        } else {
            hasPendingResult = true;
            this.pendingIntent = intent;
            this.pendingRequestCode = requestCode;
            this.pendingOptions = options;
        }

    }
}
