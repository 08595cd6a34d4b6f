package com.free.musicz.download.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Carries the SupportFragment to start; the field is public, so it can be reassigned after
 * construction.
 */
public class StartFragmentEvent {
    public SupportFragment targetFragment;

    public StartFragmentEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
