// Stand-in for ExoPlayer's MediaSource (not the real library): just the media Uri SimpleExoPlayer plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class MediaSource {
    public final Uri uri;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }
}
