/*
 * Adapts a GestureDetector to a two-method callback: confirmed single taps and double taps go to
 * the TapCallback with the stored view, while scrolls and flings are left unconsumed and long
 * presses do nothing. The callback and view come from the constructor and can be swapped later
 * through bind.
 */
package com.ralridor.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TapGestureListener implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener {

	public Context context;
	TapCallback callback;
	View view;

	public void bind(TapCallback callback, View view) {
		this.callback = callback;
		this.view = view;
	}

	public TapGestureListener(Context context, View view, TapCallback callback) {
		this.context = context;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The detector returns this value for the down event, so a touch handler that passes it on
		// keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Runs only after the double-tap timeout passes without a second tap; callback exceptions
		// are printed and swallowed so they do not escape the detector.
		try {
			if (callback != null) {
				callback.onSingleTap(view);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		try {
			if (callback != null)
				callback.onDoubleTap(view);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public interface TapCallback {

		void onSingleTap(View view);

		void onDoubleTap(View view);

	}

}
