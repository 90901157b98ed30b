package com.belvarex.slybroadcast.beans;

import java.io.Serializable;

/**
 * A credit plan: title = price label, summary = number of messages, key = the text shown for it.
 */
public class ItemSummary implements Serializable {
    private String key;
    private String summary;
    private String title;
    private boolean active;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
