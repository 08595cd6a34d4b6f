/*
 * Keeps install time, launch count and opt-out in the rate_this_app preferences and mirrors them
 * in static fields. onCreate must run on each launch before shouldShowRateDialog, which reads only
 * those static fields. showRateDialog's button handlers update both the preferences and the
 * fields. init replaces the default thresholds of 7 days and 10 launches.
 */
package com.free.musicz.download.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a rating once the app was installed at least the configured days ago and launched at
 * least the configured times. "Later" starts both counts again; "Rate" and "Never" stop asking.
 */
public class RateThisApp {
    private static final String PREF_NAME = "rate_this_app";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private static Config config = new Config(7, 10);
    private static long installDate;
    private static int launchTimes;
    private static boolean optOut;

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Records the first launch time only once; 0 means the key is missing.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // Counts this launch. The reads below already see these edits, because apply updates the
        // in-memory preferences at once.
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
        installDate = pref.getLong(KEY_INSTALL_DATE, 0);
        launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        optOut = pref.getBoolean(KEY_OPT_OUT, false);
    }

    public static boolean shouldShowRateDialog() {
        if (optOut) {
            return false;
        }
        // 24L makes the product a long, so large day counts don't overflow int; 7 days gives
        // 604800000 ms.
        long threshold = config.days * 24L * 60 * 60 * 1000;
        // Both limits must be met: 12 launches within 3 days of install still return false.
        return launchTimes >= config.launches && System.currentTimeMillis() - installDate >= threshold;
    }

    public static void showRateDialog(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    // The opt-out is stored before the store link is opened, so the dialog stops
                    // even when no activity handles the market link.
                    pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    optOut = true;
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    // Restarts both counts from now, so the full days and launches must pass again
                    // before the next prompt.
                    pref.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).apply();
                    installDate = System.currentTimeMillis();
                    launchTimes = 0;
                })
                .setNegativeButton("Never", (dialog, which) -> {
                    pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    optOut = true;
                })
                .show();
    }

    public static class Config {
        private final int days;
        private final int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }
}
