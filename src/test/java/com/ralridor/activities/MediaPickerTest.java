package com.ralridor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.ralridor.fragments.MediaPickerFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPickerTest {

    public static class Picker extends MediaPickerActivity {
        String image;

        @Override public void onImageSelected(String imagePath) { image = imagePath; }
        @Override public void onVideoSelected(String videoPath) { }
        @Override public void onAudioRecorded(String audioPath) { }
        @Override public void onVideoError(String error) { }
    }

    /** The gallery's media store: one image row whose DATA column holds a file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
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

    public static class PickerFragment extends MediaPickerFragment {
        String image;

        @Override public void onImageSelected(String url) { image = url; }
        @Override public void onVideoSelected(String videoUrl) { }
        @Override public void onAudioSelected(String audioUrl) { }
        @Override public void onError(String error) { }
    }

    private static void putImageInGallery(Activity activity) throws Exception {
        File image = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
    }

    /** Answers the gallery request the activity started with the picked image's content Uri. */
    private static void pickInGallery(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
    }

    @Test
    public void pickedImageComesBackAsItsPath() throws Exception {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        putImageInGallery(picker);
        picker.pickImage();
        pickInGallery(picker);
        assertEquals(Gallery.path, picker.image);
    }

    @Test
    public void fragmentGetsThePickedImagePath() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerFragment fragment = new PickerFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        putImageInGallery(host);
        fragment.pickImage();
        pickInGallery(host);
        assertEquals(Gallery.path, fragment.image);
    }
}
