// Stand-in for the tub extractor's LinkHandler (not the real library): the watch page link.
package com.free.musicz.download.tub.linkhandler;

public class LinkHandler {
    public final String originalUrl, url, id;

    public LinkHandler(String originalUrl, String url, String id) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.id = id;
    }
}
