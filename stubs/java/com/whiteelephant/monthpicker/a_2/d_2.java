package com.whiteelephant.monthpicker.a_2;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Stands in for the month/year picker dialog builder (com.whiteelephant.monthpicker), under the
 * name SignUpFragment uses. a() builds a dialog with a month wheel and a year wheel: each change
 * is reported to the month or year listener, and OK reports both to the date-set listener.
 */
public class d_2 {
    private final Context context;
    private final f_2 dateSetListener;
    private int month;
    private int year;
    private int minYear = 1900;
    private int maxYear = 2100;
    private g_2 monthListener;
    private h_2 yearListener;

    public d_2(Context context, f_2 dateSetListener, int year, int month) {
        this.context = context;
        this.dateSetListener = dateSetListener;
        this.year = year;
        this.month = month;
    }

    /** Month (0-11) shown first. */
    public d_2 b(int month) {
        this.month = month;
        return this;
    }

    /** First year offered. */
    public d_2 g(int minYear) {
        this.minYear = minYear;
        return this;
    }

    /** Year shown first. */
    public d_2 c(int year) {
        this.year = year;
        return this;
    }

    /** Last year offered. */
    public d_2 e(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public d_2 j(g_2 monthListener) {
        this.monthListener = monthListener;
        return this;
    }

    public d_2 k(h_2 yearListener) {
        this.yearListener = yearListener;
        return this;
    }

    public AlertDialog a() {
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(month);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (monthListener != null)
                monthListener.a(newVal);
        });

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (yearListener != null)
                yearListener.a(newVal);
        });

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(monthPicker, half);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(half));

        return new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (dateSetListener != null)
                        dateSetListener.a(monthPicker.getValue(), yearPicker.getValue());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
