/*
 * Wraps one SharedPreferences file, app_pref, behind a single static instance. put chooses the
 * typed setter from the value's runtime class and stores anything else as its toString text. get
 * chooses the getter from the requested class and treats every other class as String.
 * EqualizerFragment uses put to store its JSON under "equalizer".
 */
package com.free.musicz.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences. init must run once (App.onCreate) before getInstance is used; a missing
 * key reads as "", 0 or false.
 */
public class AppPref {
    private static AppPref instance;
    private final SharedPreferences pref;

    private AppPref(Context context) {
        pref = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept so that the instance holds no activity.
        instance = new AppPref(context.getApplicationContext());
    }

    public static AppPref getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = pref.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Floats, doubles and other objects are stored as text. A null value removes the key,
            // as SharedPreferences treats putString with null as a removal.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        if (type == Integer.class) {
            return (T) Integer.valueOf(pref.getInt(key, 0));
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(pref.getBoolean(key, false));
        } else if (type == Long.class) {
            return (T) Long.valueOf(pref.getLong(key, 0L));
        }
        // Any class other than Integer, Boolean or Long is read as a String, and the String is
        // returned for every such class.
        return (T) pref.getString(key, "");
    }
}
