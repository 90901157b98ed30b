package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data): the slices and
 * their colours (used in turn); values are written inside their slices.
 */
public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE }

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setYValuePosition(ValuePosition position) {
        // the only position there is
    }
}
