package com.belvarex.slybroadcast.beans;

/**
 * One phone number of a list or of a campaign's delivery report.
 */
public class KeyValuePair {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
