/*
 * Holds a title, a URL and an image id, exposed only through getters; when a suggestion of this
 * type is tapped, HomeFragment loads its URL.
 */
package com.free.musicz.download.databases.history;

public class HistoryItem {
    private String title;
    private String url;
    private int imageId;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getImageId() {
        return imageId;
    }
}
