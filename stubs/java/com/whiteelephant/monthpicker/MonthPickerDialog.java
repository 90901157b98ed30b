package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Stands in for the month/year picker dialog (com.whiteelephant.monthpicker), with the builder
 * and listeners SignUpFragment uses. Builder.build() makes a dialog with a month wheel and a year
 * wheel: each change is reported to the month or year listener, and OK reports both to the
 * date-set listener.
 */
public final class MonthPickerDialog {

    private MonthPickerDialog() {
    }

    /** Called when the dialog is confirmed, with the month (0-11) and year. */
    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    /** Called with the month (0-11) each time the user changes it. */
    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    /** Called with the year each time the user changes it. */
    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener dateSetListener;
        private int month;
        private int year;
        private int minYear = 1900;
        private int maxYear = 2100;
        private OnMonthChangedListener monthListener;
        private OnYearChangedListener yearListener;

        public Builder(Context context, OnDateSetListener dateSetListener, int year, int month) {
            this.context = context;
            this.dateSetListener = dateSetListener;
            this.year = year;
            this.month = month;
        }

        /** Month (0-11) shown first. */
        public Builder setActivatedMonth(int month) {
            this.month = month;
            return this;
        }

        /** First year offered. */
        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        /** Year shown first. */
        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        /** Last year offered. */
        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener monthListener) {
            this.monthListener = monthListener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener yearListener) {
            this.yearListener = yearListener;
            return this;
        }

        public AlertDialog build() {
            final NumberPicker monthPicker = new NumberPicker(context);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            monthPicker.setValue(month);
            monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (monthListener != null)
                    monthListener.onMonthChanged(newVal);
            });

            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setValue(year);
            yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (yearListener != null)
                    yearListener.onYearChanged(newVal);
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
                            dateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
