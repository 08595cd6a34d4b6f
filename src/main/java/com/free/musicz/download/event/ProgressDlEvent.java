/*
 * Carries one progress report for the item with the given music id: a progress count, its total
 * and a status code. All of them are set in the constructor and only read afterwards.
 */
package com.free.musicz.download.event;

public class ProgressDlEvent {
    private long progress = 0;
    private long total = 0;
    private String musicId;
    private int status = -1;

    public ProgressDlEvent(String musicId, long progress, long total, int status) {
        this.musicId = musicId;
        this.progress = progress;
        this.total = total;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public String getMusicId() {
        return musicId;
    }
}
