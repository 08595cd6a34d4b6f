/*
 * Carries a single flag saying whether the bottom bar should be shown.
 */
package com.free.musicz.download.event;

public class BottomBarEvent {
    private boolean isShow = true;

    public BottomBarEvent(boolean show) {
        isShow = show;
    }

    public boolean isShow() {
        return isShow;
    }
}
