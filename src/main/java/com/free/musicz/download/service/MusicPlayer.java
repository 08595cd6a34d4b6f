/*
 * Wraps one shared MusicService and forwards playback control, queue queries and audio-effect
 * getters to it. bindService starts and binds the service. When the connection arrives, the
 * binder's service replaces the instance created with the field, the static bound flag turns true
 * and the registered listener is told. Calls made before that reach the field's own MusicService.
 * unBindService releases the connection only while the flag is set.
 */
package com.free.musicz.download.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Build;
import android.os.IBinder;

import com.free.musicz.download.model.Music;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MusicPlayer {

    /**
     * Holds a MusicService created here until onServiceConnected replaces it with the bound
     * service's instance.
     */
    private MusicService musicService = new MusicService();
    private BoundListener boundListener;
    /**
     * Static, so every caller sees the same flag: true from connection until a disconnect or
     * unBindService.
     */
    public static boolean mServiceBound = false;

    private static MusicPlayer instance;

    public void setBoundListener(BoundListener boundListener) {
        this.boundListener = boundListener;
    }

    /**
     * The first check skips the lock once the instance exists, and getSync checks again under the
     * class lock before creating one.
     */
    public static MusicPlayer get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized MusicPlayer getSync() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Both bindService and unBindService use this one object, because unbindService has to be
     * given the same connection that was bound.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.ServiceBinder binder = (MusicService.ServiceBinder) service;
            musicService = binder.getService();
            mServiceBound = true;
            // setBoundListener must run before the service connects, since the listener is called
            // here without a null check.
            boundListener.onBound();
        }
    };

    public Equalizer getEqualizer() {
        return musicService.getEqualizer();
    }

    public BassBoost getBassBoost() {
        return musicService.getBassBoost();
    }

    public PresetReverb getPresetReverb() {
        return musicService.getPresetReverb();
    }

    public int getStatus() {
        return musicService.getStatus();
    }

    public List<Music> getListMusic() {
        return musicService.getListMusic();
    }

    public int getCurrPos() {
        return musicService.getCurrPos();
    }

    public Music getMusic() {
        return musicService.getMusic();
    }

    public SimpleExoPlayer getPlayer() {
        return musicService.getPlayer();
    }

    public int getAudioSessionId() {
        return musicService.getPlayer().getAudioSessionId();
    }

    /**
     * A failed start is logged and the service is bound all the same, which creates it.
     */
    public void bindService(Context context) {
        try {
            Intent intent = new Intent(context, MusicService.class);
            // From Android O a background start needs startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent);
            else
                context.startService(intent);
            // With BIND_AUTO_CREATE, binding creates the service if it is not already running.
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.e(e.toString());
            context.bindService(new Intent(context, MusicService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unBindService(Context context){
        try {
            // Skips unbinding when not bound, because unbindService throws for a connection that
            // is not registered.
            if (mServiceBound) {
                context.unbindService(mServiceConnection);
                mServiceBound = false;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public boolean isPlaying() {
        // Returns false instead of failing when no service object is held.
        if (musicService != null) {
            return musicService.isPlaying();
        }
        return false;
    }

    public void play(List<Music> listMusic, int currPos) {
        // A failure to start playback is only logged, so the caller gets no signal of it.
        try {
            musicService.playMusic(listMusic, currPos);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void playOrPause() {
        musicService.playOrPause();
    }

    public void next() {
        musicService.next();
    }

    public void prev() {
        musicService.prev();
    }

    public interface BoundListener {
        void onBound();
    }

}
