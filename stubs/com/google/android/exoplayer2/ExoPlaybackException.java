// Stand-in for ExoPlayer's ExoPlaybackException (not the real library).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
