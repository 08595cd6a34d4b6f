/*
 * Drives the player from a tap on a row of the Music tab's ten-row "new" list, then checks
 * MusicPlayer's current track, position and URL, the PlayerFragment's views and the mini card in
 * MainFragment. Each test first calls tapNew, which launches the activity, clicks the row and
 * keeps the player fragment's root view in the player field that click and text read from.
 * waitPlaying waits for a track id to play and then checks its position, so each step of a test
 * must reach its track before the next action starts. MusicPlayer.get(), the static Settings
 * fields and AppPref are shared state that carries across calls within a test.
 */
package com.free.musicz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.event.ProgressDlEvent;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.fragment.home.MusicFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.fragment.player.PlaylistFragment;
import com.free.musicz.download.fragment.player.equalizer.EqualizerFragment;
import com.free.musicz.download.fragment.player.equalizer.Settings;
import com.free.musicz.download.service.MusicPlayer;
import com.free.musicz.download.utils.AppPref;
import com.free.musicz.download.utils.AppUtils;
import com.free.musicz.download.views.progressbar.CircularProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Player, playlist, equalizer and service controls, driven from a tap in the Music tab's "new"
 * list (newest first: 0 NhacVn_12345, 1 TubeDl_tubeTrack01, 2 m08 Morning Run, ... 9 m01).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Prefix of every stream URL once it has been looked up. An expected URL is MEDIA + id +
     * ".wav", and waitLookedUp uses the prefix to tell a resolved row from one still waiting.
     */
    private static final String MEDIA = "http://backend.example/media/";
    private MainActivity activity;
    /**
     * Root view of PlayerFragment as found by the last tapNew; click and text read from it, so
     * tapNew must run first.
     */
    private View player;

    @Test
    public void tapPlaysFromThatPositionAndNextPrevWrapAtBothEnds() {
        // Row 9 is the last of the ten, the oldest track m01.
        tapNew(9);
        waitPlaying("m01", 9);
        assertEquals("Morning Light", text(player, R.id.tvName));
        // The streamed track lasts 2 s, so the end label reads 0:02.
        assertEquals("0:02", text(player, R.id.tvEnd));
        assertMiniCard("Morning Light");
        // Next from index 9, the last row, wraps to index 0.
        click(R.id.ivNext);
        // Wraps to the first row, whose stream comes from the nhac.vn stand-in.
        waitPlaying("NhacVn_12345", 0);
        assertEquals(MEDIA + "NhacVn_12345.wav", MusicPlayer.get().getMusic().getUrl());
        assertMiniCard("Saigon Nights");
        // Prev from index 0 wraps back to index 9.
        click(R.id.ivPrev);
        waitPlaying("m01", 9);

        // Next three times before any answer: the tube track's stream, looked up meanwhile, stays its own.
        for (int i = 0; i < 3; i++) MusicPlayer.get().next();
        waitLookedUp(1, "m08", 2);
        assertEquals(MEDIA + "TubeDl_tubeTrack01.wav", MusicPlayer.get().getListMusic().get(1).getUrl());
    }

    @Test
    public void tubeTrackResolvesItsStreamAndAFinishedTrackMovesToTheNext() {
        tapNew(1);
        waitPlaying("TubeDl_tubeTrack01", 1);
        assertEquals(MEDIA + "TubeDl_tubeTrack01.wav", MusicPlayer.get().getMusic().getUrl());
        // Moves the main looper's clock past the 2 s length of the track, so its completion moves
        // playback on to row 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitPlaying("m08", 2);
        assertEquals("Morning Run", text(player, R.id.tvName));
        assertMiniCard("Morning Run");

        // Back three times before any answer: the nhac.vn stream, looked up meanwhile, stays its own.
        for (int i = 0; i < 3; i++) MusicPlayer.get().prev();
        waitLookedUp(0, "m01", 9);
        assertEquals(MEDIA + "NhacVn_12345.wav", MusicPlayer.get().getListMusic().get(0).getUrl());
    }

    @Test
    public void downloadedFileIsPlayedInsteadOfTheStream() throws Exception {
        // The app's download folder; a file named after a track's title plus .mp3 counts as that
        // track's download.
        String root = new AppUtils().getRootDirPath(RuntimeEnvironment.getApplication());
        // Not a WAV, so the player reads 1 s instead of the stream's 2 s.
        Files.write(new File(root, "Tube Session Live.mp3").toPath(), new byte[100]);
        Files.write(new File(root, "Morning Run.mp3").toPath(), new byte[100]);
        tapNew(1);
        waitPlaying("TubeDl_tubeTrack01", 1);
        assertEquals("0:01", text(player, R.id.tvEnd));
        // The test expects a track with a local file to get no looked-up stream, so getUri stays
        // null.
        assertNull("no stream looked up", MusicPlayer.get().getMusic().getUri());
        click(R.id.ivNext);
        waitPlaying("m08", 2);
        assertEquals("0:01", text(player, R.id.tvEnd));

        // A failed download resets the progress ring.
        CircularProgressBar ring = player.findViewById(R.id.pbData);
        // After this event the ring must show 500. The test does not depend on what the other
        // arguments mean beyond that.
        EventBus.getDefault().post(new ProgressDlEvent("m08", 500, 1000, -1));
        assertEquals(500, ring.getProgress(), 0);
        // A directory now occupies the download's .part path. The tap that follows is expected to
        // end in the error toast and a ring reset to 0.
        assertTrue(new File(root, "Morning Run.mp3.part").mkdir());
        click(R.id.rlDownload);
        AppHost.waitFor("the download error", () -> "Download music error!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ring.getProgress(), 0);
    }

    @Test
    public void notificationCallsHeadphonesAndFocusPauseAndResume() {
        tapNew(2);
        waitPlaying("m08", 2);
        Context app = RuntimeEnvironment.getApplication();
        // notification() is read again on each poll, because the last foreground notification can
        // change while the track starts.
        AppHost.waitFor("the track's notification", () -> notification() != null
                && notification().contentView.getLayoutId() == R.layout.layout_notification);
        // Inflates the notification's RemoteViews off-screen and clicks the play button in that
        // copy; the test expects this to pause playback.
        notification().contentView.apply(app, null).findViewById(R.id.ivPlay).performClick();
        AppHost.waitFor("pause from the notification", () -> !MusicPlayer.get().isPlaying());
        click(R.id.ivPlay);
        waitPlaying("m08", 2);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause playback, and going back to idle must resume the same track at
        // the same position.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppHost.pump();
        assertFalse(MusicPlayer.get().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitPlaying("m08", 2);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the last audio focus request the shadow recorded, so the tap
        // above must already have asked for focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MusicPlayer.get().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitPlaying("m08", 2);
        // after a duck the track goes on from where it was
        MusicPlayer.get().getPlayer().seekTo(1000);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitPlaying("m08", 2);
        assertTrue(MusicPlayer.get().getPlayer().getCurrentPosition() >= 1000);

        // Headphones unplugged: the system's noisy broadcast must pause playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        AppHost.pump();
        assertFalse(MusicPlayer.get().isPlaying());
    }

    @Test
    public void playlistHighlightsTheCurrentRowAndATapPlaysThatRow() {
        tapNew(2);
        waitPlaying("m08", 2);
        click(R.id.ivPlaylist);
        AppHost.waitFor("the playlist", () -> activity.findFragment(PlaylistFragment.class) != null);
        RecyclerView rv = activity.findFragment(PlaylistFragment.class).getView().findViewById(R.id.rvPlaylist);
        // RecyclerView creates holders lazily, so the test waits until row 2 is bound before
        // reading its selected state.
        AppHost.waitFor("row 2", () -> rv.findViewHolderForAdapterPosition(2) != null);
        assertTrue(row(rv, 2).isSelected());
        assertFalse(row(rv, 4).isSelected());
        // Tapping row 4 plays m06, titled Slow Dance, and moves the selected state from row 2 to
        // row 4.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitPlaying("m06", 4);
        assertEquals("Slow Dance", row(rv, 4).getText().toString());
        assertTrue(row(rv, 4).isSelected());
        assertFalse(row(rv, 2).isSelected());
    }

    @Test
    public void equalizerIsSavedAndANewAudioSessionLoadsIt() throws Exception {
        tapNew(2);
        waitPlaying("m08", 2);
        click(R.id.ivEqualizer);
        AppHost.waitFor("the equalizer", () -> activity.findFragment(EqualizerFragment.class) != null);
        View eq = activity.findFragment(EqualizerFragment.class).getView();
        ((SeekBar) eq.findViewById(R.id.sbBass)).setProgress(300);
        ((Spinner) eq.findViewById(R.id.spReverb)).setSelection(3);
        // The bass strength of 300 and reverb preset 3 must reach the player's effects and be
        // saved as JSON under "equalizer" in AppPref.
        AppHost.pump();
        assertEquals(300, MusicPlayer.get().getBassBoost().getRoundedStrength());
        assertEquals(3, MusicPlayer.get().getPresetReverb().getPreset());
        JSONObject saved = new JSONObject(AppPref.getInstance().get("equalizer", String.class));
        assertEquals(300, saved.getInt("bassStrength"));
        assertEquals(3, saved.getInt("reverbPreset"));

        // The service ends and the app starts afresh: a new session loads the saved values.
        AppHost.service.onDestroy();
        // Zeroing the static values ensures the 300 and 3 checked after the next tap can only come
        // from the saved JSON, not from memory.
        Settings.bassStrength = 0;
        Settings.reverbPreset = 0;
        tapNew(2);
        waitPlaying("m08", 2);
        assertEquals(300, Settings.bassStrength);
        assertEquals(3, Settings.reverbPreset);
        assertEquals(300, MusicPlayer.get().getBassBoost().getRoundedStrength());
        assertEquals(3, MusicPlayer.get().getPresetReverb().getPreset());
    }

    private void tapNew(int pos) {
        activity = AppHost.launch();
        MusicFragment music = null;
        for (Fragment f : activity.findFragment(MainFragment.class).getChildFragmentManager().getFragments())
            if (f instanceof MusicFragment) music = (MusicFragment) f;
        RecyclerView rv = music.getView().findViewById(R.id.rvTopNew);
        // Waits for exactly ten rows; any other count keeps the wait going.
        AppHost.waitFor("the new list", () -> rv.getAdapter().getItemCount() == 10);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled to the row first.
        rv.scrollToPosition(pos);
        AppHost.waitFor("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        AppHost.waitFor("the player", () -> activity.findFragment(PlayerFragment.class) != null
                && activity.findFragment(PlayerFragment.class).getView() != null);
        player = activity.findFragment(PlayerFragment.class).getView();
    }

    private void waitPlaying(String id, int pos) {
        MusicPlayer mp = MusicPlayer.get();
        AppHost.waitFor(id + " playing", () -> mp.isPlaying() && mp.getMusic().getId().equals(id));
        // The position is checked once, right after the id matches, not polled.
        assertEquals(pos, mp.getCurrPos());
        AppHost.pump();
    }

    /** The track at pos has its stream, and the one now playing still plays its own. */
    private void waitLookedUp(int pos, String id, int at) {
        // First the track now playing must be id at position at; only then is the lookup for row
        // pos awaited.
        waitPlaying(id, at);
        AppHost.waitFor("the lookup", () -> MusicPlayer.get().getListMusic().get(pos).getUrl().startsWith(MEDIA));
        // Twenty extra pumps give any late answer time to land. The current track must then still
        // carry its own id and its MEDIA + id + ".wav" URL.
        for (int i = 0; i < 20; i++) AppHost.pump();
        assertEquals(id, MusicPlayer.get().getMusic().getId());
        assertEquals(MEDIA + id + ".wav", MusicPlayer.get().getMusic().getUrl());
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        AppHost.pump();
    }

    private void assertMiniCard(String name) {
        // The mini player card lives in MainFragment's view, not in PlayerFragment's.
        View card = activity.findFragment(MainFragment.class).getView().findViewById(R.id.cvPlayer);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(name, text(card, R.id.tvName));
    }

    private static Notification notification() {
        // The notification the service last posted while in the foreground, or null before it has
        // posted one.
        return shadowOf(AppHost.service).getLastForegroundNotification();
    }

    private static TextView row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tvName);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
