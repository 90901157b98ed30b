package com.belvarex.slybroadcast.beans;

import java.io.Serializable;

/**
 * A recording from the audio list: artist = stored audio name, album = title, genre = creation date,
 * name = duration in seconds. favorite marks the row being played, visible the row picked.
 */
public class TrackInfo implements Serializable {
    private String artist;
    private String album;
    private String genre;
    private String name;
    private boolean favorite;
    private boolean visible;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
