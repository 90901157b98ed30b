/*
 * Sends one audio file to the gateway with the saved login and turns the reply into a single
 * listener call. runInBackground builds the multipart request and stores the reply text.
 * onPostExecute succeeds on an object with OK, shows the server's message and fails on ERROR, and
 * shows the general notice and fails otherwise. getRetryTask makes a new task for the same file.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a recorded audio file as the binary part c_audio_file. The server takes the title from
 * the file name.
 */
public class AudioUploadTask extends ProgressAsyncTask {
    File audioFile;
    /**
     * Raw reply text, set in the background and read after the run.
     */
    String response = "";

    @Override
    public void runInBackground() throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
        builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
        builder.addTextBody("c_method", "upload_audio");
        // The part is always labelled audio/mp4 whatever the file's extension. The file is read
        // when the request is sent, so it must still exist then, and it must be non-null because
        // getName is called on it.
        builder.addBinaryBody("c_audio_file", audioFile, ContentType.create("audio/mp4"), audioFile.getName());

        response = HttpHelper.httpsPostMultipart("https://www.voice-gateway.example/gateway/slybapi.json.php", new HashMap<>(), builder, false, false);
    }

    @Override
    public AsyncTask getRetryTask() {
        // An AsyncTask runs only once, hence a new instance holding the same file and listener.
        return new AudioUploadTask(activity, audioFile, listener);
    }

    public AudioUploadTask(Activity activity, File audioFile, ResultCallback listener) {
        super(activity, listener);
        this.audioFile = audioFile;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>upload audio>>>>>>>>>." + response);
        try {
            if (AndroidUtils.isJson(response)) {
                JSONObject responseObject = new JSONObject(response);
                // Checked before ERROR, so a reply with both keys succeeds.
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

            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");

        } catch (JSONException e) {
            // Covers a JSON reply that is not an object, which new JSONObject rejects, with the
            // same notice and failure as unreadable text.
            AppUtils.showToastNotice(activity);
            if (listener != null)
                listener.onFailure("Error");
            e.printStackTrace();
        }
    }
}
