/*
 * Fetches the stored payment method and passes the ContactInfo built by PaymentMethodParser to the
 * listener. runInBackground posts the credentials with get_payment_info and stores the raw
 * response. onPostExecute reads the response as a JSON object once. It parses only when no ERROR
 * key is present and a listener exists. Any JSONException raised in the block is handled like
 * non-JSON text, with a toast and onFailure.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.PaymentMethodParser;

import com.belvarex.slybroadcast.beans.ContactInfo;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPaymentInfoTask extends ProgressAsyncTask {
	
	String response ="";

	@Override
	public void runInBackground() throws Exception {

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "get_payment_info");

		response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<String, String>(), builder, false,false);
	}

	@Override
	public AsyncTask getRetryTask() {
		return new GetPaymentInfoTask(activity, listener);
	}

	public GetPaymentInfoTask(Activity activity, ResultCallback listener) {
		super(activity, listener); 
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>payment info>>>>>>>>>."
				+ response);
		try {
			if (AndroidUtils.isJson(response)) {
				// Unlike the other tasks, this object is built outside any inner try, so text that
				// cannot be read as a JSON object jumps straight to the catch below.
				JSONObject jsonResponse = new JSONObject(response);
				// The error check comes first, so the parser never sees an error response.
				if (!jsonResponse.has("ERROR")) {

					if (listener != null){
						ContactInfo contactInfo = PaymentMethodParser.parsePaymentMethod(response);
						listener.onSuccess(contactInfo);
					}
					
				} else {
					AppUtils.showApiError(activity,jsonResponse.getString("ERROR"));
					if (listener != null)
						listener.onFailure("Error");
				}

			} else {
				AppUtils.showToastNotice(activity);
				if (listener != null)
					listener.onFailure("Error");
			}

		} catch (JSONException e) {
			// Only JSONException is caught here; other exceptions from the parser or the callbacks
			// leave onPostExecute uncaught.
			AppUtils.showToastNotice(activity);
			if (listener != null)
				listener.onFailure("Error");

			e.printStackTrace();
		}
	}

}
