/*
 * Shows the splash layout, waits 2000 ms, and then runs a forced update check through
 * UpdateRunnable; only if no update was started does it route the user onward. A stored username
 * and password that are both non-empty lead to HomeActivity, after which the splash finishes;
 * otherwise LoginActivity opens with a shared-element transition from the logo. onCreate also
 * stores the activity in a static field that getInstance returns.
 */
package com.belvarex.slybroadcast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.madx.updatechecker.lib.UpdateRunnable;
import com.ralridor.activities.BackgroundSafeActivity;

public class SplashActivity extends BackgroundSafeActivity {
    static SplashActivity instance;

    public static SplashActivity getInstance() {
        return instance;
    }

    private void checkLoginAndNavigate() {
        // Both stored values must be non-empty; a single empty value is enough to send the user to
        // login.
        if (!SessionPrefs.getUsername(this).equals("") && !SessionPrefs.getPassword(this).equals("")) {
            goToHome();
        } else {
            // Unlike goToHome, this path does not finish the splash activity.
            startActivity(new Intent(this, LoginActivity.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById(R.id.logoImg), "splash").toBundle());
        }
    }


    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void checkForUpdate() {
        new UpdateRunnable(this, new Handler()).force(true, new UpdateRunnable.onFinishListener() {
            @Override
            public void onFinished(boolean updateStarted) {
                if (!updateStarted) {
                    checkLoginAndNavigate();
                }
            }
        }).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }, 2000);
    }
}
