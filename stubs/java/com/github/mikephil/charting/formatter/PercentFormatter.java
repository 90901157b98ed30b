package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stands in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter): writes
 * a value as a percentage with one decimal, e.g. "77.0 %".
 */
public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
