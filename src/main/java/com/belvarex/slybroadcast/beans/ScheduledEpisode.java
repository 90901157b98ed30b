package com.belvarex.slybroadcast.beans;

import java.io.Serializable;

/**
 * A campaign: title = campaign id, type = campaign title, subtitle = number of recipients,
 * date = delivery time, link = caller id, author = list name, description = list id, image = audio
 * title, url = stored audio name, duration = delivered, count = success percent, status = its state.
 * selected marks the card whose audio is playing.
 */
public class ScheduledEpisode implements Serializable {
    private String title;
    private String type;
    private String subtitle;
    private String date;
    private String link;
    private String author;
    private String description;
    private String image;
    private String url;
    private String duration;
    private String count;
    private String status;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
