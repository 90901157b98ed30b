/*
 * Fetches one page of the entries in a single phone list and hands the KeyValuePair recipients
 * built by DestinationParser.parseRecipients to the listener. runInBackground posts the
 * credentials, view_phone_list, the list id and the page number, then stores the raw response.
 * onPostExecute sends non-JSON to a toast and onFailure. JSON with an ERROR key goes to onFailure
 * without showing the server's text, and anything else goes to onSuccess.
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

public class ViewPhoneListTask extends ProgressAsyncTask {
	
	/**
	 * Only response has the "" initializer; listId stays null until the constructor sets it.
	 */
	String listId, response = "";
	
	/**
	 * Page number sent with the request; each task fetches exactly one page.
	 */
	int page;

	@Override
	public void runInBackground() throws Exception {

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "view_phone_list");
		builder.addTextBody("c_listid", listId);
		// Concatenation sends the page as decimal text; for example, page 3 becomes "3".
		builder.addTextBody("page", page + "");

		response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php",
				new HashMap<String, String>(), builder, false,false);
	}

	@Override
	public AsyncTask getRetryTask() {
		// A retry repeats the same list and the same page, so paging state is not advanced.
		return new ViewPhoneListTask(activity, listId,page, listener);
	}

	public ViewPhoneListTask(Activity activity, String listId,int page,
			ResultCallback listener) {
		super(activity, listener);
		this.listId = listId;
		this.page=page;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		AppUtils.logDebug("response>>>>>>>>>>>view phone list>>>>>>>>"
				+ response);
		try {
			if (AndroidUtils.isJson(response)) {
				ArrayList<KeyValuePair> phoneList;
				phoneList = new ArrayList<KeyValuePair>();
				// Parsed before the ERROR check, so an error response's parse result is discarded.
				phoneList = DestinationParser.parseRecipients(response);
				// A response carrying ERROR reaches the listener as onFailure only.
				try {
					JSONObject jsonResponse = new JSONObject(response);

					if (jsonResponse.has("ERROR")) {

						if (listener != null)
							listener.onFailure("Error");
						return;
					} 

				} catch (JSONException e) {
					// A response that is not a JSON object is only logged, and the parsed list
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
			// Exceptions from parsing or callbacks are printed only, and the listener may receive
			// nothing.
			e.printStackTrace();
		}

	}

}
