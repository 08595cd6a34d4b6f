// Stand-in for PRDownloader's listener (not the real library).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
