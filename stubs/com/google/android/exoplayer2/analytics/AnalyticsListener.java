// Stand-in for ExoPlayer's AnalyticsListener (not the real library): only the audio session report.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    final class EventTime {
    }

    default void onAudioSessionId(EventTime eventTime, int audioSessionId) {
    }
}
