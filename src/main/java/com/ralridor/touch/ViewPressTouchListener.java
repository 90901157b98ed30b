/*
 * Gives a view a press highlight and clicks it on an undragged release. A press sets a light gray
 * background, with a weaker alpha when translucent is set; cancel, release or a drag over 100
 * pixels puts back the captured color.
 */
package com.ralridor.touch;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewPressTouchListener implements View.OnTouchListener {

	View view;
	int originalColor;
	int downX, downY;
	int pressSlop;
	boolean translucent = false;

	public ViewPressTouchListener(View view) {
		this.view = view;
		// Only a plain ColorDrawable background is read; for any other background the stored color
		// stays 0, so a release leaves the view with a transparent color background.
		originalColor = 0;
		try {
			Drawable d = view.getBackground();
			if (d instanceof ColorDrawable) {
				originalColor = ((ColorDrawable) d).getColor();
			}
		} catch (Exception e) {
		}
	}

	public ViewPressTouchListener(View view, boolean translucent) {
		this.view = view;
		this.translucent = translucent;
		originalColor = 0;
		try {
			Drawable d = view.getBackground();
			if (d instanceof ColorDrawable) {
				originalColor = ((ColorDrawable) d).getColor();
			}
		} catch (Exception e) {
		}
	}

	boolean moved = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The action is compared without masking, so secondary-pointer events fall to default and
		// are left unconsumed.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (translucent)
				view.setBackgroundColor(Color.parseColor("#66e6e6e6"));
			else
				view.setBackgroundColor(Color.parseColor("#80e6e6e6"));
			downX = (int) event.getX();
			downY = (int) event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The x and y distances from the press point are added, so a diagonal drag counts too.
			// Once moved is set, the background is restored and the release no longer clicks.
			int distance = (int) (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY));
			// Example: a press at (10,10) moved to (70,60) gives 60 + 50 = 110, so it counts as a
			// drag.
			if (distance > 100) {
				moved = true;
				view.setBackgroundColor(originalColor);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			view.setBackgroundColor(originalColor);
			break;
		case MotionEvent.ACTION_UP:
			view.setBackgroundColor(originalColor);
			if (!moved)
				view.performClick();
			break;
		default:
			return false;
		}
		return true;
	}
}
