/*
 * Plays a list of Music tracks in the background through one ExoPlayer and keeps a foreground
 * notification with a play/pause button in step with it. Bound clients reach the service through
 * ServiceBinder and call playMusic, next, prev or playOrPause, while notification taps come back
 * as actions to onStartCommand. play() picks a source for each track: a matching .mp3 in the app's
 * root directory, or else a stream URL, which for "TubeDl_" and "NhacVn_" ids may first be looked
 * up asynchronously and then fed back into play(). Player state changes set a shared status field,
 * refresh the notification, are posted on EventBus as PlayerEvent, and a finished track moves on
 * to the next one. Audio focus, phone calls and unplugged headphones pause or resume playback, and
 * equalizer, bass and reverb effects are rebuilt from saved settings whenever the player reports
 * an audio session id.
 */
package com.free.musicz.download.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.free.musicz.download.R;
import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.fragment.player.equalizer.EqualizerModel;
import com.free.musicz.download.fragment.player.equalizer.EqualizerSettings;
import com.free.musicz.download.fragment.player.equalizer.Settings;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.networking.AppApi;
import com.free.musicz.download.tub.ServiceList;
import com.free.musicz.download.tub.linkhandler.LinkHandler;
import com.free.musicz.download.tub.services.youtube.extractors.YoutubeStreamExtractor;
import com.free.musicz.download.tub.stream.AudioStream;
import com.free.musicz.download.utils.AppPref;
import com.free.musicz.download.utils.AppUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener, Player.EventListener, AppApi.Callback {

    /**
     * Handed to every bound client from onBind, so each client gets this same service instance
     * through getService().
     */
    private IBinder mBinder = new ServiceBinder();

    /**
     * Action strings carried by the PendingIntents from retrievePlaybackAction and matched in
     * onStartCommand's switch.
     */
    public static final String NEXT_ACTION = "com.free.videoz.download.NEXT_ACTION";
    public static final String PAUSE_ACTION = "com.free.videoz.download.PAUSE_ACTION";
    public static final String PREVIOUS_ACTION = "com.free.videoz.download.PREVIOUS_ACTION";
    private AudioManager audioManager;

    /**
     * Created once in initMusicPlayer and reused for every track, because play() only calls
     * prepare with a new source.
     */
    private SimpleExoPlayer player;

    private TelephonyManager telephonyManager;
    /**
     * Set only when a call interrupts music that was playing, so hanging up resumes playback only
     * if a call paused it.
     */
    private boolean onGoingCall = false;
    /**
     * Acquired in play() for streaming and released by pause() and stop() through wifiLockRelease.
     */
    private WifiManager.WifiLock wifiLock;
    private AppApi appApi;

    private Equalizer mEqualizer;
    private BassBoost bassBoost;
    private PresetReverb presetReverb;
    NotificationManagerCompat notificationManager;

    /**
     * Index into listMusic of currMusic; playMusic, next and prev keep currMusic equal to
     * listMusic.get(currPos).
     */
    private int currPos = 0;

    private List<Music> listMusic;

    private Music currMusic;

    // The track whose nhac.vn detail was asked for last.
    private Music detailMusic;

    /**
     * Holds one of the Player.STATE_* values or PlayerEvent.STATE_ERROR, written by the player
     * listeners and onError and posted on EventBus.
     */
    private int status = Player.STATE_IDLE;

    /**
     * The same id is used by showNotification, updateNotification and clearNotification, so each
     * new notification replaces the one before it.
     */
    public static final int notificationId = 10000000;

    /**
     * Shared by every data source factory built in buildMediaSource, so bandwidth estimates carry
     * over from one track to the next.
     */
    private DefaultBandwidthMeter bandwidthMeter;

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    public PresetReverb getPresetReverb() {
        return presetReverb;
    }

    public int getStatus() {
        return status;
    }


    public List<Music> getListMusic() {
        return listMusic;
    }

    public int getCurrPos() {
        return currPos;
    }

    public Music getMusic() {
        return currMusic;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Lets a bound client call the service's public methods directly, in the same process.
     */
    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * ACTION_AUDIO_BECOMING_NOISY fires when audio output is about to switch to the speaker, for
     * example when headphones are unplugged, so playback pauses instead of going loud.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause();
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before initMusicPlayer and before any buildMediaSource call, because both use
        // it.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();
        notificationManager = NotificationManagerCompat.from(this);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mcScPAmpLock");

        onGoingCall = false;

        // Manage incoming phone calls during playback. Pause the player on an incoming call,
        // Resume on hang up.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Paired with unregisterReceiver in onDestroy; the receiver lives as long as the service
        // does.
        registerReceiver(becomingNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // Runs last, after audioManager and wifiLock exist, because the player callbacks it
        // installs use them.
        initMusicPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * onUnbind runs once all clients have unbound, so the service stops itself and goes through
     * onDestroy.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopSelf();
        return super.onUnbind(intent);
    }

    /**
     * Handles both plain starts and the notification buttons. Audio focus is requested on every
     * start, and if it is refused the player is stopped before the action runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stop();
        }

        // A null intent becomes "", which matches no case and does nothing. A non-null intent
        // without an action gives null, and only that case shows the welcome notification.
        String action = intent == null ? "" : intent.getAction();
        if (action != null)
            switch (action) {
                case PAUSE_ACTION:
                    playOrPause();
                    break;
                case NEXT_ACTION:
                    next();
                    break;
                case PREVIOUS_ACTION:
                    prev();
                    break;
            }
        else
            showNotification();

        // START_STICKY lets the system recreate the service after killing it; the restart delivers
        // a null intent, which the check above turns into a no-op.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Releases audio focus and the wifi lock through pause() before the player and the effects
        // bound to its audio session are released.
        pause();
        player.release();
        player.removeListener(this);
        if (mEqualizer != null) {
            mEqualizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (presetReverb != null) {
            presetReverb.release();
        }
        // Cleared so that band levels are not pushed into a new equalizer until the flag is set
        // again.
        Settings.isEditing = false;
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Undoes the registerReceiver call from onCreate.
        unregisterReceiver(becomingNoisyReceiver);
        clearNotification();
        notificationManager = null;
        super.onDestroy();
    }


    /**
     * AUDIOFOCUS_GAIN also arrives after a transient loss or a duck, and then resumes playback. A
     * permanent loss stops the player instead of pausing it.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restores volume after a duck to 0.1 and resumes the current track where it was.
                player.setVolume(0.8f);
                player.setPlayWhenReady(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    pause();
                }
                break;
            // Ducking only lowers the volume to 0.1; the GAIN case sets it back to 0.8, not to
            // full volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    player.setVolume(0.1f);
                }
                break;
        }
    }

    // check if the service is currently playing music or not
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Keeps the prepared source, so setting playWhenReady true again resumes at the same position.
     * It also gives up audio focus and the wifi lock.
     */
    public void pause() {
        player.setPlayWhenReady(false);
        audioManager.abandonAudioFocus(this);
        wifiLockRelease();
    }

    /**
     * Unlike pause(), returns the player to idle, so playback needs a new prepare through play().
     */
    public void stop() {
        player.stop();
        audioManager.abandonAudioFocus(this);
        wifiLockRelease();
    }

    /**
     * Toggles only playWhenReady, so it resumes the prepared track without rebuilding the source.
     * It is the target of the notification's play/pause button and of the call-end resume.
     */
    public void playOrPause() {
        if (player.isPlaying()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        } else {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
        // Redraws the notification so its button shows ico_pause or ico_play to match isPlaying().
        updateNotification();
    }

    /**
     * Takes a new queue and starting index. With a list of 3 and pos 5, listMusic and currPos are
     * replaced, get throws, the exception is logged, and currMusic stays the previous track.
     */
    public void playMusic(List<Music> listMusic, int pos) {
        try {
            this.listMusic = listMusic;
            currPos = pos;
            currMusic = listMusic.get(pos);
            play();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Chooses a source for currMusic. In each branch a file named rootDir + "/" + name + ".mp3" is
     * used when present. Otherwise a "TubeDl_" track without a Uri and a "NhacVn_" track with an
     * empty URL are looked up asynchronously, and the lookup calls play() again. By then the Uri
     * or URL is set, so the second call falls through to the last branch.
     */
    public void play() {
        try {
            // Taken before any network work so the wifi radio stays up while streaming with the
            // screen off.
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
            // Example: an id "TubeDl_abc" with a null Uri and no local file starts
            // TubeDownloadAsyncTask. When it finishes the Uri is set, so the next play() skips
            // this branch.
            if (currMusic.getId().startsWith("TubeDl_") && currMusic.getUri() == null) {
                AppUtils appUtils = new AppUtils();
                File path = new File(appUtils.getRootDirPath(getApplicationContext()) + "/" + currMusic.getName() + ".mp3");
                if (path.exists()) {
                    player.prepare(buildMediaSource(getBaseContext(), Uri.fromFile(path)));
                    player.setPlayWhenReady(true);
                } else {
                    new TubeDownloadAsyncTask().execute(currMusic.getUrl());
                }
            } else if (currMusic.getId().startsWith("NhacVn_") && currMusic.getUrl().isEmpty()) {
                AppUtils appUtils = new AppUtils();
                File path = new File(appUtils.getRootDirPath(getApplicationContext()) + "/" + currMusic.getName() + ".mp3");
                if (path.exists()) {
                    player.prepare(buildMediaSource(getBaseContext(), Uri.fromFile(path)));
                    player.setPlayWhenReady(true);
                } else {
                    // Remembers which track was asked for, because onResponse must store the
                    // answer on that track even if the user has moved on.
                    detailMusic = currMusic;
                    // The answer reaches onResponse or onError through the callback set on the
                    // next line, and onResponse acts only on tag 10.
                    appApi.getDetailNhacVn(currMusic.getId());
                    appApi.setCallback(this);
                }
            } else {
                // Any other id, or a looked-up track, plays from the local file if one exists and
                // otherwise from its stored Uri.
                AppUtils appUtils = new AppUtils();
                File path = new File(appUtils.getRootDirPath(getApplicationContext()) + "/" + currMusic.getName() + ".mp3");
                if (path.exists()) {
                    player.prepare(buildMediaSource(getBaseContext(), Uri.fromFile(path)));
                } else {
                    player.prepare(buildMediaSource(getBaseContext(), currMusic.getUri()));
                }
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps around the queue: with 3 tracks and currPos 2 it moves to 0. With an empty list
     * currPos becomes 0, get throws, and the exception is logged. It is also called when a track
     * ends, so the queue loops.
     */
    public void next() {
        try {
            if (currPos < listMusic.size() - 1)
                currPos++;
            else
                currPos = 0;

            currMusic = listMusic.get(currPos);
            play();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Wraps backwards: with 3 tracks and currPos 0 it moves to 2. With an empty list currPos
     * becomes -1 and get throws, which is logged.
     */
    public void prev() {
        try {
            if (currPos > 0)
                currPos--;
            else
                currPos = listMusic.size() - 1;

            currMusic = listMusic.get(currPos);
            play();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // If nothing was playing the flag stays false, so the end of the call does not
                    // start music. RINGING then OFFHOOK returns here the second time and keeps the
                    // flag from the first.
                    if (!isPlaying()) return;

                    onGoingCall = true;
                    pause();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Only calls that paused playback lead to a resume.
                    if (!onGoingCall) return;

                    onGoingCall = false;
                    // pause() above gave up audio focus and the wifi lock, so both are taken
                    // again before this toggle resumes the player.
                    audioManager.requestAudioFocus(MusicService.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    if (wifiLock != null && !wifiLock.isHeld()) wifiLock.acquire();
                    // The player is paused at this point, so the toggle sets playWhenReady true
                    // and refreshes the notification.
                    playOrPause();
                    break;
            }
        }
    };


    private MediaSource buildMediaSource(Context context, Uri uri) throws FileNotFoundException {

        // Used as the manifest factory for DASH and SS and as the only factory for HLS and
        // progressive sources, all sharing bandwidthMeter.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, getUserAgent(), bandwidthMeter);

        // The flag lets the TS reader treat non-IDR frames as keyframes; the boolean is the
        // extractor factory's CEA-608 option. Only the HLS case uses it.
        DefaultHlsExtractorFactory defaultHlsExtractorFactory =
                new DefaultHlsExtractorFactory(
                        DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES,
                        true
                );

        // getUrlType only returns the four constants handled below, so the default case is not
        // reached from here.
        int type = getUrlType(uri.toString());
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(
                        new DefaultDataSourceFactory(context, bandwidthMeter,
                                new DefaultHttpDataSourceFactory(getUserAgent(), bandwidthMeter))),
                        dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(
                        new DefaultDataSourceFactory(context, bandwidthMeter,
                                new DefaultHttpDataSourceFactory(getUserAgent(), bandwidthMeter))),
                        dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).setExtractorFactory(defaultHlsExtractorFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private static int getUrlType(String URL) {
        // Only dash, hls and ss are detected; everything else is treated as progressive
        int type;
        if (URL.contains(".mpd")) {
            type = C.TYPE_DASH;
        } else if (URL.contains(".ism") || URL.contains(".isml")) {
            type = C.TYPE_SS;
        } else if (URL.contains(".m3u8")) {
            type = C.TYPE_HLS;
        } else {
            type = C.TYPE_OTHER;
        }
        return type;
    }

    /**
     * The isHeld check makes repeated pause or stop calls harmless, because releasing a lock that
     * is not held is skipped.
     */
    private void wifiLockRelease() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }


    // User agent built with this class name as the application name
    private String getUserAgent() {
        return Util.getUserAgent(this, this.getClass().getSimpleName());
    }

    /**
     * Called from onCreate. listMusic starts empty, so next or prev before playMusic only fail
     * inside their try blocks.
     */
    public void initMusicPlayer() {
        appApi = new AppApi();
        listMusic = new ArrayList<>();
        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        AnalyticsListener analyticsListener = new AnalyticsListener() {
            @Override
            public void onAudioSessionId(EventTime eventTime, int audioSessionId) {
                // Effects attach to the player's audio session, so they are rebuilt each time a
                // session id is reported, the old ones released. Settings load first, so
                // Settings.equalizerModel is set before getBassStrength() reads it.
                loadEqualizerSettings();
                if (mEqualizer != null) mEqualizer.release();
                if (bassBoost != null) bassBoost.release();
                if (presetReverb != null) presetReverb.release();
                // Priority 0 with the session id attaches each effect to this player's output
                // only. The old effects are released first so that only one set stays attached.
                mEqualizer = new Equalizer(0, audioSessionId);
                bassBoost = new BassBoost(0, audioSessionId);
                bassBoost.setEnabled(Settings.isEqualizerEnabled);
                BassBoost.Settings bassBoostSettingTemp = bassBoost.getProperties();
                // Copies the current BassBoost properties by parsing their string form, then
                // replaces only the strength before applying them.
                BassBoost.Settings bassBoostSetting = new BassBoost.Settings(bassBoostSettingTemp.toString());
                bassBoostSetting.strength = Settings.equalizerModel.getBassStrength();
                bassBoost.setProperties(bassBoostSetting);
                presetReverb = new PresetReverb(0, audioSessionId);
                presetReverb.setPreset(Settings.equalizerModel.getReverbPreset());
                presetReverb.setEnabled(Settings.isEqualizerEnabled);
                mEqualizer.setEnabled(Settings.isEqualizerEnabled);
                // Band levels and presets are applied only while Settings.isEditing is set;
                // otherwise the equalizer keeps its defaults, enabled or not.
                if (Settings.isEditing) {
                    if (Settings.equalizerModel == null) {
                        Settings.equalizerModel = new EqualizerModel();
                        Settings.equalizerModel.setReverbPreset(PresetReverb.PRESET_NONE);
                        Settings.equalizerModel.setBassStrength((short) (1000 / 19));
                    }
                    // presetPos 0 means custom levels, one seekbarpos entry for each band index
                    // from 0 to getNumberOfBands()-1. Any other value is passed to usePreset as a
                    // preset index.
                    if (Settings.presetPos == 0) {
                        for (short i = 0; i < mEqualizer.getNumberOfBands(); i++) {
                            mEqualizer.setBandLevel(i, (short) Settings.seekbarpos[i]);
                        }
                    } else {
                        mEqualizer.usePreset((short) Settings.presetPos);
                    }
                }
            }
        };
        player.addAnalyticsListener(analyticsListener);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.e(error.toString());
                status = PlayerEvent.STATE_ERROR;
                EventBus.getDefault().post(new PlayerEvent(status));
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        status = Player.STATE_IDLE;
                        break;
                    case Player.STATE_BUFFERING:
                        status = Player.STATE_BUFFERING;
                        break;
                    case Player.STATE_READY:
                        status = Player.STATE_READY;
                        break;
                    // A finished track moves the queue on through next(), which wraps to the start
                    // after the last track.
                    case Player.STATE_ENDED:
                        status = Player.STATE_ENDED;
                        next();
                        break;
                    default:
                        status = PlayerEvent.STATE_ERROR;
                        break;
                }
                // update notification here
                updateNotification();
                // pass status via event
                EventBus.getDefault().post(new PlayerEvent(status));

                Logger.e("Error state: " + status);
            }
        });
    }

    /**
     * Reads the JSON stored under "equalizer" and copies it into the static Settings fields and a
     * fresh EqualizerModel, which the session-id listener then reads.
     */
    private void loadEqualizerSettings() {
        Gson gson = new Gson();
        EqualizerSettings settings;
        String equalizerSetting = AppPref.getInstance().get("equalizer", String.class);
        // An empty preference becomes "{}", so Gson builds an EqualizerSettings with its field
        // defaults.
        if (equalizerSetting.isEmpty())
            equalizerSetting = "{}";
        settings = gson.fromJson(equalizerSetting, EqualizerSettings.class);

        EqualizerModel settingForModel = new EqualizerModel();

        settingForModel.setBassStrength(settings.bassStrength);
        settingForModel.setPresetPos(settings.presetPos);
        settingForModel.setReverbPreset(settings.reverbPreset);
        settingForModel.setSeekbarpos(settings.seekbarpos);

        // Set to true on every load, so the effects built right after this are enabled whatever
        // was saved.
        Settings.isEqualizerEnabled = true;
        Settings.isEqualizerReloaded = true;
        Settings.bassStrength = settings.bassStrength;
        Settings.presetPos = settings.presetPos;
        Settings.reverbPreset = settings.reverbPreset;
        Settings.seekbarpos = settings.seekbarpos;
        Settings.equalizerModel = settingForModel;
    }

    /**
     * Any failed AppApi request, whatever its tag, is posted as a player error.
     */
    @Override
    public void onError(ANError error, int tag) {
        // A failed stream lookup is shown as a player error.
        status = PlayerEvent.STATE_ERROR;
        EventBus.getDefault().post(new PlayerEvent(status));
    }

    /**
     * Stores the streaming URL on the track that was asked for. Only if that track is still
     * current is it played; otherwise the URL stays on the track and a later play() uses it
     * directly.
     */
    @Override
    public void onResponse(JSONObject response, int tag) {
        if (tag == 10) {
            // The answer belongs to the track it was asked for, which may no longer be current.
            Music music = detailMusic;
            JSONObject data = response.optJSONObject("data");
            // optString gives "" when the key is missing.
            music.setUrl(data.optString("streaming_url"));
            music.setUri(Uri.parse(music.getUrl()));
            if (music != currMusic) return;
            listMusic.set(currPos, currMusic);
            play();
        }
    }

    /**
     * Array answers are ignored here.
     */
    @Override
    public void onResponse(JSONArray response, int tag) {
    }

    //----------------Notification -----------------
    private void showNotification() {
        // Shows a generic ongoing notification and makes the service foreground. It is used when
        // the service starts without an action.
        try {
            createNotificationChannel();

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_app);
            remoteViews.setImageViewResource(R.id.ivThumb, R.mipmap.ic_launcher);
            remoteViews.setTextViewText(R.id.tvName, getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.tvDesc, "Welcome to " + getString(R.string.app_name));

            // The channel id is the app_name string, the same id createNotificationChannel
            // registers.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification_app);
            builder.setCustomContentView(remoteViews);
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setShowWhen(false);
            builder.setOnlyAlertOnce(true);
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
            Notification notification = builder.build();
            // startForeground keeps the service running while the app is in the background, and it
            // also replaces any notification with notificationId.
            startForeground(notificationId, notification);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Loads the current track's thumbnail with Glide and builds the track notification when the
     * image is ready or fails to load. The fallback is the launcher icon.
     */
    private void updateNotification() {
        try {
            createNotificationChannel();
            Glide.with(this)
                    .asBitmap()
                    .load(currMusic.getThumb())
                    .error(R.mipmap.ic_launcher)
                    .into(new CustomTarget<Bitmap>() {
                        // Builds the same track notification as onResourceReady, with the launcher
                        // icon in place of the thumbnail.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
                            remoteViews.setTextViewText(R.id.tvName, currMusic.getName());
                            remoteViews.setTextViewText(R.id.tvDesc, currMusic.getDesc());
                            remoteViews.setImageViewResource(R.id.ivThumb, R.mipmap.ic_launcher);
                            // A tap sends PAUSE_ACTION to onStartCommand, which toggles through
                            // playOrPause.
                            remoteViews.setOnClickPendingIntent(R.id.ivPlay, retrievePlaybackAction(PAUSE_ACTION));
                            if (isPlaying()) {
                                remoteViews.setImageViewResource(R.id.ivPlay, R.drawable.ico_pause);
                            } else {
                                remoteViews.setImageViewResource(R.id.ivPlay, R.drawable.ico_play);
                            }

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
                            builder.setSmallIcon(R.drawable.ic_notification_app);
                            builder.setCustomContentView(remoteViews);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            builder.setShowWhen(false);
                            builder.setOnlyAlertOnce(true);
                            builder.setPriority(NotificationCompat.PRIORITY_MAX);
                            builder.setSound(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                            }
                            Notification notification = builder.build();
                            // Reuses notificationId, so it replaces the current notification
                            // instead of adding a new one.
                            startForeground(notificationId, notification);
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
                            remoteViews.setTextViewText(R.id.tvName, currMusic.getName());
                            remoteViews.setTextViewText(R.id.tvDesc, currMusic.getDesc());
                            // If the bitmap cannot be set, the launcher icon is shown instead.
                            try {
                                remoteViews.setImageViewBitmap(R.id.ivThumb, resource);
                            } catch (Exception er) {
                                remoteViews.setImageViewResource(R.id.ivThumb, R.mipmap.ic_launcher);
                            }
                            remoteViews.setOnClickPendingIntent(R.id.ivPlay, retrievePlaybackAction(PAUSE_ACTION));
                            if (isPlaying()) {
                                remoteViews.setImageViewResource(R.id.ivPlay, R.drawable.ico_pause);
                            } else {
                                remoteViews.setImageViewResource(R.id.ivPlay, R.drawable.ico_play);
                            }

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
                            builder.setSmallIcon(R.drawable.ic_notification_app);
                            builder.setCustomContentView(remoteViews);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            builder.setShowWhen(false);
                            builder.setOnlyAlertOnce(true);
                            builder.setPriority(NotificationCompat.PRIORITY_MAX);
                            builder.setSound(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                            }
                            Notification notification = builder.build();
                            startForeground(notificationId, notification);
                        }

                        // Nothing is held from the bitmap after the notification is built, so
                        // there is nothing to clear.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Removes the notification with notificationId; onDestroy calls it before dropping
     * notificationManager.
     */
    public void clearNotification() {
        notificationManager.cancel(notificationId);
    }

    /**
     * Called before every notification is built; creating a channel that already exists does not
     * change its importance.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the channel silent, which fits a notification that updates on
            // every player state change.
            int importance = NotificationManager.IMPORTANCE_LOW;
            String name = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(getString(R.string.app_name), name, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Wraps an action in an explicit Intent aimed at this service, so the tap arrives in
     * onStartCommand.
     */
    private PendingIntent retrievePlaybackAction(String which) {
        ComponentName serviceName = new ComponentName(this, MusicService.class);

        Intent intent = new Intent(which);
        intent.setComponent(serviceName);
        // Request code 0 is shared, but intents with different actions give separate
        // PendingIntents.
        return PendingIntent.getService(this, 0, intent, 0);
    }


    /**
     * Fetches the audio stream for a "TubeDl_" track off the main thread and hands it back to
     * play() on the main thread.
     */
    class TubeDownloadAsyncTask extends AsyncTask<String, Void, String> {
        // The track looked up; the user may have moved to another by the time the answer comes.
        private final Music music = currMusic;

        /**
         * Any failure, including an empty stream list at get(0), is logged and gives back a null
         * URL.
         */
        @Override
        protected String doInBackground(String... strings) {
            String streamUrl = null;
            try {
                String youtubeLink = strings[0];

                YoutubeStreamExtractor extractor = new YoutubeStreamExtractor(
                        ServiceList.YouTube,
                        new LinkHandler(youtubeLink, youtubeLink, AppUtils.extractVideoIdFromUrl(youtubeLink))
                );
                extractor.fetchPage();
                List<AudioStream> audioStreams = extractor.getAudioStreams();
                // The first audio stream the extractor lists is taken, with no choice by quality.
                streamUrl = audioStreams.get(0).url;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return streamUrl;
        }

        /**
         * A null URL makes Uri.parse throw after setUrl has stored null; the exception is printed
         * and nothing plays.
         */
        @Override
        protected void onPostExecute(String streamUrl) {
            super.onPostExecute(streamUrl);
            try {
                // Setting the Uri means a later play() of this track skips the lookup branch.
                music.setUrl(streamUrl);
                music.setUri(Uri.parse(streamUrl));
                // A track left meanwhile keeps its stream for later and is not played now.
                if (music != currMusic) return;
                listMusic.set(currPos, currMusic);
                play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
