package com.github.mikephil.charting.data;

/**
 * Stands in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data): one slice, its
 * value and label.
 */
public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label, Object data) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
