/*
 * Applies one caller-chosen action to a campaign. method goes into c_method unchanged and also
 * labels the debug log line, and campaignId goes into campaign_id, alongside the login read from
 * SessionPrefs at run time. onPostExecute calls onSuccess with an empty string for an OK object,
 * shows the server message and fails for ERROR, and shows the general notice and fails for
 * anything else.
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
 * Posts a campaign action (pause_campaign, resume_campaign, stop_campaign or delete_campaign, as
 * given by the caller) for one campaign id.
 */
public class CampaignManageTask extends ProgressAsyncTask {
    String campaignId;
    String method;
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        // No check is made on method: whatever string the caller passes is sent, and a retry sends
        // it again.
        builder.addTextBody("c_method", method);
        builder.addTextBody("campaign_id", campaignId);

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new CampaignManageTask(activity, campaignId, method, listener);
    }

    public CampaignManageTask(Activity activity, String campaignId, String method, ResultCallback listener) {
        super(activity, listener);
        this.campaignId = campaignId;
        this.method = method;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The method is part of the log label, so replies to different actions can be told apart.
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>" + method + ">>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // OK wins over ERROR when a reply carries both keys.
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

            // Non-JSON text, or an object with neither key, ends here as a failure.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            // Also reached when the reply is JSON but not an object, since new JSONObject throws
            // on it.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
