/*
 * Song record that can be carried in a Bundle or Intent as a Parcelable, with plain getters and
 * setters. The parcel constructor must read the fields in exactly the order that writeToParcel
 * writes them. If one order changes without the other, every later field is misread.
 */
package com.free.musicz.download.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Music implements Parcelable {
    private String id;
    private int downloadId;
    private String name;
    private String desc;
    private String thumb;
    private String path;
    private String url;
    private Uri uri;

    public Music() {
    }

    /**
     * Any string may be null: readString returns null where writeString wrote null.
     */
    protected Music(Parcel in) {
        id = in.readString();
        downloadId = in.readInt();
        name = in.readString();
        desc = in.readString();
        thumb = in.readString();
        path = in.readString();
        url = in.readString();
        // The Uri class loader is needed to rebuild the Uri; a null uri written by writeParcelable
        // reads back as null.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * The parcel framework finds this static CREATOR field by name when it rebuilds Music objects
     * and arrays.
     */
    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(downloadId);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(thumb);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
