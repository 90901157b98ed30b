/*
 * Drives MediaPickerActivity, MediaPickerFragment and VideoCaptureActivity under Robolectric,
 * where each gallery pick or recording ends in a file path handed to a subclass callback. A test
 * content provider answers the gallery query with the path of a real PNG. Results are delivered by
 * replaying the started intent through the activity's shadow, as the system would. The playback
 * test checks that destroying the screen releases the MediaPlayer and stops progress updates.
 */
package com.ralridor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.ralridor.fragments.MediaPickerFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPickerTest {

    /**
     * Records the paths given to the image and video callbacks so tests can compare them; the
     * audio and error callbacks do nothing.
     */
    public static class Picker extends MediaPickerActivity {
        String image;
        String video;

        @Override public void onImageSelected(String imagePath) { image = imagePath; }
        @Override public void onVideoSelected(String videoPath) { video = videoPath; }
        @Override public void onAudioRecorded(String audioPath) { }
        @Override public void onVideoError(String error) { }
    }

    /** The gallery's media store: one image row whose DATA column holds a file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; putImageInGallery sets it before
         * registering, and every query returns it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection, selection and order, so any query returns the same single
         * row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Fragment counterpart of Picker that captures only the picked image.
     */
    public static class PickerFragment extends MediaPickerFragment {
        String image;

        @Override public void onImageSelected(String url) { image = url; }
        @Override public void onVideoSelected(String videoUrl) { }
        @Override public void onAudioSelected(String audioUrl) { }
        @Override public void onError(String error) { }
    }

    private static void putImageInGallery(Activity activity) throws Exception {
        // A real 4x4 PNG is written so the path the provider returns points at an existing file.
        File image = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = image.getPath();
        // Registers the provider under the authority "gallery", the same authority as the content
        // Uri that pickInGallery returns.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
    }

    /** Answers the gallery request the activity started with the picked image's content Uri. */
    private static void pickInGallery(Activity activity) {
        // pickImage must have run before this so that a gallery request is pending.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Replaying the request with RESULT_OK gives the activity the content Uri, which it turns
        // into a file path through the provider's DATA column.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
    }

    @Test
    public void pickedImageComesBackAsItsPath() throws Exception {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        putImageInGallery(picker);
        picker.pickImage();
        pickInGallery(picker);
        // The callback receives the file path from the DATA column, not the content Uri.
        assertEquals(Gallery.path, picker.image);
    }

    @Test
    public void playbackIsReleasedWithTheScreen() {
        // Registering a 3000 ms duration with no preparation delay for this path lets the shadow
        // player prepare and play it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/voice.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<Picker> controller = Robolectric.buildActivity(Picker.class).setup();
        Picker picker = controller.get();
        // The progress updater is given a seek bar before togglePlayback starts the player.
        picker.progressUpdater.seekBar = new SeekBar(picker);
        picker.togglePlayback("/sdcard/voice.m4a");
        assertTrue(picker.mediaPlayer.isPlaying());
        // The full pause, stop and destroy sequence must leave the player released (state END) and
        // the handler with no pending progress callback.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(picker.mediaPlayer).getState());
        assertFalse(picker.handler.hasCallbacks(picker.progressUpdater));
    }

    @Test
    public void fragmentGetsThePickedImagePath() throws Exception {
        // commitNow attaches the fragment at once, so pickImage can start the request through its
        // host activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerFragment fragment = new PickerFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        putImageInGallery(host);
        fragment.pickImage();
        // The result reaches the host activity, which passes it to the fragment, so the fragment's
        // callback gets the path.
        pickInGallery(host);
        assertEquals(Gallery.path, fragment.image);
    }

    @Test
    public void recordedVideoComesBackAsItsPath() {
        // Registering a back-facing camera with id 0 and a high-quality camcorder profile for it
        // gives the recorder a camera and profile to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 1280, 720, 3, 96000, 44100, 1));
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        picker.launchVideoRecorder();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // The recorder is built with the exact intent the picker started.
        VideoCaptureActivity recorder = Robolectric.buildActivity(VideoCaptureActivity.class, request.intent).setup().get();
        // The record button is the second child of the layout's root view, reached through the
        // content frame.
        ViewGroup screen = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        Button record = (Button) screen.getChildAt(1);
        record.performClick();
        // The first click starts recording and relabels the button "Stop"; the second stops it and
        // finishes the activity with a result.
        assertEquals("Stop", record.getText().toString());
        record.performClick();

        assertTrue(recorder.isFinishing());
        // Handing the recorder's result code and intent back to the picker delivers the recorded
        // file, whose path ends in ".mp4".
        shadowOf(picker).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertTrue(picker.video.endsWith(".mp4"));
    }
}
