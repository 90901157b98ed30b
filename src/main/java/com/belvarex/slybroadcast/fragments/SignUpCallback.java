/*
 * Runs after the sign-up request succeeds. It blanks the stored form preferences, then starts a
 * login with the new account's credentials, and LoginCallback handles the result of that login.
 * The fragment and the EndpointConfig built at submit are kept here so that the login, and later
 * the session save and the move to the home screen, can reach them.
 */
package com.belvarex.slybroadcast.fragments;

import com.belvarex.slybroadcast.asyncs.LoginTask;
import com.belvarex.slybroadcast.beans.EndpointConfig;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AppPreferences;

class SignUpCallback implements ProgressAsyncTask.ResultCallback {
    final SignUpFragment fragment;
    final EndpointConfig config;

    SignUpCallback(SignUpFragment fragment, EndpointConfig config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void onSuccess(Object result) {

         // Eleven form keys are reset to empty strings, so the stored values no longer pass
         // SignUpFragment's checks. The config still holds the strings it was given, so the login
         // below still has the email and password.
         AppPreferences.getInstance(fragment.activity).putString("KEY_FIRSTNAME", "");

         AppPreferences.getInstance(fragment.activity).putString("KEY_PHONENUMBER", "");

         AppPreferences.getInstance(fragment.activity).putString("KEY_COMPANY","");

         AppPreferences.getInstance(fragment.activity).putString("KEY_EMAIL_ADDRESS","");

        AppPreferences.getInstance(fragment.activity).putString("KEY_PASS","");

        AppPreferences.getInstance(fragment.activity).putString("KEY_CONF_PASS","");

        AppPreferences.getInstance(fragment.activity).putString("KEY_CONFIRM","");

         AppPreferences.getInstance(fragment.activity).putString("KEY_CITY","");

        AppPreferences.getInstance(fragment.activity).putString("KEY_STATE","");

        AppPreferences.getInstance(fragment.activity).putString("KEY_PLAN","");

         AppPreferences.getInstance(fragment.activity).putString("KEY_PLAN_VALUE","");

        // Log in right away with the new account's email and password
        new LoginTask(fragment.activity, config.getCategory(), config.getLabel(), new LoginCallback(SignUpCallback.this))
                .start(true, true, true);

    }

    @Override
    public void onFailure(Object failResult) {

    }
}
