/*
 * Opens Settings rows and the developer page, and checks the screen each one shows and what it
 * lists or keeps. MediaProvider serves the device audio table from an in-memory SQLite database
 * once it is registered under the "media" authority, so the app's queries run against three known
 * rows. settingsRow shows the Settings tab through the bottom bar, open taps a row and waits until
 * top() is the expected screen, and rows lays out the window so list rows have holders. For
 * TestFragment, its WebViewClient is called directly and the link it keeps in videoUrl is checked
 * after each call.
 */
package com.free.musicz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.fragment.TestFragment;
import com.free.musicz.download.fragment.download.ListFileFragment;
import com.free.musicz.download.fragment.folder.FolderMusicFragment;
import com.free.musicz.download.fragment.getlink.GetLinkFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.fragment.settings.SettingsFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.service.MusicPlayer;
import com.google.android.exoplayer2.Player;


import org.greenrobot.eventbus.EventBus;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings tab rows, music on the device and the developer page TestFragment. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The device's MediaStore audio table: two songs and a ringtone. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created fresh on each onCreate, so each registration starts with the same three rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives as long as this provider object.
            db = SQLiteDatabase.create(null);
            // is_music marks songs with 1 and the ringtone with 0. Alpha (id 2) and Zeta (id 1)
            // are the two songs, and sorted by title Alpha comes first.
            db.execSQL("CREATE TABLE audio (_id INTEGER, title TEXT, album TEXT, album_id TEXT, is_music INTEGER)");
            db.execSQL("INSERT INTO audio VALUES (1, 'Zeta', 'Album Z', '11', 1), (2, 'Alpha', 'Album A', '12', 1),"
                    + " (3, 'Ring', 'Tones', '13', 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, so any uri under the authority reads this table. The caller's
            // projection, selection and sort order run in SQLite as given.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        /**
         * The table is read-only, so this method and the write methods below all return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity activity;

    private View settingsRow(int id) {
        MainFragment main = activity.findFragment(MainFragment.class);
        ((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(4).performClick();
        AppHost.pump();
        View view = main.findChildFragment(SettingsFragment.class).getView();
        assertTrue(view.isShown());
        return view.findViewById(id);
    }

    /** Taps a Settings row; the screen it opens is on top of the activity's fragment manager. */
    private <T extends Fragment> T open(int row, Class<T> screen) {
        settingsRow(row).performClick();
        // Checks the exact class rather than instanceof, and also requires the screen to be
        // visible, not merely added.
        AppHost.waitFor(screen.getSimpleName(), () -> top() != null && top().getClass() == screen && top().isVisible());
        return screen.cast(top());
    }

    private Fragment top() {
        // the last screen; Glide's own request fragments are passed over
        Fragment top = null;
        // The last SupportFragment in the manager's list, so non-SupportFragment fragments never
        // count as the top screen.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof SupportFragment) top = f;
        return top;
    }

    private void back() {
        activity.onBackPressed();
        AppHost.pump();
    }

    private RecyclerView rows(Fragment fragment) {
        View root = activity.getWindow().getDecorView();
        // Lays out the whole window at a fixed 1080×1920, so the RecyclerView binds holders that
        // tests can read by position.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return fragment.getView().findViewById(R.id.rvItem);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        activity = AppHost.launch();
        open(R.id.tvMusicOnDevice, FolderMusicFragment.class);
        back();
        open(R.id.tvDownloadedFiles, ListFileFragment.class);
        back();
        open(R.id.tvGetLink, GetLinkFragment.class);
        // GetLinkFragment must be started over the tabs, which leaves MainFragment hidden.
        assertTrue("started over the tabs", activity.findFragment(MainFragment.class).isHidden());
    }

    @Test
    public void deviceMusicListedAfterPermissionAndTapPlaysIt() {
        activity = AppHost.launch();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FolderMusicFragment denied = open(R.id.tvMusicOnDevice, FolderMusicFragment.class);
        // With the storage permission denied, the screen must show no rows at all.
        assertEquals(0, rows(denied).getAdapter().getItemCount());
        back();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FolderMusicFragment folder = open(R.id.tvMusicOnDevice, FolderMusicFragment.class);
        RecyclerView rv = rows(folder);
        assertEquals("songs only, by title", 2, rv.getAdapter().getItemCount());
        // Row 0 is Alpha, whose _id of 2 must end up in the track's uri under
        // external/audio/media.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.waitFor("the device track playing", () -> top() instanceof PlayerFragment
                && MusicPlayer.get().getPlayer().getPlaybackState() == Player.STATE_READY);
        Music music = MusicPlayer.get().getMusic();
        assertEquals("Alpha", music.getName());
        assertEquals(Uri.parse("content://media/external/audio/media/2"), music.getUri());

        back();
        AppHost.waitFor("the list shown again", () -> top() == folder && folder.isVisible());
        // Coming back must load the list again without appending, keeping two rows with Zeta
        // second.
        assertEquals("refilled, not doubled", 2, rows(folder).getAdapter().getItemCount());
        assertEquals("Zeta", ((TextView) rows(folder).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void testFragmentKeepsTheMp4LinkThePageLoads() {
        activity = AppHost.launch();
        // TestFragment has no Settings row; it is opened by posting a StartFragmentEvent on the
        // EventBus.
        EventBus.getDefault().post(new StartFragmentEvent(TestFragment.newInstance()));
        AppHost.waitFor("TestFragment", () -> top() instanceof TestFragment);
        TestFragment page = (TestFragment) top();
        // The fragment's root view is the WebView itself.
        WebView webView = (WebView) page.getView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A loaded resource that is not an .mp4 leaves videoUrl null.
        client.onLoadResource(webView, "https://m.facebook.com/style.css");
        assertNull(page.videoUrl);
        // The percent-encoded slash is decoded before the link is kept.
        client.onLoadResource(webView, "https://video.example.com/v%2Fclip.mp4?x=1");
        assertEquals("https://video.example.com/v/clip.mp4?x=1", page.videoUrl);

        // A navigation to another page loads in the same WebView; an .mp4 one gives its src link.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/watch"));
        assertEquals("https://m.facebook.com/watch", shadowOf(webView).getLastLoadedUrl());
        // An .mp4 navigation returns true, and the decoded src value becomes videoUrl.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "https://lm.facebook.com/l.php?u=x.mp4&src=https%3A%2F%2Fcdn.example.com%2Fa.mp4&source=1"));
        assertEquals("https://cdn.example.com/a.mp4", page.videoUrl);

        // .mp4 links without an https src before &source are passed over; the next good one is taken.
        for (String link : new String[]{"u=b.mp4&src=http%3A%2F%2Fcdn.example.com%2Fb.mp4&source=1",
                "u=c.mp4&source=1&src=https%3A%2F%2Fcdn.example.com%2Fc.mp4", "u=d.mp4"})
            assertTrue(client.shouldOverrideUrlLoading(webView, "https://lm.facebook.com/l.php?" + link));
        assertEquals("https://cdn.example.com/a.mp4", page.videoUrl);
        // A well-formed link again replaces the kept URL.
        client.shouldOverrideUrlLoading(webView, "https://lm.facebook.com/l.php?u=e.mp4&src=https%3A%2F%2Fcdn.example.com%2Fe.mp4&source=1");
        assertEquals("https://cdn.example.com/e.mp4", page.videoUrl);
    }
}
