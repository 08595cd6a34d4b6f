package com.free.musicz.download.event;

/**
 * Carries two tab indices, current and position; the constructor always overwrites their zero
 * starting values.
 */
public class SwitchTabEvent {
    private int current = 0;
    private int position = 0;

    public SwitchTabEvent(int current, int position) {
        this.current = current;
        this.position = position;
    }

    public int getCurrent() {
        return current;
    }

    public int getPosition() {
        return position;
    }
}
