// Stand-in for ExoPlayer's DashMediaSource (not the real library): MediaPlayer plays the Uri.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DashMediaSource {
    public static final class Factory {
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DefaultDataSourceFactory dataSourceFactory) {
        }

        public MediaSource createMediaSource(Uri uri) {
            return new MediaSource(uri);
        }
    }
}
