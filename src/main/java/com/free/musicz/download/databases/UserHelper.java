/*
 * Stores downloaded items in one tbl_music table of a SQLite database, which SQLiteAssetHelper
 * opens from the bundled dldb.sqlite3 asset. insertMusic writes music tracks and insertFile writes
 * generic files into that same table. getListMusic reads every row back and tells the two kinds
 * apart by the "file_" id prefix that insertFile adds. checkExist looks up an id, and insertMusic
 * uses it to decide whether isTag 0 deletes a track. Each method logs and swallows its failures,
 * so callers get a partial list, false or no change rather than an exception.
 */
package com.free.musicz.download.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.free.musicz.download.model.Music;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.AppUtils;
import com.orhanobut.logger.Logger;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "dldb.sqlite3";
    private static final int DATABASE_VERSION = 1;
    private Context context;

    public UserHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Returns UrlDownload and Music objects mixed in cursor order, so callers must check the type
     * of each element. If reading fails partway, the list holds only the rows read before the
     * failure.
     */
    public List<Object> getListMusic() {
        List<Object> musicArrayList = new ArrayList<>();
        Cursor cur = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "select * from tbl_music";
            cur = db.rawQuery(selectQuery, null);
            while (cur.moveToNext()) {
                // ids prefixed with "file_" are generic downloaded files, the rest are music entries
                if (cur.getString(cur.getColumnIndex("id")).startsWith("file_")) {
                    UrlDownload dl = new UrlDownload();
                    dl.setId(cur.getString(cur.getColumnIndex("id")));
                    dl.setDownloadId(cur.getInt(cur.getColumnIndex("downloadId")));
                    dl.setName(cur.getString(cur.getColumnIndex("name")));
                    // For file rows the desc column holds the formatted size and the thumb column
                    // holds the type text that insertFile wrote. They map back here to quatity and
                    // mineType.
                    dl.setQuatity(cur.getString(cur.getColumnIndex("desc")));
                    dl.setUrl(cur.getString(cur.getColumnIndex("url")));
                    dl.setPath(cur.getString(cur.getColumnIndex("path")));
                    dl.setMineType(cur.getString(cur.getColumnIndex("thumb")));
                    musicArrayList.add(dl);
                } else {
                    Music music = new Music();
                    music.setId(cur.getString(cur.getColumnIndex("id")));
                    music.setDownloadId(cur.getInt(cur.getColumnIndex("downloadId")));
                    music.setName(cur.getString(cur.getColumnIndex("name")));
                    music.setDesc(cur.getString(cur.getColumnIndex("desc")));
                    // The url column is not read for music rows. Both url and path take the path
                    // column, and the Uri on the next line is built from that local file.
                    music.setUrl(cur.getString(cur.getColumnIndex("path")));
                    music.setPath(cur.getString(cur.getColumnIndex("path")));
                    music.setUri(Uri.fromFile(new File(music.getUrl())));
                    music.setThumb(cur.getString(cur.getColumnIndex("thumb")));
                    musicArrayList.add(music);
                }
            }
            cur.close();
        } catch (Exception e) {
            Log.e("", e.toString());
            if (cur != null) cur.close();
        }
        return musicArrayList;
    }

    /**
     * isTag 0 deletes by urlDownload.getId(); any other value inserts with id "file_" +
     * downloadId. A delete only matches that row if getId() returns the same string, e.g.
     * "file_42" for downloadId 42.
     */
    public void insertFile(UrlDownload urlDownload, int isTag) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase sqLiteDB = this.getWritableDatabase();
            if (isTag == 0) {
                sqLiteDB.execSQL("delete from tbl_music where id = ?", new Object[]{urlDownload.getId()});
            } else {
                String sqlInsertMedia = "INSERT INTO tbl_music (id, downloadId, name, [desc],thumb, path, url) VALUES (?,?,?,?,?,?,?)";
                stmt = sqLiteDB.compileStatement(sqlInsertMedia);
                stmt.bindString(1, "file_" + urlDownload.getDownloadId());
                stmt.bindLong(2, urlDownload.getDownloadId());
                stmt.bindString(3, urlDownload.getName());
                // desc receives the size already formatted for display rather than the raw number,
                // and thumb receives the file type as text.
                stmt.bindString(4, AppUtils.formatFileSize(urlDownload.getSize()));
                stmt.bindString(5, String.valueOf(urlDownload.getTypeFile()));
                stmt.bindString(6, urlDownload.getPath());
                stmt.bindString(7, urlDownload.getUrl());
                stmt.execute();
                stmt.close();
                sqLiteDB.close();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            // A failed insert still gives back its statement and the database.
            if (stmt != null) stmt.close();
            close();
        }
    }

    /**
     * With isTag 0, an existing row with this track's id is deleted. Every other case inserts a
     * row under the track's own id. A track id starting with "file_" would be read back by
     * getListMusic as a UrlDownload, not a Music.
     */
    public void insertMusic(Music music, int isTag) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase sqLiteDB = this.getWritableDatabase();
            // When isTag is 0 but no row has this id, control falls through to the insert, so a 0
            // call on a new id adds the track.
            if (isTag == 0 && checkExist(music.getId())) {
                sqLiteDB.execSQL("delete from tbl_music where id = ?", new Object[]{music.getId()});
            } else {
                String sqlInsertMedia = "INSERT INTO tbl_music (id, downloadId, name, [desc],thumb, path, url) VALUES (?,?,?,?,?,?,?)";
                stmt = sqLiteDB.compileStatement(sqlInsertMedia);
                // bindString rejects null, so a null field aborts the insert; the catch below logs
                // it and closes.
                stmt.bindString(1, music.getId());
                stmt.bindLong(2, music.getDownloadId());
                stmt.bindString(3, music.getName());
                stmt.bindString(4, music.getDesc());
                stmt.bindString(5, music.getThumb());
                stmt.bindString(6, music.getPath());
                stmt.bindString(7, music.getUrl());
                stmt.execute();
                stmt.close();
                sqLiteDB.close();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            // A failed insert still gives back its statement and the database.
            if (stmt != null) stmt.close();
            close();
        }
    }

    /**
     * Returns true as soon as one row with this id is found, closing the cursor before returning.
     * No match or any error gives false.
     */
    public boolean checkExist(String id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT * FROM tbl_music WHERE id = ?";
            Cursor mCursor = db.rawQuery(selectQuery, new String[]{id});
            while (mCursor.moveToNext()) {
                mCursor.close();
                return true;
            }
            mCursor.close();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return false;
    }

}
