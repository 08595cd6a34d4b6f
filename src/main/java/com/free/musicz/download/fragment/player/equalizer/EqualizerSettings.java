package com.free.musicz.download.fragment.player.equalizer;

/**
 * Saved form of the equalizer (Gson JSON under the "equalizer" preference). Defaults apply to "{}".
 */
public class EqualizerSettings {
    public short bassStrength = (short) (1000 / 19);
    public int presetPos;
    public short reverbPreset;
    public int[] seekbarpos = new int[5];
}
