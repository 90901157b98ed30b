/*
 * Sends a delete_account request carrying only the session username and password, then reports the
 * outcome. Any JSON object without an ERROR key counts as success and passes Boolean.TRUE to the
 * listener. An ERROR is shown as an API message, and a non-JSON reply shows the generic notice;
 * both failures pass Error.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountTask extends ProgressAsyncTask {
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "delete_account");

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new DeleteAccountTask(activity, listener);
    }

    public DeleteAccountTask(Activity activity, ResultCallback listener) {
        super(activity, listener);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>DELETE ACCOUNT>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }

                // No OK key is required, so even an empty object {} succeeds.
                if (listener != null) {
                    listener.onSuccess(Boolean.TRUE);
                }

            } else {
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that passes the JSON check but is not an object, such as an array, fails
            // parsing here without a notice and only gets the failure callback.
            if (!AndroidUtils.isJson(response))
                AppUtils.showToastNotice(activity);

            if (listener != null)
                listener.onFailure("Error");
        }
    }
}
