package com.belvarex.slybroadcast.components;

import android.app.ActivityThread;
import android.text.Editable;
import android.text.TextWatcher;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Formats a phone field as the user types, for the region given (e.g. "US": "(201) 555-0123").
 * Every change of the text, the formatting included, is passed on to the listener. Deleting a
 * separator leaves that change unformatted, so the deletion is not undone.
 */
public class PhoneNumberWatcher implements TextWatcher {

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final AsYouTypeFormatter formatter;
    private final OnTextChangedListener listener;
    private boolean formatting;
    private boolean deletingSeparator;

    public PhoneNumberWatcher(String region, OnTextChangedListener listener) {
        // The callers hand no Context; the metadata is read from the application's assets.
        formatter = PhoneNumberUtil.createInstance(ActivityThread.currentApplication())
                .getAsYouTypeFormatter(region);
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deletingSeparator = false;
        for (int i = start; after == 0 && i < start + count; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                deletingSeparator = true;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || deletingSeparator) {
            return;
        }
        formatter.clear();
        String formatted = "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == '+') {
                formatted = formatter.inputDigit(c);
            }
        }
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
