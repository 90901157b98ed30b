/*
 * Reads the account's time zone with the saved login. onPostExecute fails with the server's
 * message when a JSON object has ERROR; otherwise it fills a new TimeZoneInfo from the timezone
 * and timezone_code keys it finds and passes it to onSuccess. Non-JSON text or a JSONException
 * shows the general notice and calls onFailure.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvarex.slybroadcast.beans.TimeZoneInfo;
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
 * Fetches the account's time zone and its abbreviation and passes them to the listener as a
 * TimeZoneInfo. A field missing from the answer stays null.
 */
public class TimezoneTask extends ProgressAsyncTask {
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // The login comes from SessionPrefs at run time, so it must already be stored.
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "get_timezone");

        response = HttpHelper.httpsPostMultipart("https://www.gateway.example/gateway/api.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new TimezoneTask(activity, listener);
    }

    public TimezoneTask(Activity activity, ResultCallback listener) {
        super(activity, listener);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>timezone>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // ERROR is checked before the fields are read, so a reply with ERROR never yields
                // a TimeZoneInfo.
                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }

                // Any object without ERROR succeeds: {} gives onSuccess with a TimeZoneInfo on
                // which neither setter was called.
                TimeZoneInfo timeZoneInfo = new TimeZoneInfo();
                if (responseObject.has("timezone"))
                    timeZoneInfo.setTimeZone(responseObject.getString("timezone"));
                // Each key is read on its own, so a reply with only timezone still succeeds with
                // just that field set.
                if (responseObject.has("timezone_code"))
                    timeZoneInfo.setAbbreviation(responseObject.getString("timezone_code"));
                if (listener != null)
                    listener.onSuccess(timeZoneInfo);

            } else {
                // Only text that is not JSON reaches here; unlike the action tasks, a JSON object
                // never falls through to the notice.
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");
            }

        } catch (JSONException e) {
            // A JSON array makes new JSONObject throw, so it ends here with the general notice.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
