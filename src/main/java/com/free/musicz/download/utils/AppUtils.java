package com.free.musicz.download.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    public int convertDpIntoPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The app's external files folder, or its internal files folder when no external storage is
     * mounted.
     */
    public String getRootDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public String convertTime(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The video id from a watch link ("...watch?v=ID&...") or a short link (".../ID").
     */
    public static String extractVideoIdFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("v");
        return id != null ? id : uri.getLastPathSegment();
    }

    /**
     * No analytics service runs here: the event and its bundle are logged.
     */
    public static void logEvent(Context context, String event, Bundle bundle) {
        Logger.d("event " + event + (bundle == null ? "" : " " + bundle));
    }
}
