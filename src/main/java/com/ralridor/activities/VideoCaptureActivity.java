/*
 * Builds its layout in code: a camera preview with a single button laid over it. onCreate picks
 * the camera id, onResume opens that camera and hands it to the preview, and the button toggles
 * between starting and stopping a MediaRecorder that writes an mp4 to the app's external movies
 * folder. A non-null recorder is the recording state that both the button and onPause check.
 * Stopping sets the result only if stop succeeds, then releases the recorder and finishes the
 * activity.
 */
package com.ralridor.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ralridor.utils.CameraPreview;

import java.io.File;

/**
 * Records a video with the camera chosen by selectedCamera. The first press on the button starts
 * recording, the second stops it and returns the file's path as the result extra "videourl".
 */
public class VideoCaptureActivity extends Activity {

    /**
     * Camera to record with: 0 the back camera, any other value the front one.
     */
    public static int selectedCamera = 0;

    private int cameraId;
    private Camera camera;
    private CameraPreview preview;
    private MediaRecorder recorder;
    private String videoPath;
    private Button recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int facing = selectedCamera == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Every camera is checked, and the last one with the wanted facing wins. If none matches,
        // cameraId keeps its default of 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
            }
        }

        preview = new CameraPreview(this, null);
        recordButton = new Button(this);
        recordButton.setText("Record");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(preview);
        root.addView(recordButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    /**
     * The preview releases the camera when its surface goes, so each resume opens it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the camera cannot be opened, the activity finishes without setting a result, so
            // the caller receives RESULT_CANCELED.
            camera = Camera.open(cameraId);
            preview.setCamera(camera);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen in the middle of a recording stops it and finishes the activity
        // rather than keeping the recorder running.
        if (recorder != null) {
            stopRecording();
        }
    }

    private void startRecording() {
        // The file name is VID_ followed by the current time in milliseconds, so each recording
        // gets its own file.
        videoPath = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "VID_" + System.currentTimeMillis() + ".mp4").getPath();
        try {
            // The camera has to be unlocked before MediaRecorder can use it, and releaseRecorder
            // locks it again afterwards.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs its calls in this order: the sources, then the profile, then the
            // output file and hints, then prepare before start. Setting a source after setProfile
            // throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
            recorder.setOutputFile(videoPath);
            // The orientation hint is the rotation that CameraPreview recorded, so players turn
            // the file the way the preview showed it.
            recorder.setOrientationHint(CameraPreview.displayRotation);
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            recordButton.setText("Stop");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup releases whatever was created and closes the screen without
            // setting a result.
            releaseRecorder();
            finish();
        }
    }

    private void stopRecording() {
        try {
            // stop throws if no valid data was captured, for example when it is called right after
            // start. In that case no result is set, but the recorder is still released and the
            // screen finishes.
            recorder.stop();
            setResult(RESULT_OK, new Intent().putExtra("videourl", videoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            // Clearing the field keeps a repeated call from releasing the same recorder twice.
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera lock back from MediaRecorder. It runs even when no recorder
            // existed, as long as a camera was opened.
            camera.lock();
        }
    }
}
