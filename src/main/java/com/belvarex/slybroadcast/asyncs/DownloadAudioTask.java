/*
 * Downloads one stored audio file from the gateway API into the app's cache directory and hands
 * the resulting File to the listener. runInBackground posts the session credentials, the method
 * name and the audio file name as multipart text fields, then takes the raw response stream and
 * copies it to disk through saveStreamToCache. The File that call returns is kept in
 * downloadedFile. onPostExecute reports onSuccess with that File, or onFailure with an empty
 * message plus a toast when it is null.
 */
package com.belvarex.slybroadcast.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.HttpHelper;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class DownloadAudioTask extends ProgressAsyncTask {

    /**
     * Used twice: as the c_sys_audio_name request field and as the suffix of the cached file's
     * name.
     */
    String audioFileName;
	/**
	 * Kept in a field so onPostExecute can log it after the background step; saveStreamToCache
	 * closes it once copying ends.
	 */
	InputStream responseStream;
    /**
     * Assigned only at the end of runInBackground, so it stays null whenever the request itself
     * throws.
     */
    File downloadedFile ;

    /**
     * The file path is the cache directory, a separator, then "VoiceCache" with the name appended
     * directly, with no separator between them; for example, the name "msg1.wav" gives
     * cacheDir/VoiceCachemsg1.wav. FileOutputStream truncates any file already at that path, so a
     * repeated download of the same name replaces the earlier copy.
     */
    private File saveStreamToCache(InputStream inputStream,String name) {
        File file;
        OutputStream outputStream;
        try {
            // write the inputStream to a FileOutputStream
            file = new File(activity.getCacheDir().toString() + File.separator + "VoiceCache" + name);
            outputStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Null when the file cannot be opened, and below when the copy fails.
            return null;
        }
        try {
            int read = 0;
            byte[] bytes = new byte[4096];

            // Only the count returned by read is written, because the last read can fill less than
            // the 4096-byte buffer.
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure so both streams are closed; an error while closing
            // is only printed and does not change the returned value.
            try {
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }


    @Override
	public void runInBackground() throws Exception {

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("c_uid", SessionPrefs.getUsername(activity));
		builder.addTextBody("c_password", SessionPrefs.getPassword(activity));
		builder.addTextBody("c_method", "download_audio");
		AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>audioFileName>>>>>>" + audioFileName);
		builder.addTextBody("c_sys_audio_name", audioFileName);
		
		// Exceptions from the helper propagate out of runInBackground, and saveStreamToCache is
		// then never reached.
		responseStream = HttpHelper.httpsPostMultipartStream("https://www.gateway.example/gateway/api.json.php", new HashMap<String, String>(), builder, false,false);

        // A null stream throws inside the copy loop, is caught there, and yields no file.
        downloadedFile = saveStreamToCache(responseStream, audioFileName);
	}

	@Override
	public AsyncTask getRetryTask() {
		// An AsyncTask instance can execute only once, so a retry builds a fresh task from the
		// same activity, file name and listener.
		return new DownloadAudioTask(activity, audioFileName, listener);
	}

	public DownloadAudioTask(Activity activity, String audioFileName, ResultCallback listener) {
		super(activity, listener);
		this.audioFileName = audioFileName;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		AppUtils.logDebug(">>>>>>>>>>>>>>>>>response>>>>>downloadAudio>>>>>>>>>" + responseStream);
		
		if (listener != null){
            // Null when the file could not be opened or written, or runInBackground threw before
            // assigning it.
            if(downloadedFile != null){
                listener.onSuccess(downloadedFile);
            }else {
                listener.onFailure("");
                AppUtils.showToastNotice(activity);
            }
		}
	}


}
