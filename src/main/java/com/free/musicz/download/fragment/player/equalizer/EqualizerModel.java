/*
 * Holds one snapshot of bass strength, preset position, reverb preset and band levels.
 * setSeekbarpos keeps the caller's array instead of copying it.
 */
package com.free.musicz.download.fragment.player.equalizer;

/**
 * Equalizer values as read by MusicService when it builds the audio effects.
 */
public class EqualizerModel {
    private short bassStrength;
    private int presetPos;
    private short reverbPreset;
    /**
     * Five zero levels until setSeekbarpos replaces them.
     */
    private int[] seekbarpos = new int[5];

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }

    public void setPresetPos(int presetPos) {
        this.presetPos = presetPos;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public void setSeekbarpos(int[] seekbarpos) {
        this.seekbarpos = seekbarpos;
    }
}
