/*
 * Lets a subclass pick an image or video, record video or audio, or capture an image, then turns
 * each result into a file path and hands it to an abstract callback. Launches go through
 * startActivityForResult, which BackgroundSafeActivity may hold back and replay on resume while
 * the app is in the background. onActivityResult tells the results apart by request code, stores
 * the path in the matching field, and calls onImageSelected, onVideoSelected, onVideoError or
 * onAudioRecorded. One shared MediaPlayer plays a file through togglePlayback, tracked by the
 * isPrepared and isPlaying flags. ProgressUpdater re-posts itself on the handler to mirror the
 * playback position into a SeekBar. onStop stops playback and onDestroy cancels the updater and
 * releases the player.
 */
package com.ralridor.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralridor.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import com.belvarex.slybroadcast.R;

/**
 * This activity is used for choosing a media file from the user's gallery.
 *
 *
 */

public abstract class MediaPickerActivity extends BackgroundSafeActivity{

    //Request codes when calling for media selection
    public static final int REQUEST_PICK_IMAGE = 10;
    public static final int REQUEST_CROP_IMAGE = 15;
    /**
     * The result for this code carries the recorded path in the "videourl" string extra rather
     * than in a data Uri.
     */
    public static final int REQUEST_VIDEO_URL = 20;
    public static final int REQUEST_PICK_VIDEO = 25;
    public static final int REQUEST_RECORD_AUDIO = 30;
    //Uri of the image captured for cropping
    Uri cropOutputUri;

    //Path to the file selected by user
    private String imagePath = "";
    private String audioPath = "";
    /**
     * Empty until a video is chosen; the pick-video branch also resets it to "" to mark a rejected
     * file.
     */
    private String videoPath = "";
    //The selected image
    Bitmap bitmap;
    //Activity instance
    Activity activity = this;

    /**
     * A single player is reused for every file: togglePlayback resets it before each load, and it
     * is released only in onDestroy.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public boolean isPlaying = false;
    /**
     * True once a source is loaded and started, so the next toggle pauses or resumes instead of
     * reloading; completion, stopPlayback, onStop and any playback error clear it.
     */
    public boolean isPrepared = false;

    /**
     * Returns the duration metadata in milliseconds, parsed from the string the retriever reports;
     * a file without that key makes parseLong throw. The retriever is released in every case.
     */
    public static long getMediaDuration(String path){
        MediaMetadataRetriever duration =  new MediaMetadataRetriever();
        try {
            duration.setDataSource(path);
            return Long.parseLong(duration.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try { duration.release(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * Returns the DATA column of the first row for the Uri, or "" when the resolver returns no
     * cursor; an empty result makes getString throw, and the cursor is still closed.
     */
    public static String getFilePathFromUri(Activity context, Uri contentUri) {
        String path = "";

        // get Video File Path
        String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};

        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                // Images.Media.DATA and Video.Media.DATA both resolve to MediaColumns.DATA, so
                // this finds the column projected above.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public void stopPlayback(){
        isPlaying = false;
        isPrepared = false;
        // With no SeekBar, ProgressUpdater.run stops re-posting itself, which ends the progress
        // loop.
        progressUpdater.seekBar = null;
        mediaPlayer.stop();
    }

    /**
     * The chosen image comes back in onActivityResult under REQUEST_PICK_IMAGE.
     */
    public void pickImage(){
        AndroidUtils.pickImageFromGallery(activity, REQUEST_PICK_IMAGE);
    }

    public void pickVideo(){
        try {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            // This asks the picker for a 60-second limit; the file-size check in onActivityResult
            // is the limit this class enforces itself.
            i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            i.setType("video/*");
            startActivityForResult(i, REQUEST_PICK_VIDEO);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void launchVideoRecorder(){
        try {
            // Explicit intent; its path is read back from the "videourl" extra under
            // REQUEST_VIDEO_URL.
            Intent i = new Intent(activity, VideoCaptureActivity.class);
            startActivityForResult(i, REQUEST_VIDEO_URL);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showVideoThumbnail(ImageView imageView){
        try {
            // Clearing first means the view stays empty if thumbnail creation throws or yields no
            // bitmap.
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startAudioRecording(){
        try {
            // Hiding the keyboard is kept in its own try so that a failure there does not stop the
            // recorder from launching.
            AndroidUtils.hideKeyboard(activity);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            Intent recordAudioIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            startActivityForResult(recordAudioIntent, REQUEST_RECORD_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startImageCrop(String outputUri){
        // The returned Uri is where the captured image will be written; the REQUEST_CROP_IMAGE
        // branch reads the file from it instead of from the result intent.
        cropOutputUri = AndroidUtils.captureImage(activity, REQUEST_CROP_IMAGE, outputUri);
    }

    public String getDataPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor to the activity's lifecycle, so it is not closed here. A
        // null cursor or missing column throws, and the audio branch then falls back to the Uri's
        // path.
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);
        return res;
    }

    /**
     * Handle the result of getting media. Calls onImageSelected if image was selected
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //CHECK image from gallery
        if (requestCode == REQUEST_PICK_IMAGE){

            try {
                //Bail early if folder selector was cancelled
                if (data == null){
                    return;
                }

                Uri bitmapUri = data.getData();
                String path;
                // Decoding goes through the content-resolved file path, while the path passed to
                // onImageSelected comes from the cursor-loader lookup below.
                bitmap = AndroidUtils.getCorrectlyOrientedBitmap(AndroidUtils.getFilePathFromContent(activity, bitmapUri), 0);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                path = AndroidUtils.getPathWithCursorLoader(activity, bitmapUri);

                imagePath = path;
                try {
                    onImageSelected(path);
                } catch (Exception e){
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (requestCode == REQUEST_CROP_IMAGE){

            try {
                // Null when startImageCrop was not called or the capture helper returned no Uri,
                // so there is no file to load.
                if (cropOutputUri == null){
                    return;
                }
                bitmap = AndroidUtils.getCorrectlyOrientedBitmap(cropOutputUri.getPath(), 0);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                String path = cropOutputUri.getPath();
                imagePath = path;
                try {
                    onImageSelected(path);
                } catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_VIDEO_URL) {
            try {
                // The path is stored before the callback, so videoPath keeps it even if
                // onVideoSelected throws.
                String path = data.getStringExtra("videourl");
                videoPath = path;
                onVideoSelected(videoPath);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_PICK_VIDEO){

            try {
                //Bail early if the video picker was cancelled
                if (data == null){
                    return;
                }
                Uri bitmapUri = data.getData();
                videoPath = getFilePathFromUri(activity, bitmapUri);

                //Reject files over the size limit
                File vidFile = new File(videoPath);
                // File.length() returns 0 for a missing file, so only an existing file over
                // 10242880 bytes is rejected here. A 20,000,000-byte file gets a toast, its path
                // is cleared, and onVideoError runs.
                if (vidFile.length() > 10242880L){
                    AndroidUtils.showToast(activity, "File too large");
                    videoPath = "";
                }
                // "" marks rejection; an empty path from getFilePathFromUri also lands here and is
                // reported as too large.
                if (videoPath.equals("")){
                    onVideoError("File too large");
                } else {
                    onVideoSelected(videoPath);
                }
            } catch (Exception e){
                e.printStackTrace();
                AndroidUtils.showToast(activity, getString(R.string.video_load_failed));
            }

        } else if (requestCode == REQUEST_RECORD_AUDIO) {
            // Cancelled or failed recordings are ignored with no callback.
            if (resultCode == RESULT_OK) {
                try {
                    Uri audioUri = data.getData();
                    try {
                        // Falls back to the Uri's own path portion when the media-store lookup
                        // fails.
                        audioPath = getDataPathFromUri(audioUri);
                    } catch (Exception e) {
                        audioPath = audioUri.getPath();
                    }
                    onAudioRecorded(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtils.showToast(activity, getString(R.string.errorMessage));
                }
            }

        }
    }

    public abstract void onImageSelected(String imagePath);
    public abstract void onVideoSelected(String videoPath);
    public abstract void onAudioRecorded(String audioPath);
    public abstract void onVideoError(String error);

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();
    /**
     * Playback position as a whole percentage of duration, last written by ProgressUpdater.
     */
    public int progress = 0;

    /**
     * A single instance, so onDestroy's removeCallbacks can cancel the self-re-posting loop.
     */
    public ProgressUpdater progressUpdater = new ProgressUpdater();

    public class ProgressUpdater implements Runnable {

        /**
         * Assigned by callers; while null, run does nothing and the loop ends.
         */
        public SeekBar seekBar = null;
        @Override
        public void run() {
            if (seekBar != null){
                // Multiplies before dividing so integer math keeps precision: 30,000 ms into a
                // 120,000 ms file gives 3,000,000 / 120,000 = 25.
                progress = (mediaPlayer.getCurrentPosition()*100)/mediaPlayer.getDuration();
                seekBar.setProgress(progress);
                handler.postDelayed(this, 500);
            }
        }
    }

    /**
     * Moves through three states: when not prepared it loads `file` and starts it; when prepared
     * and paused it resumes; when playing it pauses. While prepared, the `file` argument is
     * ignored.
     */
    public void togglePlayback(String file){
        try {
            if (!isPrepared){

                // Reset returns the player to idle, which setDataSource needs after a previous
                // stop, completion or error.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(file);

                // Completion clears both flags so that the next toggle reloads the file from the
                // start.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPrepared = false;
                        isPlaying = false;
                    }
                });

                // prepare() is synchronous and blocks the calling thread until the source is
                // ready.
                mediaPlayer.prepare();
                mediaPlayer.start();

                isPrepared = true;
                isPlaying = true;
                // Starts the progress loop, which updates only if a SeekBar has been assigned to
                // progressUpdater.
                handler.postDelayed(progressUpdater, 500);
            } else {
                if (!isPlaying){
                    mediaPlayer.start();
                    isPlaying = true;
                } else {
                    isPlaying = false;
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            // Any load or playback failure resets the flags and stops the player, so the next
            // toggle starts fresh.
            stopPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null){
                mediaPlayer.stop();
                // A stopped player must be loaded again by the next togglePlayback.
                isPlaying = false;
                isPrepared = false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before release so that the updater cannot query a released player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
    }
}
