package com.belvarex.slybroadcast.beans;

/**
 * A choice of a spinner: the name shown and the value stored for it.
 */
public class NamedUrl {
    private final String name;
    private final String url;

    public NamedUrl(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
