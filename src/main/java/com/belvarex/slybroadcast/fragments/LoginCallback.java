/*
 * Finishes the login that follows a sign-up: on success it saves the password, the email and the
 * returned name into session preferences and opens the home screen, and on failure it shows a
 * toast and closes the activity. The fragment, its activity and the config are all reached through
 * the SignUpCallback passed in.
 */
package com.belvarex.slybroadcast.fragments;

import android.content.Context;
import android.widget.Toast;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;

class LoginCallback implements ProgressAsyncTask.ResultCallback {
    final SignUpCallback signUpCallback;

    LoginCallback(SignUpCallback signUpCallback) {
        this.signUpCallback = signUpCallback;
    }

    @Override
    public void onSuccess(Object result) {
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>onSuccess>>>>>Loginnn>>>>"+result);
        String name=(String) result;
        // Label and category hold the password and email that SignUpFragment copied from KEY_PASS
        // and KEY_EMAIL_ADDRESS.
        SessionPrefs.setPassword(signUpCallback.fragment.activity,signUpCallback.config.getLabel());
        SessionPrefs.setUsername(signUpCallback.fragment.activity,signUpCallback.config.getCategory());
        SessionPrefs.setName(signUpCallback.fragment.activity,name);
        signUpCallback.fragment.goToHome();

    }

    @Override
    public void onFailure(Object failResult) {
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>onError>>>>>>>>>"+failResult);
        // Status 2 shows the invalid-credentials message, and any other code gets the generic
        // notice; the activity is closed in both cases.
        int statusCode=(int)failResult;
        if (statusCode==2){
            Context context = signUpCallback.fragment.activity;
            Toast.makeText(context,context.getResources().getString(R.string.error_invalid_credentials),Toast.LENGTH_SHORT).show();
        }else {
            AppUtils.showToastNotice(signUpCallback.fragment.activity);
        }

        signUpCallback.fragment.activity.finish();

    }

}
