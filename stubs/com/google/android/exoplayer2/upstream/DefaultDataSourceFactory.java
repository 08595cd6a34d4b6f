// Stand-in for ExoPlayer's DefaultDataSourceFactory (not the real library): MediaPlayer does the loading.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DefaultHttpDataSourceFactory baseFactory) {
    }
}
