/*
 * Serializable holder for one phone list, so it can be put into a Bundle or Intent as a whole.
 * Every string field stays null until it is set.
 */
package com.belvarex.slybroadcast.beans;

import java.io.Serializable;

/**
 * A phone list: title = list id, subtitle = list name, url = number of phones.
 */
public class SelectableLink implements Serializable {
    private String title;
    private String subtitle;
    private String url;
    /**
     * The selection flag is kept on the item itself, so a list of these can record which entries
     * are picked. It starts false.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
