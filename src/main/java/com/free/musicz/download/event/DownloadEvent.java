/*
 * Wraps a list of UrlDownload entries as one event object; the constructor stores the list
 * reference it is given.
 */
package com.free.musicz.download.event;

import com.free.musicz.download.model.UrlDownload;

import java.util.List;

public class DownloadEvent {
    private List<UrlDownload> listDownload;

    public DownloadEvent(List<UrlDownload> listDownload) {
        this.listDownload = listDownload;
    }

    public List<UrlDownload> getListDownload() {
        return listDownload;
    }
}
