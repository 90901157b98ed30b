/*
 * Base fragment that lets a subclass get an image, video or audio file path from the gallery, the
 * camera, a video capture screen or a sound recorder, and play audio with a seek bar that follows
 * it. Each pick or record method starts an activity with its own request code. onActivityResult
 * matches that code, resolves a file path and passes it to the matching abstract callback, or to
 * onError. The activity field is set in onAttach, so the path lookups need the fragment attached.
 * Playback state is shared by togglePlayback, stopPlayback, onStop and SeekBarUpdater, and
 * onDestroy releases the player.
 */
package com.ralridor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.ralridor.activities.VideoCaptureActivity;
import com.ralridor.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import com.belvarex.slybroadcast.R;

public abstract  class MediaPickerFragment extends Fragment {

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the results apart by
     * these values, so each one must stay distinct.
     */
    public static final int REQUEST_PICK_IMAGE = 10;
    public static final int REQUEST_CAPTURE_IMAGE = 15;
    public static final int REQUEST_VIDEO_CAPTURE = 20;
    public static final int REQUEST_PICK_VIDEO = 25;
    public static final int REQUEST_RECORD_AUDIO = 30;

    Activity activity;
    private String imagePath = "";
    private String audioPath = "";
    Bitmap thumbnail;
    private String videoPath = "";
    /**
     * Set by startImageCapture and read back when the capture result arrives; it is the only
     * source of the captured file's path.
     */
    Uri captureUri;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * isLoaded means the player holds a prepared source, and isPlaying means it is running.
     * togglePlayback picks its branch from the pair, and completion, stopPlayback and onStop clear
     * both.
     */
    public boolean isPlaying = false;
    public boolean isLoaded = false;
    public Handler progressHandler = new Handler();
    public int progress = 0;
    /**
     * Its seekBar must be set by the caller before the first post fires, or the update loop never
     * starts.
     */
    public SeekBarUpdater progressUpdater = new SeekBarUpdater();


    public abstract void onImageSelected(String url);

    public abstract void onVideoSelected(String videoUrl);

    public abstract void onAudioSelected(String audioUrl);

    public abstract void onError(String error);

    /**
     * Reads the duration metadata in milliseconds and releases the retriever in finally, even when
     * setDataSource throws. A file without a duration yields a null string, which Long.parseLong
     * rejects with a NumberFormatException.
     */
    public static long getMediaDuration(String path) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String durationStr;
        try {
            mediaMetadataRetriever.setDataSource(path);
            durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return Long.parseLong(durationStr);

    }

    /**
     * Queries the DATA column through the content resolver and returns the first row's value, or
     * an empty string when no cursor comes back. The cursor is closed in finally even when reading
     * the column throws.
     */
    public static String getVideoPathFromUri(Activity activity, Uri uri) {
        String url = "";

        String[] column = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.VideoColumns.DURATION};

        Cursor cursor = activity.getContentResolver().
                query(uri, column, null,
                        null, null);

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                url = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            } finally {
                cursor.close();
            }
        }

        return url;
    }

    public void startImageCapture(String fileName) {
        captureUri = AndroidUtils.captureImageFromFragment(this, REQUEST_CAPTURE_IMAGE, fileName);
    }

    public void pickImage() {
        AndroidUtils.pickImageFromFragment(this, REQUEST_PICK_IMAGE);
    }

    /**
     * Reads the DATA column of the first row through the attached activity. A null cursor or a
     * missing column surfaces as an exception, and the audio result branch catches it to fall back
     * to the URI's own path.
     */
    public String getPathFromContentUri(Uri contentUri) {
        String path = "";
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        path = cursor.getString(column_index);


        return path;

    }

    public void pickVideo() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            // Asks the picker for local videos only and passes a duration limit of 60. Both are
            // extras that the handling app may ignore.
            intent.putExtra("android.intent.extra.durationLimit", 60);
            intent.setType("video/*");

            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void togglePlayback(String audioUrl) {
        try {
            // Runs on the first call, or after completion or a stop. reset clears any earlier
            // source so setDataSource is accepted, and prepare blocks until the file can play.
            if (!isLoaded) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Clearing both flags on completion makes the next toggle reload the file
                        // from the start.
                        isLoaded = false;
                        isPlaying = false;
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
                isLoaded = true;
                isPlaying = true;
                // The seek bar loop is posted only on this load branch; resuming after a pause
                // does not post it again.
                progressHandler.postDelayed(progressUpdater, 500);
            } else if (!isPlaying) {
                mediaPlayer.start();
                isPlaying = true;

            } else {
                isPlaying = false;
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or a prepare error, clears the flags through
            // stopPlayback, so the next toggle tries a fresh load.
            e.printStackTrace();
            stopPlayback();
        }

    }

    public void stopPlayback() {
        isPlaying = false;
        isLoaded = false;
        // With seekBar cleared, the next SeekBarUpdater run skips its repost, which ends the
        // update loop.
        progressUpdater.seekBar = null;
        mediaPlayer.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (data == null) return;
                    // The bitmap is decoded from this resolved file path, while the path passed on
                    // to onImageSelected comes from a cursor loader on the same URI.
                    String filePath = AndroidUtils.getFilePathFromContent(activity, data.getData());
                    thumbnail = AndroidUtils.getCorrectlyOrientedBitmap(filePath, 0);

                    //create a byte array output stream to hold the photo bytes
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imagePath = AndroidUtils.getPathWithCursorLoader(activity, data.getData());
                    onImageSelected(imagePath);
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    // A null captureUri means no capture was started through startImageCapture, so
                    // there is no file to report.
                    if (captureUri == null) return;
                    thumbnail = AndroidUtils.getCorrectlyOrientedBitmap(captureUri.getPath(), 0);
                    ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
                    imagePath = captureUri.getPath();
                    onImageSelected(imagePath);
                    break;
                case REQUEST_RECORD_AUDIO:

                    // Only a RESULT_OK result is read. If the content lookup throws, the URI's
                    // path is used as it is, and a null intent ends in the error toast.
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            Uri contentUri = data.getData();
                            try {
                                audioPath = getPathFromContentUri(contentUri);
                            }
                            catch (Exception e){
                                audioPath=contentUri.getPath();
                            }
                            onAudioSelected(audioPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtils.showToast(getActivity(), getString(R.string.errorMessage));
                        }
                    }
                    break;
                case REQUEST_PICK_VIDEO:
                    try {

                        // resultCode is not checked in this branch. A null intent throws here and
                        // shows the error toast.
                        videoPath = MediaPickerFragment.getVideoPathFromUri(getActivity(), data.getData());
                        File file = new File(videoPath);
                        // A file longer than 10242880 bytes is refused: one of 10242881 bytes
                        // shows the toast and clears videoPath. An empty path from the lookup also
                        // reaches onError, because videoPath is already empty.
                        if (file.length() > 10242880L) {
                            AndroidUtils.showToast(getActivity(), "File too large");
                            videoPath = "";
                        }
                        if (videoPath.equals(""))
                            onError("File too large");
                        else
                            onVideoSelected(videoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AndroidUtils.showToast(getActivity(), getString(R.string.errorMessage));
                    }
                    break;
                case REQUEST_VIDEO_CAPTURE: {
                    try {

                        // The capture screen returns the recorded file's path in the videourl
                        // extra. A missing extra passes null to onVideoSelected.
                        videoPath = data.getStringExtra("videourl");

                        onVideoSelected(videoPath);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached because the path lookups, the image result branch and recordAudio read this field
        // instead of calling getActivity.
        activity = getActivity();
    }

    public void loadVideoThumbnail(ImageView previewImageView){
        try {
            previewImageView.setImageDrawable(null);
            // Builds the thumbnail from videoPath, which holds the path stored by the last video
            // pick or capture result.
            previewImageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void recordAudio(){
        try {
            // Hiding the keyboard sits in its own try, so a failure there does not stop the
            // recorder from launching.
            AndroidUtils.hideKeyboard(activity);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try{
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            startActivityForResult(intent, MediaPickerFragment.REQUEST_RECORD_AUDIO);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void recordVideo(){
        try {
            Intent intent =  new Intent(getActivity(), VideoCaptureActivity.class);
            startActivityForResult(intent, MediaPickerFragment.REQUEST_VIDEO_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if(mediaPlayer!=null)
                mediaPlayer.stop();
            // A stopped player must be loaded again by the next togglePlayback.
            isPlaying = false;
            isLoaded = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending runs before release keeps the updater from querying a released player.
        progressHandler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
    }

    public  class SeekBarUpdater implements Runnable {
        public SeekBar seekBar = null;

        @Override
        public void run() {
            if (seekBar != null) {
                // Maps the position to a 0 to 100 percentage by integer division: 30000 ms of
                // 120000 ms gives 25. The 500 ms repost continues only while seekBar stays
                // non-null.
                progress = mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration();
                seekBar.setProgress(progress);
                progressHandler.postDelayed(this, 500);
            }
        }
    }
}
