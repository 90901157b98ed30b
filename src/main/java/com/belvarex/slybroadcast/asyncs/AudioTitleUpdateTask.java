/*
 * Renames a stored recording on the gateway. runInBackground posts the saved login, the
 * recording's system name and the new title as multipart text, and onPostExecute turns the reply
 * into one listener call. An object with OK succeeds with an empty string; one with ERROR shows
 * its message and fails; anything else shows the general notice and fails.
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

/**
 * Posts an update_audio_title request that gives a stored recording a new title.
 */
public class AudioTitleUpdateTask extends ProgressAsyncTask {
    String audioName;
    String title;
    /**
     * Raw reply text, written by runInBackground and read in onPostExecute.
     */
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Credentials are read from SessionPrefs when the request is built, so the login stored at
        // that moment is the one sent.
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "update_audio_title");
        builder.addTextBody("c_sys_audio_name", audioName);
        builder.addTextBody("c_title", title);

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        // A fresh task with the same arguments, since an AsyncTask instance can be executed only
        // once.
        return new AudioTitleUpdateTask(activity, audioName, title, listener);
    }

    public AudioTitleUpdateTask(Activity activity, String audioName, String title, ResultCallback listener) {
        super(activity, listener);
        this.audioName = audioName;
        this.title = title;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>update audio title>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // OK is checked before ERROR, so a reply holding both keys counts as success.
                if (responseObject.has("OK")) {
                    if (listener != null)
                        listener.onSuccess("");
                    return;
                }

                if (responseObject.has("ERROR")) {
                    AppUtils.showApiError(activity, responseObject.getString("ERROR"));
                    if (listener != null)
                        listener.onFailure("Error");
                    return;
                }
            }

            // Reached for text that is not JSON and for an object with neither key, such as
            // {"status":1}.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            // new JSONObject throws when the reply is JSON but not an object, for example an
            // array, so that case gets the same notice and failure.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
