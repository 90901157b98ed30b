/*
 * Posts an add_fund request as a multipart form with the session username and password, plan,
 * amount and an optional cvv. The reply then becomes a toast or API message and one listener
 * callback. runInBackground stores the raw reply in response, and onPostExecute reads it
 * afterwards. getRetryTask rebuilds the task from the same three inputs and listener.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFundTask extends ProgressAsyncTask {
    String planId;
    String amount;
    String cvv;
    /**
     * Starts empty, so if no reply is ever stored the JSON check fails and the task takes the
     * failure path.
     */
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "add_fund");
        builder.addTextBody("plan", planId);
        builder.addTextBody("amount", amount);

        // An empty cvv leaves the field out rather than sending a blank value.
        if (!cvv.equals(""))
            builder.addTextBody("cvv", cvv);

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new AddFundTask(activity, planId, amount, cvv, listener);
    }

    public AddFundTask(Activity activity, String planId, String amount, String cvv, ResultCallback listener) {
        super(activity, listener);
        this.planId = planId;
        this.amount = amount;
        this.cvv = cvv;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>add fund>>>>>>>>>." + response);
        try {
            JSONObject responseObject = null;
            // A JSON array reply is reduced to its first object, so [{"OK":"done"}] is handled
            // like {"OK":"done"}.
            if (AndroidUtils.isJson(response)) {
                if (AndroidUtils.isJsonObject(response)) {
                    responseObject = new JSONObject(response);
                } else if (AndroidUtils.isJsonArray(response)) {
                    responseObject = new JSONArray(response).getJSONObject(0);
                }
            } else {
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");
                return;
            }

            // ERROR is checked before OK, so a reply carrying both keys counts as a failure.
            if (responseObject.has("ERROR")) {
                AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                if (listener != null)
                    listener.onFailure("Error");
                return;
            }

            if (responseObject.has("OK")) {
                // The OK message is shown only when a listener exists; without one nothing is
                // displayed.
                if (listener != null) {
                    AppUtils.showApiError(activity, responseObject.getString("OK"));
                    listener.onSuccess("");
                }
                return;
            }

            // A JSON object with neither key is treated like a malformed reply.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

            e.printStackTrace();
        }

    }
}
