package com.free.musicz.download.event;

import com.free.musicz.download.model.UrlDownload;

/**
 * Pairs a UrlDownload with an int type code in one event object; both are set in the constructor
 * and only read afterwards.
 */
public class ProgressDownloadEvent {
    private UrlDownload urlDownload;
    private int type;

    public ProgressDownloadEvent(UrlDownload urlDownload, int type) {
        this.urlDownload = urlDownload;
        this.type = type;
    }

    public UrlDownload getUrlDownload() {
        return urlDownload;
    }

    public int getType() {
        return type;
    }
}
