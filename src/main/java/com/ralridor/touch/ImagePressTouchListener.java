/*
 * Gives an image a press effect and sends the click to its parent view: a press tints the image
 * black, the tint clears on cancel, release or a large drag, and only a release without a drag
 * clicks the parent.
 */
package com.ralridor.touch;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImagePressTouchListener implements View.OnTouchListener {

	ImageView image;
	int startSum, downX, downY;
	int pressedColor;
	ViewGroup parent;

	public ImagePressTouchListener(ImageView image, ViewGroup parent) {

		this.image = image;
		this.parent = parent;
		pressedColor = 0;
		try {
			pressedColor = Color.parseColor("#88000000");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean moved = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			image.setColorFilter(pressedColor);
			downX = (int) event.getX();
			downY = (int) event.getY();
			startSum = downX + downY;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int currentSum = (int) (event.getX() + event.getY());
			// Only the change in x+y counts: a press at (10,10) has sum 20, and moving to (80,50)
			// gives 130, a difference of 110, so it is a move.
			if (Math.abs(startSum - currentSum) > 100) {
				moved = true;
				image.clearColorFilter();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			image.clearColorFilter();
			break;
		case MotionEvent.ACTION_UP:
			image.clearColorFilter();
			if (!moved)
				parent.performClick();
			break;
		default:
			return false;
		}
		return true;
	}

}
