/*
 * Exercises downloading end to end under Robolectric. Each test launches the app through AppHost,
 * then either clicks the player, bottom-bar tabs and list rows, or posts DownloadEvent lists on
 * the default EventBus. Results are checked against bytes fetched from the same URLs, files in the
 * app's download directory, notification counts, the UserHelper database and the LOG list
 * BackendStub keeps. The tabs used are 1 for MusicFragment, 2 for DowloadFileFragment (downloads
 * in progress), 3 for DowloadFragment (finished downloads) and 4 for SettingsFragment.
 */
package com.free.musicz.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.adapter.MusicHomeAdapter;
import com.free.musicz.download.databases.UserHelper;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.event.ProgressDlEvent;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.fragment.download.DowloadFileFragment;
import com.free.musicz.download.fragment.download.DowloadFragment;
import com.free.musicz.download.fragment.download.ListFileFragment;
import com.free.musicz.download.fragment.home.MusicFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.fragment.settings.SettingsFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.service.MusicPlayer;
import com.free.musicz.download.utils.AppUtils;
import com.free.musicz.download.views.progressbar.CircularProgressBar;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.io.OutputStream;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import backend.BackendStub;
import me.yokeyword.fragmentation.SupportFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Downloads: current track, file lists, Progress and Download tabs, Downloaded files, UserHelper. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * URLs the tests post; item gives each a declared size of 100000.
     */
    private static final String SONG = "http://site1.example/files/song1.mp3", CLIP = "http://site1.example/files/clip1.mp4";
    private MainActivity activity;
    private MainFragment main;
    private File root;
    private UserHelper db;
    /**
     * Filled only while this object is registered on EventBus, which only
     * namesLeavingTheDownloadFolderAreRefused does.
     */
    private final List<ProgressDlEvent> dlEvents = new ArrayList<>();

    @Before
    public void start() {
        activity = AppHost.launch();
        main = activity.findFragment(MainFragment.class);
        // The download directory; downloaded files are looked up in it by name.
        root = new File(new AppUtils().getRootDirPath(activity));
        db = new UserHelper(activity);
    }

    @Test
    public void currentTrackDownloadsThenPlaysAndClosesFromDownloadTab() throws Exception {
        Music track = playPlainTrack();
        PlayerFragment player = activity.findFragment(PlayerFragment.class);
        View rlDownload = find(player, R.id.rlDownload);
        AppHost.waitFor("download button", () -> rlDownload.getVisibility() == View.VISIBLE);
        // The count of type-2 log entries is taken before the click, so the later wait checks for
        // exactly one more.
        int logged = logged(track.getId());
        rlDownload.performClick();
        // The button hiding marks the end of the download, so the file and the database are read
        // only after it.
        AppHost.waitFor("download done", () -> rlDownload.getVisibility() == View.GONE);
        // The file is named after the track with .mp3 appended and sits directly in the download
        // directory.
        File file = new File(root, track.getName() + ".mp3");
        assertArrayEquals(fetch(track.getUrl()), Files.readAllBytes(file.toPath()));
        assertTrue(((CircularProgressBar) find(player, R.id.pbData)).getProgress() > 0);
        assertTrue(db.checkExist(track.getId()));
        // The log entry is added asynchronously, so the test waits for it instead of asserting at
        // once.
        AppHost.waitFor("logMusic type 2", () -> logged(track.getId()) == logged + 1);

        find(player, R.id.ivPlay).performClick();
        AppHost.pump();
        find(player, R.id.ivClose).performClick();
        DowloadFragment tab = tab(3, DowloadFragment.class);
        RecyclerView rv = find(tab, R.id.rvItem);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Tapping the row plays the downloaded copy; the wait checks that the player's Uri is the
        // file's file: Uri rather than the original URL.
        row(rv, 0).performClick();
        AppHost.waitFor("local file plays", () -> MusicPlayer.get().getStatus() == Player.STATE_READY
                && Uri.fromFile(file).equals(MusicPlayer.get().getMusic().getUri()));
        find(activity.findFragment(PlayerFragment.class), R.id.ivClose).performClick();
        // rlClose on a finished row deletes both the file and its database row, and the emptied
        // list shows the no-data view.
        row(rv, 0).findViewById(R.id.rlClose).performClick();
        assertFalse(file.exists());
        assertTrue(db.getListMusic().isEmpty());
        assertEquals(View.VISIBLE, find(tab, R.id.rlNotData).getVisibility());
    }

    @Test
    public void fileListShowsInProgressThenLandsInDownloadTabAndDownloadedFiles() throws Exception {
        // The progress tab is opened before posting so its list exists and the rows can be counted
        // right after the event.
        RecyclerView progress = find(tab(2, DowloadFileFragment.class), R.id.rvItem);
        post(item(SONG, "song1.mp3"), item(CLIP, "clip1.mp4"));
        // There is one notification per file while both are in progress, and none once the list
        // has emptied.
        assertEquals(2, notifications());
        assertEquals(2, progress.getAdapter().getItemCount());
        AppHost.waitFor("both downloaded", () -> progress.getAdapter().getItemCount() == 0);
        assertEquals(0, notifications());
        assertArrayEquals(fetch(SONG), Files.readAllBytes(new File(root, "song1.mp3").toPath()));
        assertArrayEquals(fetch(CLIP), Files.readAllBytes(new File(root, "clip1.mp4").toPath()));

        RecyclerView done = find(tab(3, DowloadFragment.class), R.id.rvItem);
        assertEquals(2, done.getAdapter().getItemCount());
        row(done, 0).performClick();
        // Tapping a finished row starts an ACTION_VIEW intent with a file-provider content Uri
        // that ends in the row's shown name.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.free.videoz.download.fileprovider/external_files/" + name(row(done, 0)), open.getDataString());

        find(tab(4, SettingsFragment.class), R.id.tvDownloadedFiles).performClick();
        AppHost.pump();
        RecyclerView files = find(activity.findFragment(ListFileFragment.class), R.id.rvItem);
        assertEquals(2, files.getAdapter().getItemCount());
        // The shown size is the declared 100000 set by item, formatted by AppUtils.formatFileSize.
        assertEquals(AppUtils.formatFileSize(100000), ((TextView) row(files, 0).findViewById(R.id.tvSize)).getText().toString());
        // Both names are read before the delete, because row positions shift after a removal.
        String gone = name(row(files, 1)), kept = name(row(files, 0));
        row(files, 1).findViewById(R.id.rlClose).performClick();
        assertFalse(new File(root, gone).exists());
        assertTrue(new File(root, kept).exists());
        assertEquals(1, files.getAdapter().getItemCount());
        // Deleting from this list also removes the database row, leaving one of the two.
        assertEquals(1, db.getListMusic().size());
        View empty = find(activity.findFragment(ListFileFragment.class), R.id.rlNotData);
        assertEquals(View.GONE, empty.getVisibility());
        row(files, 0).findViewById(R.id.rlClose).performClick();
        // The no-data view appears only once the last file is removed.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void tapInProgressTabCancelsDownload() throws Exception {
        // A backlog of 1 on loopback is enough for the single connection the download opens.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Writes the 100000 bytes the header promises in 100 chunks of 1000 with 50 ms gaps,
            // about 5 s in all, so the transfer is still running when it is cancelled.
            new Thread(() -> { // a slow server: 100 KB at 20 KB/s
                try (Socket s = slow.accept(); OutputStream out = s.getOutputStream()) {
                    out.write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    for (int i = 0; i < 100; i++, Thread.sleep(50)) out.write(new byte[1000]);
                } catch (Exception ignored) {
                }
            }).start();
            RecyclerView progress = find(tab(2, DowloadFileFragment.class), R.id.rvItem);
            post(item("http://127.0.0.1:" + slow.getLocalPort() + "/big.mp3", "big.mp3"));
            // Waits until the row exists and its bar has moved, so the cancel hits a transfer that
            // has started.
            AppHost.waitFor("progress shown", () -> row(progress, 0) != null
                    && ((ProgressBar) row(progress, 0).findViewById(R.id.pbProgress)).getProgress() > 0);
            row(progress, 0).findViewById(R.id.rlClose).performClick();
            // 30 pumps give the cancelled task time to stop before the checks.
            for (int i = 0; i < 30; i++) AppHost.pump();
            assertEquals(0, notifications());
            // The directory must be empty, so a cancelled download leaves no partial file.
            assertArrayEquals(new String[0], root.list());
            assertTrue(db.getListMusic().isEmpty());
            // a download that fails leaves the tab too
            post(item("http://site1.example/files/missing.txt", "missing.txt"));
            assertEquals(1, progress.getAdapter().getItemCount());
            AppHost.waitFor("the failed download gone", () -> progress.getAdapter().getItemCount() == 0);
            assertEquals(0, notifications());
        }
    }

    @Test
    public void userHelperTogglesDeletesFilesByIdAndMixesList() {
        Music m = new Music();
        // Each field is set to its own name, for example id to "id", so the values read back can
        // be matched.
        for (String field : new String[]{"id", "name", "desc", "thumb", "url"}) ReflectionHelpers.setField(m, field, field);
        m.setPath("/x/name.mp3");
        db.insertMusic(m, 0);
        UrlDownload f = item(CLIP, "clip1.mp4");
        f.setTypeFile(2);
        f.setDownloadId(7);
        f.setPath("/x/clip1.mp4");
        db.insertFile(f, 1);
        List<Object> list = db.getListMusic();
        // When read back, the music's url holds its path.
        assertEquals("/x/name.mp3", ((Music) list.get(0)).getUrl());
        UrlDownload row = (UrlDownload) list.get(1);
        // The file row's id is its download id with file_ prefixed, and typeFile 2 comes back as
        // mine type "2".
        assertEquals(Arrays.asList("file_7", "clip1.mp4", "2", "/x/clip1.mp4"), Arrays.asList(row.getId(), row.getName(), row.getMineType(), row.getPath()));
        // Inserting the same music again, and inserting the file row as read back, removes each
        // one, so the list ends up empty.
        db.insertMusic(m, 0);
        db.insertFile(row, 0);
        assertTrue(db.getListMusic().isEmpty());
    }

    @Test
    public void namesLeavingTheDownloadFolderAreRefused() {
        // Renames the playing track so that its name climbs one directory up.
        playPlainTrack().setName("../x");
        EventBus.getDefault().register(this);
        // Posting a DownloadEvent with a null list is refused for this name: the first
        // ProgressDlEvent has status 0 and the error toast shows.
        EventBus.getDefault().post(new DownloadEvent(null));
        assertEquals(0, dlEvents.get(0).getStatus());
        assertEquals("Download music error!", ShadowToast.getTextOfLatestToast());
        int shown = notifications();
        // In the mixed list only the safe name adds a notification and later a database row; the
        // escaping name does not stop the rest.
        post(item(CLIP, "../y.mp4"), item(SONG, "song1.mp3"));
        assertEquals(shown + 1, notifications());
        AppHost.waitFor("the rest downloaded", () -> db.getListMusic().size() == 1);
        // Neither escaping name may appear in the parent of the download directory.
        assertFalse(new File(root.getParentFile(), "x.mp3").exists() || new File(root.getParentFile(), "y.mp4").exists());
    }

    @Test
    public void deniedPermissionDownloadsNothing() {
        // Write permission is revoked after launch, so the posted download must leave no
        // notification, file or database row.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post(item(SONG, "song1.mp3"));
        for (int i = 0; i < 50; i++) AppHost.pump();
        assertEquals(0, notifications());
        assertFalse(new File(root, "song1.mp3").exists());
        assertTrue(db.getListMusic().isEmpty());
    }

    @Subscribe
    public void onProgress(ProgressDlEvent e) {
        dlEvents.add(e);
    }

    /**
     * Picks the first Music-tab row whose id is m followed by digits, taps it and waits for the
     * player to be ready; rows with other ids are skipped.
     */
    private Music playPlainTrack() {
        RecyclerView rv = find(tab(1, MusicFragment.class), R.id.rvTopNew);
        AppHost.waitFor("new tracks", () -> rv.getAdapter().getItemCount() > 0);
        List<Music> list = ((MusicHomeAdapter) rv.getAdapter()).list;
        int at = 0;
        while (!list.get(at).getId().matches("m\\d+")) at++;
        row(rv, at).performClick();
        AppHost.waitFor("playing", () -> MusicPlayer.get().getStatus() == Player.STATE_READY);
        return MusicPlayer.get().getMusic();
    }

    private <T extends SupportFragment> T tab(int i, Class<T> cls) {
        ((ViewGroup) main.getView().findViewById(R.id.bottomBar)).getChildAt(i).performClick();
        AppHost.pump();
        return main.findChildFragment(cls);
    }

    private static <T extends View> T find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static View row(RecyclerView rv, int pos) {
        AppHost.pump();
        // Returns null while the position has no holder yet, which the progress wait treats as not
        // ready.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    private static void post(UrlDownload... items) {
        // Wrapped in a resizable ArrayList because Arrays.asList is fixed-size.
        EventBus.getDefault().post(new DownloadEvent(new ArrayList<>(Arrays.asList(items))));
    }

    private int notifications() {
        // Counts the notifications currently posted through the app's NotificationManager.
        return shadowOf(activity.getSystemService(NotificationManager.class)).size();
    }

    private static UrlDownload item(String url, String name) {
        UrlDownload u = new UrlDownload();
        u.setUrl(url);
        u.setName(name);
        u.setSize(100000);
        return u;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the URL through the same proxy properties the app uses, giving the bytes the
        // downloaded files must match.
        return new URL(url).openStream().readAllBytes();
    }

    private static int logged(String id) {
        // LOG is read by reflection; each entry is an Object[] whose first element is compared
        // with the id and whose second is the type.
        List<Object[]> log = ReflectionHelpers.getStaticField(BackendStub.class, "LOG");
        // The count is taken while holding the list's own lock, so it is consistent with writers
        // that synchronize on the list.
        synchronized (log) {
            return (int) log.stream().filter(r -> id.equals(r[0]) && (int) r[1] == 2).count();
        }
    }
}
