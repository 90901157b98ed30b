package com.ralridor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;

import com.ralridor.dialogs.AlertDialogFragment;
import com.ralridor.dialogs.ProgressDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Static helpers shared by the library and the app: JSON checks, dialogs and toasts, view
 * state, sizes, keyboard, and the media requests of the pickers.
 */
public class AndroidUtils {

    /**
     * True when the text is a JSON object or array. Surrounding whitespace, such as the trailing
     * newline HttpHelper.readStream leaves, is ignored; null and "" are not JSON.
     */
    public static boolean isJson(String text) {
        return isJsonObject(text) || isJsonArray(text);
    }

    public static boolean isJsonObject(String text) {
        try {
            new JSONObject(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJsonArray(String text) {
        try {
            new JSONArray(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void showErrorDialog(Activity activity, String message) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", null);
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * The caller shows the returned dialog.
     */
    public static ProgressDialogFragment createLoadingDialog(Activity activity, String message) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(message);
        return dialog;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A disabled view ignores clicks and is drawn half transparent.
     */
    public static void disableView(View view) {
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    public static void enableView(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    public static int dpToPx(int dp, Activity activity) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shakes the view sideways, the hint that its input was refused.
     */
    public static void startViewAnimation(Activity activity, View view) {
        TranslateAnimation shake = new TranslateAnimation(0, dpToPx(8, activity), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(shake);
    }

    public static void dialPhoneNumber(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 8"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Decodes the image file and turns it upright by its Exif orientation, plus extraDegrees.
     */
    public static Bitmap getCorrectlyOrientedBitmap(String path, int extraDegrees) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degrees = extraDegrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees += 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees += 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees += 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The file path behind a content Uri (its DATA column), or the path of a file Uri.
     */
    public static String getFilePathFromContent(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Same lookup as getFilePathFromContent, through a CursorLoader.
     */
    public static String getPathWithCursorLoader(Activity activity, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = new CursorLoader(activity, uri, projection, null, null, null).loadInBackground();
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    private static Intent imagePickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    public static void pickImageFromGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(imagePickIntent(), requestCode);
    }

    public static void pickImageFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(imagePickIntent(), requestCode);
    }

    /**
     * Asks the camera to write a photo to outputUri (a file Uri or path) and returns that Uri, from
     * which the caller reads the result.
     */
    public static Uri captureImage(Activity activity, int requestCode, String outputUri) {
        Uri uri = Uri.parse(outputUri);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(outputUri));
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode);
        return uri;
    }

    /**
     * Asks the camera to write a photo named fileName in the app's pictures folder and returns its
     * file Uri.
     */
    public static Uri captureImageFromFragment(Fragment fragment, int requestCode, String fileName) {
        File file = new File(fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        Uri uri = Uri.fromFile(file);
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode);
        return uri;
    }
}
