/*
 * Immutable triple of name, thumbnail and url, set once in the constructor and only read
 * afterwards.
 */
package com.free.musicz.download.model;

public class Site {
    private String name;
    private String thumb;
    private String url;

    public Site(String name, String thumb, String url) {
        this.name = name;
        this.thumb = thumb;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
