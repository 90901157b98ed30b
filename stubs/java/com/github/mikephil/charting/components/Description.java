package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's Description (com.github.mikephil.charting.components): the text a
 * chart writes in its corner; empty writes nothing.
 */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
