/*
 * Asks the gateway to delete_audio the named system audio for the session user and turns the reply
 * into a listener callback. A JSON object with OK succeeds with an empty string, and one with
 * ERROR is shown and fails. A reply that is not JSON at all shows the generic notice and fails
 * with Error. getRetryTask repeats the request for the same audio name.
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

public class DeleteAudioTask extends ProgressAsyncTask {
    String response = "";
    /**
     * Sent as c_sys_audio_name and carried unchanged into a retry.
     */
    String audioName;

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "delete_audio");
        builder.addTextBody("c_sys_audio_name", this.audioName);

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        return new DeleteAudioTask(activity, audioName, listener);
    }

    public DeleteAudioTask(Activity activity, String audioName, ResultCallback listener) {
        super(activity, listener);
        this.audioName = audioName;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>delete audio>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);

                // OK is tested before ERROR, so an object holding both keys is a success.
                if (responseObject.has("OK")) {
                    if (listener != null) {
                        listener.onSuccess("");
                    }
                    return;
                }

                // A JSON object with neither key gets the notice and the failure callback.
                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }

                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");

            } else {
                AppUtils.showToastNotice(activity);
                if (listener != null)
                    listener.onFailure("Error");
            }

        } catch (JSONException e) {
            // Reached when the reply passes the JSON check but is not an object, such as an array.
            // It gets the same notice and failure as a non-JSON reply.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
