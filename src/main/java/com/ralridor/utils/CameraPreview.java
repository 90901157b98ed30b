/*
 * Shows a live camera preview on its own surface and ties the camera to that surface's lifecycle.
 * Surface creation points the camera at the holder and starts the preview, a size or format change
 * stops it, reapplies orientation and starts it again, and destruction releases the camera. The
 * orientation step reads the static camera choice in VideoCaptureActivity and writes the static
 * displayRotation.
 */
package com.ralridor.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralridor.activities.VideoCaptureActivity;

import java.io.IOException;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Camera camera;
	private Context context;

	public void restartPreview(Camera cameraDevice) {
		if (holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		stopPreview();

		// start preview with new settings
		setCamera(cameraDevice);
		// setCamera above also reapplies orientation, so the preview restarts with it.
		startPreview();

	}

	public void setCameraDisplayOrientation() {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// A selectedCamera of 0 picks the back camera's info; any other value picks the front.
			if (VideoCaptureActivity.selectedCamera == 0) {
				Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK,
						info);
			} else {
				Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT,
						info);
			}

			int rotation = info.orientation;
			Camera.Parameters p = camera.getParameters();

			int degrees = 0;
			// The context must be an Activity; otherwise the cast throws and the catch leaves the
			// camera unchanged.
			switch (((Activity) context).getWindowManager().getDefaultDisplay()
					.getRotation()) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}

			// Example: a front camera mounted at 270 on a display rotated 90 gives (270+90)%360 =
			// 0, then (360-0)%360 = 0; a back camera at 90 with no display rotation gives 90.
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				rotation = (rotation + degrees) % 360;
				rotation = (360 - rotation) % 360; // compensate the mirror
			} else { // back-facing
				rotation = (rotation - degrees + 360) % 360;
			}
			camera.setDisplayOrientation(rotation);

			// The picture rotation uses the same sums without the mirror step and is stored in the
			// static displayRotation, shared by all instances, before being passed to setRotation.
			degrees = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + degrees) % 360
					: (info.orientation - degrees + 360) % 360;

			rotation = (degrees + 0) % 360;
			displayRotation = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (rotation + 0 % 360)
					: ((rotation - 0 + 360) % 360));
			p.set("orientation", "portrait");
			p.setRotation(displayRotation);
			camera.setParameters(p);
		} catch (Exception e) {
		}

	}

	public void startPreview() {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e) {
		}
	}

	public void stopPreview() {
		try {
			if (camera != null) {
				camera.stopPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int displayRotation;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		holder = getHolder();
		holder.addCallback(this);
		// deprecated setting
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		this.context = context;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		setCameraDisplayOrientation();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the
		// preview.
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (IOException e) {

		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null)
			camera.release();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		restartPreview(camera);
	}

}
