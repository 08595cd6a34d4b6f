/*
 * Mutable static state with the same defaults as the saved form. The integer division makes
 * bassStrength start at 1000 / 19 = 52.
 */
package com.free.musicz.download.fragment.player.equalizer;

/**
 * Current equalizer state shared by MusicService and EqualizerFragment.
 */
public class Settings {
    public static boolean isEqualizerEnabled;
    public static boolean isEqualizerReloaded;
    public static boolean isEditing;
    public static short bassStrength = (short) (1000 / 19);
    public static int presetPos;
    public static short reverbPreset;
    public static int[] seekbarpos = new int[5];
    public static EqualizerModel equalizerModel;
}
