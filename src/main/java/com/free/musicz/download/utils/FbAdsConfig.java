/*
 * Placement ids for full-screen and banner video ads, as mutable statics.
 */
package com.free.musicz.download.utils;

public class FbAdsConfig {
    public static String FULL_SCREEN = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String BANNER_VIDEO = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
}
