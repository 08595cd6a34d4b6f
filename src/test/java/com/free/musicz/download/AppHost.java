/*
 * Drives the app under Robolectric from one static place. launch points the HTTP proxy properties
 * at the port BackendStub.start returns, resets singletons, grants permissions, binds MusicService
 * and follows SplashActivitiy to the MainActivity it opens. Tests then call pump or waitFor to
 * move the paused main looper forward and to hand started service intents to the single
 * MusicService instance. The service, splash and main fields hold what the latest launch built.
 */
package com.free.musicz.download;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;


import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.activities.SplashActivitiy;
import com.free.musicz.download.service.MusicPlayer;
import com.free.musicz.download.service.MusicService;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for runs and tests: the backend stand-in behind the JVM proxy setting, the
 * app started from its launcher activity, MusicService bound and handed its start intents, the
 * permissions a user allows, and the media info a device would read from a file.
 */
public final class AppHost {
    public static MusicService service;
    public static ActivityController<SplashActivitiy> splash;
    public static ActivityController<MainActivity> main;
    /**
     * Start id passed to onStartCommand. It is pre-incremented, so the first intent delivered gets
     * 1, and it is never reset between launches.
     */
    private static int startId;

    public static void startBackend() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Passes port 0 to start, and the port it returns becomes the proxy port, so URL
        // connections that honour the proxy properties reach BackendStub.
        System.setProperty("http.proxyPort", String.valueOf(BackendStub.start(0)));
    }

    /** Starts the app at SplashActivitiy and follows it to the MainActivity it opens. */
    public static MainActivity launch() {
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing these static fields makes EventBus.getDefault() and the MusicPlayer field named
        // instance start empty. Otherwise they would keep subscribers or state left by an earlier
        // launch in the same JVM.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(MusicPlayer.class, "instance", null);
        MusicPlayer.mServiceBound = false;
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // Each MediaPlayer data source gets a duration from durationOf and a 50 ms preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                durationOf(ReflectionHelpers.getField(source, "dataSource")), 50));
        service = Robolectric.buildService(MusicService.class).create().get();
        // A bindService call for MusicService is answered with this service instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        splash = Robolectric.buildActivity(SplashActivitiy.class).setup();
        Intent next = null;
        // Pumps up to 300 times, at least 3 s of real time and 3 s of looper time, for the splash
        // to start its next activity.
        for (int i = 0; i < 300 && next == null; i++) {
            pump();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) fail("the splash opened no screen");
        // MainActivity is built from the intent the splash started, so that intent's extras carry
        // over.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /** Runs what is due on the main looper and hands started service intents to MusicService. */
    public static void pump() {
        // idleFor advances the paused main looper's clock by 10 ms and runs the tasks due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Started service intents are queued rather than delivered. This loop drains the queue,
        // passing MusicService intents to onStartCommand and dropping the others; it also drops
        // all of them while service is null.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(MusicService.class.getName())) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
        try {
            // The real sleep gives background threads time to make progress between looper steps.
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Pumps at most 500 times, so a condition gets at least 5 s of real time and 5 s of looper
        // time before the test fails.
        for (int i = 0; i < 500; i++) {
            pump();
            if (condition.getAsBoolean()) return;
        }
        fail("timed out waiting for " + what);
    }

    /** The play time a WAV header gives; other media count as one second. */
    private static int durationOf(String source) {
        try (InputStream raw = source.startsWith("http") ? new URL(source).openStream()
                : source.startsWith("content:") ? RuntimeEnvironment.getApplication()
                .getContentResolver().openInputStream(android.net.Uri.parse(source))
                : new FileInputStream(source.replaceFirst("^file://", ""))) {
            byte[] header = new byte[44];
            new DataInputStream(raw).readFully(header);
            // A source shorter than 44 bytes throws in readFully, and a zero byte rate throws on
            // the division. Both cases land in the catch and give 1000 ms, the same as a header
            // that is not RIFF/WAVE.
            if (header[0] != 'R' || header[8] != 'W') return 1000;
            long byteRate = le(header, 28), dataSize = le(header, 40);
            // Multiplying before dividing keeps millisecond precision. For example, byte rate
            // 176400 and data size 352800 give 352800 * 1000 / 176400 = 2000 ms.
            return (int) (dataSize * 1000 / byteRate);
        } catch (Exception e) {
            return 1000;
        }
    }

    private static long le(byte[] b, int at) {
        // Reads four bytes little-endian as an unsigned value. The masks stop sign extension, and
        // the long cast on the top byte keeps values of 0x80000000 and above positive; for
        // example, bytes 44 AC 00 00 give 44100.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (long) (b[at + 3] & 0xff) << 24;
    }
}
