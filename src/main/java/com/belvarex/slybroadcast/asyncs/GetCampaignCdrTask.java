/*
 * Fetches the call detail records of one campaign and gives the listener a list of KeyValuePair
 * recipients. The detailed flag is fixed at construction and carried into retries. It selects
 * which DestinationParser method reads the response: parseDeliveredRecipients when true,
 * parseFailedRecipients when false. runInBackground only stores the raw response string.
 * onPostExecute sends non-JSON to a toast and onFailure, sends JSON with ERROR to onFailure
 * without showing the server text, and sends anything else to onSuccess.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.DestinationParser;

import com.belvarex.slybroadcast.beans.KeyValuePair;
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

public class GetCampaignCdrTask extends ProgressAsyncTask {

    String response = "";
    String campaignId;
    /**
     * Never sent to the server; it only chooses the parser, so the same request serves both
     * recipient views.
     */
    boolean detailed = false;

    @Override
    public void runInBackground() throws Exception {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "get_one_campaign_cdr");
        AppUtils.logDebug("campaignId>>>>>>>>>>>" + campaignId);
        // Sent exactly as given. A null id reaches the multipart builder unchanged.
        builder.addTextBody("campaign_id", campaignId);

        response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<String, String>(), builder, false, false);

    }

    @Override
    public AsyncTask getRetryTask() {
        // The retry keeps campaignId and detailed, so it repeats the same request and the same
        // parser choice.
        return new GetCampaignCdrTask(activity, campaignId, detailed, listener);
    }

    public GetCampaignCdrTask(Activity activity, String campaignId, boolean detailed, ResultCallback listener) {
        super(activity, listener);
        this.campaignId = campaignId;
        this.detailed = detailed;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        AppUtils.logDebug("response>>>>>>>>>>>campaign cdr>>>>>>>>" + response);
        try {
            if (AndroidUtils.isJson(response)) {
                ArrayList<KeyValuePair> phoneList;
                phoneList = new ArrayList<KeyValuePair>();
                AppUtils.logDebug("Aync>>>>>>>>>success>>>>>>>"+ detailed);
                // For example, a task built with detailed = true yields the delivered recipients,
                // and one built with false yields the failed ones from the identical response.
                phoneList = detailed ? (DestinationParser.parseDeliveredRecipients(response)) : (DestinationParser.parseFailedRecipients(response));
                // An error response gets onFailure only.
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.has("ERROR")) {

                        if (listener != null)
                            listener.onFailure("Error");
                        return;
                    }

                } catch (JSONException e) {
                    // Text that is not a JSON object is only logged here, and the parsed list
                    // still reaches onSuccess.
                    e.printStackTrace();
                }

                if (listener != null)
                    listener.onSuccess(phoneList);

            } else {
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");
            }
        } catch (Exception e) {
            // Exceptions from parsing or from the listener are only printed, so no callback may
            // follow.
            e.printStackTrace();
        }

    }

}
