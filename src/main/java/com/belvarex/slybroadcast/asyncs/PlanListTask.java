/*
 * Loads the credit plans with the saved login and hands them to the listener. Unlike the action
 * tasks, success needs no OK key: any JSON reply that is not an object carrying ERROR goes to
 * CreditsParser.parseCredits, and the resulting list is passed to onSuccess. Text that is not
 * JSON, or a JSONException while reading the reply, shows the general notice and calls onFailure.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.CreditsParser;

import com.belvarex.slybroadcast.beans.ItemSummary;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the message-credit plans on offer and passes them to the listener as ItemSummary items.
 */
public class PlanListTask extends ProgressAsyncTask {
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // The login is read from SessionPrefs when the task runs, so it must be stored before this
        // task starts.
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "get_plan_list");

        response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new PlanListTask(activity, listener);
    }

    public PlanListTask(Activity activity, ResultCallback listener) {
        super(activity, listener);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>plan list>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                // The parser also takes an array, so only an object is checked for ERROR.
                if (AndroidUtils.isJsonObject(response)) {
                    // Only parsed as an object here, so an array reply skips the ERROR check
                    // without throwing.
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.has("ERROR")) {
                        AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                        if (listener != null)
                            listener.onFailure("Error");
                        return;
                    }
                }

                // Parsing happens only when a listener exists, since the list has no other use
                // here.
                if (listener != null) {
                    // Both an array reply and an object without ERROR reach this line; what
                    // parseCredits returns alone decides the plans passed on.
                    ArrayList<ItemSummary> plans = CreditsParser.parseCredits(response);
                    listener.onSuccess(plans);
                }

            } else {
                // Only text that is not JSON at all takes this branch.
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");
            }

        } catch (JSONException e) {
            // Catches the JSONException that new JSONObject or getString can throw, showing the
            // general notice.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
