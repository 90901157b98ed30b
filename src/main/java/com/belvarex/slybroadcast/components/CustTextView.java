package com.belvarex.slybroadcast.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used in layouts and found by id.
 */
public class CustTextView extends TextView {

    public CustTextView(Context context) {
        super(context);
    }

    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
