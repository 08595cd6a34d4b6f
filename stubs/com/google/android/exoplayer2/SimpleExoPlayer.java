// Stand-in for ExoPlayer's SimpleExoPlayer (not the real library): hands playback to android.media.MediaPlayer
// on one fixed audio session and reports ExoPlayer's states to its listeners on the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each prepare releases the previous MediaPlayer and plays the source's Uri on a new one, whatever
 * the stream type, keeping the session id generated at build. Callbacks from a released player are
 * dropped by the identity checks. The session id reaches analytics listeners once, on the first
 * prepare. Errors release the player, set the state to idle and go only to onPlayerError. Position
 * and duration read 0 and TIME_UNSET until ready or ended, and seeks are cast to int milliseconds.
 */
public class SimpleExoPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int audioSessionId;
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady, sessionReported;
    private float volume = 1f;

    private SimpleExoPlayer(Context context) {
        this.context = context;
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        if (audioSessionId > 0) mp.setAudioSessionId(audioSessionId);
        else audioSessionId = mp.getAudioSessionId();
        mp.setVolume(volume, volume);
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            if (playWhenReady) p.start();
            setState(Player.STATE_READY);
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer) setState(Player.STATE_ENDED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        if (!sessionReported) {
            sessionReported = true;
            handler.post(() -> {
                for (AnalyticsListener l : analyticsListeners) l.onAudioSessionId(new AnalyticsListener.EventTime(), audioSessionId);
            });
        }
        setState(Player.STATE_BUFFERING);
        try {
            mp.setDataSource(context, mediaSource.uri);
            mp.prepareAsync();
        } catch (Exception e) {
            handler.post(() -> {
                if (mp == mediaPlayer) fail(e);
            });
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (state == Player.STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        setState(state);
    }

    public boolean isPlaying() {
        return state == Player.STATE_READY && playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        if (hasMedia()) mediaPlayer.seekTo((int) positionMs);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void stop() {
        releaseMediaPlayer();
        if (state != Player.STATE_IDLE) setState(Player.STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        state = Player.STATE_IDLE;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    private boolean hasMedia() {
        return mediaPlayer != null && (state == Player.STATE_READY || state == Player.STATE_ENDED);
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, newState);
    }

    private void fail(Exception e) {
        releaseMediaPlayer();
        state = Player.STATE_IDLE;
        ExoPlaybackException error = new ExoPlaybackException(e);
        for (Player.EventListener l : listeners) l.onPlayerError(error);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }
}
