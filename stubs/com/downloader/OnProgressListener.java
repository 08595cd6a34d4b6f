// Stand-in for PRDownloader's listener (not the real library).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
