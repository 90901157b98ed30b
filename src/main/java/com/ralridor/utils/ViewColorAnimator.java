/*
 * Fades one color property of a view from fromColor to toColor over 300 ms. The constructor marks
 * ImageViews, and each animation frame applies the ARGB-interpolated color as an image color
 * filter, a TextView's text color, or otherwise the background.
 */
package com.ralridor.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewColorAnimator {

	Activity activity;
	int fromColor;
	int toColor;
	View target;
	boolean isImage = false;

	public void animateColor() {

		// Each animateColor call starts a fresh animator from fromColor, so repeated calls replay
		// the same fade.
		ValueAnimator colorAnimation = ValueAnimator.ofObject(
				new ArgbEvaluator(), fromColor, toColor);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {

				if (isImage)
					((ImageView) target).setColorFilter((Integer) animator
							.getAnimatedValue());
				else if (target instanceof TextView)
					((TextView) target).setTextColor((Integer) animator
							.getAnimatedValue());
				else
					target.setBackgroundColor((Integer) animator
							.getAnimatedValue());
			}
		});

		colorAnimation.setDuration(300);
		colorAnimation.setStartDelay(0);
		colorAnimation.start();

	}

	public ViewColorAnimator(Activity activity, int fromColor, int toColor, View target) {
		this.activity = activity;
		this.fromColor = fromColor;
		this.toColor = toColor;
		this.target = target;
		if (target instanceof ImageView)
			isImage = true;
	}

}
