/*
 * Fetches the account's contact lists and hands the SelectableLink list built by ContactListParser
 * to the listener. runInBackground posts the credentials with get_phone_list and stores the raw
 * response. onPostExecute parses first, then checks for an ERROR key. When that key is present it
 * shows the server's message and calls onFailure instead of onSuccess. Non-JSON text gives a toast
 * and onFailure.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import app.json.ContactListParser;

import com.belvarex.slybroadcast.beans.SelectableLink;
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

public class GetPhoneListTask extends ProgressAsyncTask{

	/**
	 * Stays empty when the request throws, so onPostExecute always has a string to test.
	 */
	String response="";
	
	
	@Override
	public void runInBackground() throws Exception {

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "get_phone_list");

		response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php",new HashMap<String, String>(), builder, false,false);

	}

	@Override
	public AsyncTask getRetryTask() {
		return new GetPhoneListTask(activity, listener);
	}

	public GetPhoneListTask(Activity activity, ResultCallback listener) {
		super(activity, listener);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		AppUtils.logDebug("response>>>>>>>>>>>managed list>>>>>>>>"+ response);
		try {
			if (AndroidUtils.isJson(response)) {
				ArrayList<SelectableLink> contactsLists = new ArrayList<SelectableLink>();
				// The parser runs before the ERROR check, so its result is dropped for error
				// responses.
				contactsLists = ContactListParser.parseContactLists(response);
				
				try{
					 JSONObject jsonResponse =	new JSONObject(response);	
					    
					        if (jsonResponse.has("ERROR"))
					        {
					        	AppUtils.showApiError(activity,jsonResponse.getString("ERROR"));
					        	if (listener != null)
								listener.onFailure("Error");
					        	return;
							}
					        
					}
					catch(JSONException e)
				    {
					    // If the text is not a JSON object, the failure is only logged and the
					    // parsed lists still go to onSuccess.
					    e.printStackTrace();
				    }

				if (listener != null)
				listener.onSuccess(contactsLists);
						
								
				 
			}
			else {
				AppUtils.showToastNotice(activity);
				if (listener != null)
					listener.onFailure("Error");
			}
		} catch (Exception e) {
			// Exceptions from the parser or callbacks are only printed; no callback may follow.
			e.printStackTrace();
		}
		
		
	}




}
