// Stand-in for ExoPlayer's SsMediaSource (not the real library): MediaPlayer plays the Uri.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class SsMediaSource {
    public static final class Factory {
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DefaultDataSourceFactory dataSourceFactory) {
        }

        public MediaSource createMediaSource(Uri uri) {
            return new MediaSource(uri);
        }
    }
}
