/*
 * Fetches the result summary of one campaign and passes the object built by BroadcastStatsParser
 * to the listener. runInBackground posts the credentials, get_one_campaign_result and the campaign
 * id, then stores the raw response. onPostExecute checks the response for JSON and for an ERROR
 * key before any parsing. No try block surrounds the parser or the callbacks here, so exceptions
 * they throw are not caught in this method.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.BroadcastStatsParser;

import com.belvarex.slybroadcast.beans.PostalAddress;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCampaignResultTask extends ProgressAsyncTask {
	
	String response = "";
	  
	/**
	 * Set only by the constructor and reused unchanged by getRetryTask.
	 */
	String campaignId;

	@Override
	public void runInBackground() throws Exception {

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "get_one_campaign_result");
		builder.addTextBody("campaign_id",campaignId);

		response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php",new HashMap<String, String>(), builder, false,false);

	}

	@Override
	public AsyncTask getRetryTask() {
		// A new instance is needed because an AsyncTask executes once; the campaign id and
		// listener are carried over.
		return new GetCampaignResultTask(activity, campaignId, listener);
	}

	public GetCampaignResultTask(Activity activity,String campaignId, ResultCallback listener) {
		super(activity, listener);
		this.campaignId=campaignId;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>campaign details>>>>>>>>>."+ response);
		// An ERROR object shows the server's message and fails; any other JSON goes to the parser
		// and onSuccess.
		if (AndroidUtils.isJson(response)) {
			try {
				JSONObject jsonResponse = new JSONObject(response);
				if (jsonResponse.has("ERROR")) {
					AppUtils.showApiError(activity, jsonResponse.getString("ERROR"));
					if (listener != null)
						listener.onFailure("Error");
					return;
				}
			} catch (JSONException e) {
				// A response that cannot be read as a JSON object is only logged, and execution
				// falls through to the parser below.
				e.printStackTrace();
			}

			if (listener != null){
				// The parser runs only when a listener is present, so with no listener the
				// response is never parsed.
				PostalAddress broadcastStats = BroadcastStatsParser.parseBroadcastStats(response);
				listener.onSuccess(broadcastStats);
			}

		} else {
			// Covers non-JSON text, including the empty default left when the request threw.
			AppUtils.showToastNotice(activity);
			if (listener != null)
				listener.onFailure("Error");
		}

	}

}
