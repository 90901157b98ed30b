/*
 * Registers a new account. runInBackground copies values from an EndpointConfig into multipart
 * text parts and posts them to ApiConstants.SIGNUP_URL, keeping the raw reply. onPostExecute then
 * calls the listener once: onSuccess with an empty string for an object with OK, onFailure after
 * showing the server's text for ERROR, and onFailure after the general notice otherwise.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvarex.slybroadcast.beans.EndpointConfig;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the sign-up form held in an EndpointConfig to the sign-up URL. There is no account yet, so
 * no credentials or c_method are sent.
 */
public class SignUpTask extends ProgressAsyncTask {
    EndpointConfig config;
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        // Which form part takes which EndpointConfig getter is set only by these lines, so check
        // each pairing when changing a field.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("first_name", config.getName());
        builder.addTextBody("last_name", config.getCode());
        builder.addTextBody("phone", config.getType());
        builder.addTextBody("company", config.getRegion());
        builder.addTextBody("email", config.getCategory());
        // No field is checked or compared here, for example password against confirm_password; the
        // server receives whatever the config holds.
        builder.addTextBody("confirm", config.getSource());
        builder.addTextBody("state", config.getPort());
        builder.addTextBody("city", config.getTarget());
        builder.addTextBody("password", config.getLabel());
        builder.addTextBody("confirm_password", config.getOwner());
        builder.addTextBody("plan", config.getHost());
        builder.addTextBody("card_first_name", config.getPath());
        builder.addTextBody("card_last_name", config.getQuery());
        builder.addTextBody("card_expiry", config.getScheme());
        builder.addTextBody("card_company", config.getProtocol());
        builder.addTextBody("card_extra", config.getFragment());

        response = HttpHelper.httpsPostMultipart(ApiConstants.SIGNUP_URL, new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        // The retry reuses the same config object, so changes made to it before the retry are
        // sent.
        return new SignUpTask(activity, config, listener);
    }

    public SignUpTask(Activity activity, EndpointConfig config, ResultCallback listener) {
        super(activity, listener);
        this.config = config;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>sign up>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // OK is tested before ERROR, so a reply with both succeeds.
                if (responseObject.has("OK")) {
                    if (listener != null)
                        listener.onSuccess("");
                    return;
                }

                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }
            }

            // Text that is not JSON, or an object with neither key, ends as a failure with the
            // general notice.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            // Reached when the reply is JSON but not an object, which new JSONObject rejects.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
