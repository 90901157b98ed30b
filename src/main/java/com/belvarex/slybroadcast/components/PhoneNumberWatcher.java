package com.belvarex.slybroadcast.components;

import android.telephony.PhoneNumberFormattingTextWatcher;

/**
 * Formats a phone field as the user types, for the region given (e.g. "US": "(201) 555-0123").
 * Every change of the text, the formatting included, is passed on to the listener.
 */
public class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final OnTextChangedListener listener;

    public PhoneNumberWatcher(String region, OnTextChangedListener listener) {
        super(region);
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        listener.onTextChanged(s, start, before, count);
    }
}
