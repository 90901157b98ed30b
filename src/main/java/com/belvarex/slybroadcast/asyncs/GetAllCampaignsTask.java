/*
 * Fetches the campaign report for every campaign type in one request and splits it into four lists
 * by status. runInBackground posts the credentials with get_campaign_report and campaign_type
 * "all". It then runs CampaignParser four times on the same response string, with the keys
 * "scheduled", "done", "running" and "paused". onPostExecute logs the four sizes and passes a map
 * keyed by those same four strings to onSuccess. This task has no path that calls onFailure.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.CampaignParser;

import com.belvarex.slybroadcast.beans.ScheduledEpisode;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAllCampaignsTask extends ProgressAsyncTask {

	/**
	 * Stays empty if the request throws, so the log calls in onPostExecute always have a string to
	 * print.
	 */
	String response = "";

	/**
	 * Each list starts empty and is replaced by the parser's result. If runInBackground stops
	 * partway, any list not yet assigned reaches the listener still empty.
	 */
	ArrayList<ScheduledEpisode> scheduledCampaigns = new ArrayList<ScheduledEpisode>();
	ArrayList<ScheduledEpisode> doneCampaigns = new ArrayList<ScheduledEpisode>();
	ArrayList<ScheduledEpisode> runningCampaigns = new ArrayList<ScheduledEpisode>();
	ArrayList<ScheduledEpisode> pausedCampaigns = new ArrayList<ScheduledEpisode>();

	@Override
	public void runInBackground() throws Exception {

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "get_campaign_report");
		builder.addTextBody("campaign_type", "all");

		response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<String, String>(), builder, false,false);
		// The same response text is parsed once per status key; the status key decides which
		// campaigns land in each list.
		scheduledCampaigns = CampaignParser.parseCampaigns(response, "scheduled");
		doneCampaigns = CampaignParser.parseCampaigns(response, "done");
		runningCampaigns = CampaignParser.parseCampaigns(response, "running");
		pausedCampaigns = CampaignParser.parseCampaigns(response, "paused");		

	}

	@Override
	public AsyncTask getRetryTask() {
		return new GetAllCampaignsTask(activity, listener);
	}

	public GetAllCampaignsTask(Activity activity, ResultCallback listener) {
		super(activity, listener);
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		AppUtils.logDebug(">>>>>>>>>>>GetAllCampai>>>>>>>>>>" + response);

		AppUtils.logDebug("response>>>>>>>>>>>responseall campaigns>>>>>>>>" + response);
		AppUtils.logDebug("response>>>>>>>>>>>arrayListScheduled>>>size>>>>>>>>" + scheduledCampaigns.size());

		AppUtils.logDebug("response>>>>>>>>>>>arrayListSent>>>size>>>>>" + doneCampaigns.size());

		AppUtils.logDebug("response>>>>>>>>>>>arrayListInProgress>>>size>>>>>>>>" + runningCampaigns.size());
		AppUtils.logDebug("response>>>>>>>>>>>arrayListPaused>>>size>>>>>>>>" + pausedCampaigns.size());
		try {

			// The map keys match the status strings used in parsing, so callers look up each list
			// by the same name it was parsed with.
			HashMap<String, ArrayList<ScheduledEpisode>> allCampaigns = new HashMap<String, ArrayList<ScheduledEpisode>>();
			allCampaigns.put("done", doneCampaigns);
			allCampaigns.put("scheduled", scheduledCampaigns);
			allCampaigns.put("running", runningCampaigns);
			allCampaigns.put("paused", pausedCampaigns);
			// A failed request still arrives here as a success, carrying whatever lists were
			// filled before the failure.
			if (listener != null){
				listener.onSuccess(allCampaigns);
			}

		} catch (Exception e) {

			// Any exception is only printed, and the listener then gets no call at all.
			e.printStackTrace();

		}

	}

}
