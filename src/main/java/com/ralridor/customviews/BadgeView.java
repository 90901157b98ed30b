package com.ralridor.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A count drawn over a corner of another view. The first setTargetView wraps the target in a
 * FrameLayout that takes its place, layout params and clicks, and adds the badge on top.
 */
public class BadgeView extends TextView {

    private FrameLayout wrapper;

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dp(5), dp(1), dp(5), dp(1));
    }

    public void setTargetView(final View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Called again with the wrapper (now the child of the old parent) or the wrapped view
        if (target == wrapper || parent == wrapper) {
            wrapper.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        wrapper = new FrameLayout(getContext());
        // Taps now reach the wrapper, which hands them to the target's own click listener
        target.setClickable(false);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                target.performClick();
            }
        });
        wrapper.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.addView(this);
        parent.addView(wrapper, index, params);
    }

    /**
     * Fills the badge with the colour resource backgroundResId, corners rounded by radius dp.
     */
    public void setRoundedBackground(int radius, int backgroundResId) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(radius));
        background.setColor(ContextCompat.getColor(getContext(), backgroundResId));
        setBackground(background);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(params);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
