package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.LoginTask;
import com.belvarex.slybroadcast.components.CustEditText;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.activities.BackgroundSafeActivity;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;

/**
 * Log-in screen, opened by the splash with the logo as the shared element "splash". A right
 * e-mail and password are stored and open home; a wrong one shows the credentials message and
 * stays. Links to the native and the web sign-up.
 */
public class LoginActivity extends BackgroundSafeActivity {

    CustEditText emailField, passwordField;
    Button loginButton;
    CustTextView signUpLink, webSignUpLink;
    Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        activity = this;

        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);
        signUpLink = findViewById(R.id.login_sign_up);
        webSignUpLink = findViewById(R.id.login_web_sign_up);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SignUpNewActivity.class));
            }
        });
        webSignUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SignUpActivity.class));
            }
        });
    }

    private void login() {
        final String email = emailField.getText().toString().trim();
        final String password = passwordField.getText().toString();
        // An empty field is refused here and nothing is sent.
        if (email.equals("")) {
            AndroidUtils.startViewAnimation(activity, emailField);
            return;
        }
        if (password.equals("")) {
            AndroidUtils.startViewAnimation(activity, passwordField);
            return;
        }

        new LoginTask(activity, email, password, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                SessionPrefs.setUsername(activity, email);
                SessionPrefs.setPassword(activity, password);
                SessionPrefs.setName(activity, (String) result);
                goToHome();
            }

            @Override
            public void onFailure(Object failResult) {
                // 2 is the wrong e-mail or password; the user stays here to try again.
                if ((int) failResult == 2) {
                    Toast.makeText(activity, getString(R.string.error_invalid_credentials), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showToastNotice(activity);
                }
            }
        }).start(true, true, false);
    }

    private void goToHome() {
        // Home starts a new task, so back from home leaves the app instead of returning to the
        // splash or this screen.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
