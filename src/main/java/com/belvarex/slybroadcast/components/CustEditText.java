package com.belvarex.slybroadcast.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field, used in layouts and found by id.
 */
public class CustEditText extends EditText {

    public CustEditText(Context context) {
        super(context);
    }

    public CustEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
