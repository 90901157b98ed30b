/*
 * Reads the account's remaining message count with the saved login. onPostExecute checks a JSON
 * object for ERROR first, then for remaining_messages, and calls the listener once: onFailure
 * after the server's message, onSuccess with the count as text, or onFailure after the general
 * notice when the reply is not JSON or has neither key.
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

/**
 * Fetches the account's remaining message count and passes it to the listener as text.
 */
public class RemainingMessagesTask extends ProgressAsyncTask {
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "remaining_messages");

        response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new RemainingMessagesTask(activity, listener);
    }

    public RemainingMessagesTask(Activity activity, ResultCallback listener) {
        super(activity, listener);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>remaining messages>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // ERROR is checked first, so a reply with both ERROR and a count fails.
                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }

                // getString coerces a numeric value, so {"remaining_messages": 120} gives the text
                // "120"; the listener gets a String, not a number.
                if (responseObject.has("remaining_messages")) {
                    if (listener != null)
                        listener.onSuccess(responseObject.getString("remaining_messages"));
                    return;
                }
            }

            // An object missing both keys, or text that is not JSON, lands here.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            // A JSON reply that is not an object makes new JSONObject throw and ends here with the
            // general notice.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
