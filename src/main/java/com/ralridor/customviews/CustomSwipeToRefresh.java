package com.ralridor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    private float touchStartX;
    private int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration. get(context);
        touchSlop = configuration. getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the gesture started for the slop check on ACTION_MOVE.
                touchStartX = MotionEvent.obtain(event).getX();
//                allow swipe to refresh to intercept if touch is not swipe, but down or up;
//                Pass it to super anyway.
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal travel from the down point. Past touch slop this layout stops
                // intercepting, so a horizontally scrolling child keeps the gesture.
                float moveDistance = Math.abs(event.getX() - touchStartX);
                if (moveDistance > touchSlop) {
//                    move above touch slop will not be handled by swipe to refresh
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
