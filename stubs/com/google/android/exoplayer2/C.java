// Stand-in for ExoPlayer's C constants (not the real library).
package com.google.android.exoplayer2;

public final class C {
    public static final int TYPE_DASH = 0, TYPE_SS = 1, TYPE_HLS = 2, TYPE_OTHER = 3;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
