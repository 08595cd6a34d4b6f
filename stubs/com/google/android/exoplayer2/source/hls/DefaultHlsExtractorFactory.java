// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (not the real library).
package com.google.android.exoplayer2.source.hls;

public final class DefaultHlsExtractorFactory {
    public DefaultHlsExtractorFactory(int payloadReaderFlags, boolean exposeCea608WhenMissingDeclarations) {
    }
}
