/*
 * An EditText that shows a clear icon in its left or right compound-drawable slot only while it
 * has focus and holds text. Tapping the icon empties the text and notifies a ClearListener. The
 * view registers itself as its own touch and focus listener and overrides the public setters, so a
 * caller's listeners are stored and called after its own handling. The icon is visible exactly
 * when its slot holds a drawable, and it is toggled by swapping that slot between the icon and
 * null.
 */
package com.ralridor.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.gen.Resources2;

public class ClearableEditText extends EditText implements
        View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    int defaultIconColor= Color.parseColor("#ffffff");
    int iconColor;
    public enum IconSide {

        /**
         * The indices follow the getCompoundDrawables order of left, top, right, bottom.
         */
        LEFT(0), RIGHT(2);

        final int drawableIndex;

        IconSide(int drawableIndex) {
            this.drawableIndex = drawableIndex;
        }
    }

    public interface ClearListener {

        void onClear();
    }

    private Drawable clearIcon;

    private IconSide iconSide = IconSide.RIGHT;

    private ClearListener clearListener;

    private OnFocusChangeListener userFocusListener;

    private OnTouchListener userTouchListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle, 0);
    }


    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, Resources2.Styleable.ClearableEditText, defStyle, defStyleRes);
        // Falls back to opaque white when the attribute isn't set.
        iconColor = attributes.getInt(Resources2.Styleable.ClearableEditText_iconColor, defaultIconColor);
        attributes.recycle();
        initialize();
    }

    private void initialize() {
        // super is used because this class's own setters only store the caller's listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        updateIcon();

        // A drawable supplied by the layout stays as clearIcon but leaves the slot until focus and
        // text show it.
        setClearIconVisible(false);
    }

    private void updateIcon() {
        clearIcon = null;
        if (iconSide != null) {
            // Reusing a drawable already in the slot lets the layout supply a custom icon, which
            // is then tinted like the default.
            clearIcon = getCompoundDrawables()[iconSide.drawableIndex];
        }
        if (clearIcon == null) {
            // Mutated, so the tint below stays on this view's copy of the shared icon.
            clearIcon = getResources().getDrawable(android.R.drawable.ic_input_delete).mutate();
        }
        clearIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());


        // Raises the minimum height so the icon fits; for example, 8px top and bottom padding with
        // a 48px icon needs 64px.
        int minHeight = getPaddingTop() + clearIcon.getIntrinsicHeight() + getPaddingBottom();
        if (getSuggestedMinimumHeight() < minHeight) {
            setMinimumHeight(minHeight);
        }
    }

    private Drawable getDisplayedDrawable() {
        return (iconSide != null) ? getCompoundDrawables()[iconSide.drawableIndex] : null;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!getText().toString().equals(""));
        } else {
            setClearIconVisible(false);
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Limited to focused fields, so text set on an unfocused field doesn't show the icon.
        if (isFocused()) {
            setClearIconVisible(!getText().toString().equals(""));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDisplayedDrawable() != null) {

            final int x = (int) event.getX();
            final int y = (int) event.getY();

            // For RIGHT, the hit zone runs from width minus right padding minus icon width to the
            // right edge. For example, a width of 300, padding of 16 and an icon of 48 give x from
            // 236 to 300. For LEFT, it runs from 0 to left padding plus icon width, and vertically
            // the zone covers the full view height.
            final int left = (iconSide == IconSide.LEFT) ? 0 : (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            final int right = (iconSide == IconSide.LEFT) ? (getPaddingLeft() + clearIcon.getIntrinsicWidth()) : getWidth();

            boolean tappedX = (x >= left) && (x <= right) && (y >= 0) && (y <= (getBottom() - getTop()));
            if (tappedX) {
                // Down and move events inside the zone are consumed so the field ignores them, but
                // clearing happens only on ACTION_UP. The empty text then hides the icon through
                // onTextChanged.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
                return true;
            }
        }
        // Returning false for touches outside the icon lets EditText handle them normally.
        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] compounds = getCompoundDrawables();
        boolean wasVisible = (getDisplayedDrawable() != null);
        // Rewrites the slots only when the state changes. Calling super skips updateIcon, which
        // would otherwise replace a custom clearIcon with the platform icon once the slot is
        // emptied.
        if (visible != wasVisible) {
            super.setCompoundDrawables(
                    (iconSide == IconSide.LEFT) ? (visible ? clearIcon : null) : compounds[0],
                    compounds[1],
                    (iconSide == IconSide.RIGHT) ? (visible ? clearIcon : null) : compounds[2],
                    compounds[3]);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // A drawable passed for the icon's slot becomes the new clear icon and is tinted.
        updateIcon();
    }

    public void setIconLocation(IconSide side) {
        // A shown icon leaves its old slot and shows again on the new side.
        boolean visible = getDisplayedDrawable() != null;
        // Hiding first clears the old slot, so updateIcon then reads the new side's slot.
        setClearIconVisible(false);
        iconSide = side;
        updateIcon();
        setClearIconVisible(visible);
    }

    public void setListener(ClearListener listener) {
        clearListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The stored listener runs from onFocusChange after the icon's visibility is updated.
        userFocusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }


}
