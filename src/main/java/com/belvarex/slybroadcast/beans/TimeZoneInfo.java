/*
 * Holder for the account's time zone name and its short form, both strings that are stored as
 * given and are null until set.
 */
package com.belvarex.slybroadcast.beans;

/**
 * The account's time zone and its abbreviation.
 */
public class TimeZoneInfo {
    private String timeZone;
    private String abbreviation;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
