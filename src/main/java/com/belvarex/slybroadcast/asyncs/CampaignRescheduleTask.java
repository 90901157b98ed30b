/*
 * Moves one campaign to a new time window. runInBackground posts the saved login, the campaign id
 * and the two times as multipart text and keeps the raw reply. onPostExecute then calls the
 * listener once: onSuccess with an empty string for an object with OK, onFailure after showing the
 * server's text for ERROR, and onFailure after the general notice for anything else.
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
 * Posts a reschedule_campaign request that moves one campaign to a new start and end time.
 */
public class CampaignRescheduleTask extends ProgressAsyncTask {
    String campaignId;
    String start;
    String end;
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "reschedule_campaign");
        builder.addTextBody("campaign_id", campaignId);
        // start becomes c_date and end becomes c_endtime, sent as given: no format check and no
        // check that end follows start is made here.
        builder.addTextBody("c_date", start);
        builder.addTextBody("c_endtime", end);

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        // Retries need a new instance because an AsyncTask executes only once; the same id, times
        // and listener are carried over.
        return new CampaignRescheduleTask(activity, campaignId, start, end, listener);
    }

    public CampaignRescheduleTask(Activity activity, String campaignId, String start, String end, ResultCallback listener) {
        super(activity, listener);
        this.campaignId = campaignId;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>reschedule campaign>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // OK is tested first, so a reply containing both OK and ERROR succeeds.
                if (responseObject.has("OK")) {
                    if (listener != null)
                        listener.onSuccess("");
                    return;
                }

                // The server's own ERROR text is what the user sees in this case.
                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }
            }

            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            // A JSON array or other non-object reply makes new JSONObject throw, landing here with
            // the general notice.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
