/*
 * Fetches the account's payment history and hands a list of StatusMessage entries, built by
 * TransactionParser, to the listener. runInBackground posts the credentials with
 * get_payment_history and stores the raw response string. onPostExecute rejects non-JSON with a
 * toast and onFailure, and shows the server's text then fails when an ERROR key is present.
 * Otherwise it parses and calls onSuccess, and parsing happens only after these checks.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.TransactionParser;

import com.belvarex.slybroadcast.beans.StatusMessage;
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

public class GetPaymentHistoryTask extends ProgressAsyncTask {
	
	String response = "";
	
	/**
	 * Takes no request parameters beyond the session credentials read from SessionPrefs at run
	 * time.
	 */
	public GetPaymentHistoryTask(Activity activity, ResultCallback listener) {
		super(activity, listener);
	}

	@Override
	public void runInBackground() throws Exception {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "get_payment_history");

		response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php",
				new HashMap<String, String>(), builder, false,false);		
	}

	@Override
	public AsyncTask getRetryTask() {
		// A retry rebuilds the task because an AsyncTask cannot be executed twice.
		return new GetPaymentHistoryTask(activity, listener);
	}


	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>paymentHistory>>>>>>>>>." + response);
		try {
			if (AndroidUtils.isJson(response)) {
			

				// An error response yields the error message and onFailure only.
				try {
					JSONObject jsonResponse = new JSONObject(response);

					if (jsonResponse.has("ERROR")) {
						AppUtils.showApiError(activity,jsonResponse.getString("ERROR"));
						if (listener != null)
							listener.onFailure("Error");
						return;
					}

				} catch (JSONException e) {
					// Text that is not a JSON object is only logged, and the code continues to
					// parsing.
					e.printStackTrace();
				}

				if (listener != null){
					// Parsed only when a listener exists and no ERROR key was found.
					ArrayList<StatusMessage> statusMessages = TransactionParser.parseTransactions(response);
					listener.onSuccess(statusMessages);
				}

			} else {
				AppUtils.showToastNotice(activity);
				if (listener != null)
					listener.onFailure("Error");
			}
		} catch (Exception e) {
			// Exceptions from parsing or callbacks are printed only, and the listener may then get
			// no call.
			e.printStackTrace();
		}

	}

}
