/*
 * Describes one file to download: its source url, media type, size, target name and path, and the
 * progress fields status and currByte. fromFileType builds an entry from a JSON answer; every
 * other member is plain access. quatity starts as an empty string rather than null.
 */
package com.free.musicz.download.model;

import android.net.Uri;

import org.json.JSONObject;

public class UrlDownload {
    private String id;
    private int downloadId;
    private String name;
    private String quatity = "";
    private String url;
    private String path;
    private String mineType;
    private long size;
    private int typeFile;
    private int status;
    private long currByte;
    private boolean fastDownload;

    /**
     * Builds an entry from AppApi.getFileType's answer {"url","fileType","fileSize"}.
     */
    public static UrlDownload fromFileType(JSONObject answer) {
        UrlDownload d = new UrlDownload();
        d.url = answer.optString("url");
        // optString returns an empty string for a missing key, so mineType is never null when
        // startsWith runs.
        d.mineType = answer.optString("fileType");
        // A missing, non-numeric or negative fileSize becomes 0, because optLong returns 0 in the
        // first two cases.
        d.size = Math.max(0, answer.optLong("fileSize"));
        // Example: audio/mpeg gives 1, video/mp4 gives 2, and an empty or other type gives 0.
        d.typeFile = d.mineType.startsWith("audio") ? 1 : d.mineType.startsWith("video") ? 2 : 0;
        // Example: a url ending in /a/song.mp3 gives song.mp3. An empty url or a bare host has no
        // last segment and yields null.
        String name = Uri.parse(d.url).getLastPathSegment();
        // A null or blank segment falls back to file_ plus the current millis. Slashes, which can
        // appear in a decoded segment, become underscores.
        d.name = name == null || name.trim().isEmpty() ? "file_" + System.currentTimeMillis() : name.replace('/', '_');
        return d;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuatity() {
        return quatity;
    }

    public void setQuatity(String quatity) {
        this.quatity = quatity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMineType() {
        return mineType;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(int typeFile) {
        this.typeFile = typeFile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurrByte() {
        return currByte;
    }

    public void setCurrByte(long currByte) {
        this.currByte = currByte;
    }

    public boolean isFastDownload() {
        return fastDownload;
    }
}
