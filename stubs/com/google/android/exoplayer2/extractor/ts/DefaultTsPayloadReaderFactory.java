// Stand-in for ExoPlayer's DefaultTsPayloadReaderFactory (not the real library): the flag only.
package com.google.android.exoplayer2.extractor.ts;

public final class DefaultTsPayloadReaderFactory {
    public static final int FLAG_ALLOW_NON_IDR_KEYFRAMES = 1;
}
