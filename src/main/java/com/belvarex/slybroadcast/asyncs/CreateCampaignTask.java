/*
 * Submits a new_campaign request built from the session credentials, list id, caller id, audio
 * name and title. The campaign is scheduled either for now or for a given start and end time, and
 * the result goes back through the listener. runInBackground stores the raw reply in response, and
 * onPostExecute parses it: OK means success, and ERROR is shown before failing. A retry task is
 * built from the same fields.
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

import org.json.JSONObject;

public class CreateCampaignTask extends ProgressAsyncTask {

    String listId;
    String audioName;
    String startTime;
    String endTime;
    String callerId;
    String title;
    /**
     * Only the exact string 1 adds mobile_only; any other value leaves the field out.
     */
    String mobileOnly;
    boolean immediate;
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "new_campaign");
        builder.addTextBody("c_listid", listId);
        builder.addTextBody("c_callerID", callerId);
        if (mobileOnly.equals("1")) {
            builder.addTextBody("mobile_only", "1");
        }
        builder.addTextBody("c_sys_audio_name", audioName);
        builder.addTextBody("c_title", title);

        // An immediate campaign sends c_date as now and no end time. A scheduled one sends
        // startTime and endTime unchanged, with no formatting here.
        if (immediate) {
            builder.addTextBody("c_date", "now");
        } else {
            AppUtils.logDebug("Create campaign>>>>>>>>>>>>>startTime>>>>>>>>111111>>>" + startTime);
            AppUtils.logDebug("Create campaign>>>>>>>>>>>>>endTime>>>>>>>>111111>>>" + endTime);
            builder.addTextBody("c_date", startTime);
            builder.addTextBody("c_endtime", endTime);
        }

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi/newc.php", new HashMap<>(), builder, false, false);

    }

    @Override
    public AsyncTask getRetryTask() {
        // The constructor takes endTime before startTime, and these arguments follow that order,
        // so swapping them would swap the schedule on retry.
        return new CreateCampaignTask(activity, listId, audioName, callerId, title, endTime, startTime, immediate, mobileOnly, listener);
    }

    public CreateCampaignTask(Activity activity, String listId, String audioName, String callerId, String title, String endTime, String startTime, boolean immediate, String mobileOnly, ResultCallback listener) {
        super(activity, listener);
        this.listId = listId;
        this.audioName = audioName;
        this.endTime = endTime;
        this.startTime = startTime;
        this.immediate = immediate;
        this.callerId = callerId;
        this.title = title;
        this.mobileOnly = mobileOnly;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug("Create campaign>>>>>>>>>>>>>response>>>>>>>>111111>>>");
        AppUtils.logDebug("Create campaign>>>>>>>>>>>>>response>>>>>>>>>>>" + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // OK is tested before ERROR, so a reply holding both keys counts as a success.
                if (responseObject.has("OK")) {
                    if (listener != null)
                        listener.onSuccess("");

                    return;
                }

                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("");
                    return;
                }

                // A JSON object with neither key gets the notice and an empty failure message.
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("");

            } else {
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("");
            }

        } catch (Exception e) {
            // Any exception, a response that is JSON but not an object included, gets the notice
            // and the failure callback.
            e.printStackTrace();
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("");
        }
    }
}
