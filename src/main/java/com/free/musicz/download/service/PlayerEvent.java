/*
 * Carries a single player state code as an event value, using the constants 1 to 5 for idle,
 * buffering, ready, ended and error.
 */
package com.free.musicz.download.service;

public class PlayerEvent {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    public static final int STATE_ERROR = 5;

    private int typeEvent;

    public PlayerEvent(int typeEvent) {
        this.typeEvent = typeEvent;
    }

    public int getTypeEvent() {
        return typeEvent;
    }
}
