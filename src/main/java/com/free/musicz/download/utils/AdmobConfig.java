/*
 * Ad unit ids for full-screen and banner ads, as mutable statics.
 */
package com.free.musicz.download.utils;

public class AdmobConfig {
    public static String FULL_SCREEN = "ca-app-pub-3940256099942544/1033173712";
    public static String BANNER = "ca-app-pub-3940256099942544/6300978111";
}
