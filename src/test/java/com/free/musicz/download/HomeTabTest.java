/*
 * Tests the Home tab and the Get link page under Robolectric. The tests cover the site grid
 * matching sites.json, the browser's search box and back and forward buttons, search suggestions,
 * the media the WebView loads, and the choice dialog that posts a DownloadEvent. The test object
 * registers on EventBus after launch, and onDownload copies each posted list into events, which
 * the assertions read. The row helper lays a RecyclerView out at a large size so the rows have
 * views before they are read.
 */
package com.free.musicz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.adapter.UrlDownloadAdapter;
import com.free.musicz.download.adapter.holder.UrlDownloadHolder;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.fragment.download.DowloadFileFragment;
import com.free.musicz.download.fragment.getlink.GetLinkFragment;
import com.free.musicz.download.fragment.home.HomeFragment;
import com.free.musicz.download.fragment.settings.SettingsFragment;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home tab (sites, suggestions, browser, found media) and download from a link. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String SONG = "http://site1.example/files/song1.mp3", CLIP = "http://site1.example/files/clip1.mp4";
    /**
     * Holds one copy per DownloadEvent received, in arrival order.
     */
    private final List<List<UrlDownload>> events = new ArrayList<>();
    private MainActivity activity;
    private View home;

    @Subscribe
    public void onDownload(DownloadEvent event) {
        events.add(new ArrayList<>(event.getListDownload())); // the download empties the event's list
    }

    @Test
    public void siteGridOpensSitesAndBrowserGoesBackAndForward() throws Exception {
        openHome();
        // The expected names come from sites.json in the working directory, in file order.
        JSONArray sites = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/backend/sites.json"))));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sites.length(); i++) names.add(sites.getJSONObject(i).getString("name"));
        assertEquals(names, rows(rv(R.id.rvSite), R.id.tvName));

        row(rv(R.id.rvSite), 0).performClick();
        WebView web = home.findViewById(R.id.webview);
        assertEquals(sites.getJSONObject(0).getString("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, vis(R.id.rlHomePage));
        assertEquals(View.VISIBLE, web.getVisibility());
        EditText search = home.findViewById(R.id.etSearch);
        search.setText("site2.example");
        // A bare host typed in the search box and submitted loads with an http scheme added.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://site2.example", shadowOf(web).getLastLoadedUrl());

        // the page's own history: back goes back in it, then to the home page; forward returns
        shadowOf(web).pushEntryToHistory("http://site1.example/");
        shadowOf(web).pushEntryToHistory("http://site2.example");
        // With two history entries, the first back calls goBack once; the second back, with no
        // earlier entry left, shows the home page.
        click(R.id.ivBack);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click(R.id.ivBack);
        assertEquals(View.VISIBLE, vis(R.id.rlHomePage));
        // Forward from the home page calls goForward and shows the WebView again.
        click(R.id.ivForward);
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        assertEquals(View.GONE, vis(R.id.rlHomePage));
    }

    @Test
    public void suggestionsFollowTheTypedTextAndATapSearches() throws Exception {
        openHome();
        EditText search = home.findViewById(R.id.etSearch);
        search.setText("s");
        AppHost.waitFor("suggestions", () -> vis(R.id.rvSuggest) == View.VISIBLE);
        // The expected list is the second element of the suggest service's JSON answer for the
        // same query, fetched through the proxy.
        JSONArray expected = new JSONArray(new String(new URL("http://suggestqueries.google.com/complete/search?q=s")
                .openStream().readAllBytes())).getJSONArray(1);
        List<String> rows = rows(rv(R.id.rvSuggest), R.id.tvTitle);
        assertEquals(expected.toString(), new JSONArray(rows).toString());

        // an answer for text no longer typed is dropped; empty text hides the list
        search.setText("so");
        // Both edits land before any pump, so the answers for s and so arrive after their text is
        // gone and must be ignored.
        search.setText("");
        for (int i = 0; i < 50; i++) AppHost.pump();
        assertEquals(View.GONE, vis(R.id.rvSuggest));

        search.setText("s");
        AppHost.waitFor("suggestions", () -> vis(R.id.rvSuggest) == View.VISIBLE);
        row(rv(R.id.rvSuggest), 0).performClick();
        // The tapped suggestion is URI-encoded into a search query.
        assertEquals("https://www.google.com/search?q=" + Uri.encode(rows.get(0)),
                shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mediaThePageLoadsAreOfferedAndTheChosenOneDownloads() throws Exception {
        HomeFragment fragment = openHome();
        row(rv(R.id.rvSite), 0).performClick();
        // Feeds resource loads to the WebViewClient. The png is not counted and the repeated song
        // is counted once, so two media are found.
        load(SONG, "http://backend.example/thumb/site1.png", CLIP, SONG);
        AppHost.waitFor("found media", () -> found(fragment) == 2);
        // The extra pumps let the sizes reach the found items before the dialog is opened.
        for (int i = 0; i < 30; i++) AppHost.pump();

        click(R.id.rlDownload);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds the list as its first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        List<String> names = rows(list, R.id.tvTitle);
        assertEquals(new HashSet<>(Arrays.asList("clip1.mp4", "song1.mp3")), new HashSet<>(names));
        // The size check catches a duplicate row that the set comparison would hide.
        assertEquals(2, names.size());
        View clip = row(list, names.indexOf("clip1.mp4"));
        // The clip row shows the HEAD content length formatted by AppUtils.formatFileSize.
        assertEquals(AppUtils.formatFileSize((Long) head(CLIP)[0]), ((TextView) clip.findViewById(R.id.tvDesc)).getText().toString());
        clip.findViewById(R.id.cbCheck).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runs the button's message and stops there, before the download's own answers
        for (int i = 0; i < 1000 && events.isEmpty(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, events.size());
        // Only the ticked clip is posted, with type file 2.
        assertFile(events.get(0), CLIP, 2);
        // a row reused for another link shows that link's own tick
        UrlDownloadAdapter adapter = (UrlDownloadAdapter) list.getAdapter();
        // Rebinding one fresh holder from the clip to the song shows that the tick follows the
        // item and not the reused view.
        UrlDownloadHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, names.indexOf("clip1.mp4"));
        assertTrue(holder.getCbCheck().isChecked());
        adapter.onBindViewHolder(holder, names.indexOf("song1.mp3"));
        assertFalse(holder.getCbCheck().isChecked());
        assertEquals(1, adapter.getListCheck().size());

        tab(2);
        View progress = main().findChildFragment(DowloadFileFragment.class).getView();
        // The progress tab then lists only the clip.
        assertEquals(Arrays.asList("clip1.mp4"), rows(progress.findViewById(R.id.rvItem), R.id.tvName));
    }

    @Test
    public void nothingFoundSaysSo() {
        HomeFragment fragment = openHome();
        click(R.id.rlDownload);
        // With no page loaded nothing has been found, so a toast shows instead of a dialog.
        assertEquals("No file to download", ShadowToast.getTextOfLatestToast());
        // another page drops what the last one found and the answers still on their way
        row(rv(R.id.rvSite), 0).performClick();
        load(SONG);
        AppHost.waitFor("found media", () -> found(fragment) == 1);
        // The clip's load is fed, but its answers are still pending when the page changes.
        load(CLIP);
        // The fab returns to the home page, and opening another site must drop what was found
        // along with the pending answers.
        home.findViewById(R.id.fabButton).performClick();
        assertEquals(View.VISIBLE, vis(R.id.rlHomePage));
        row(rv(R.id.rvSite), 1).performClick();
        for (int i = 0; i < 50; i++) AppHost.pump();
        // The toasts are reset so the next assertion cannot match the earlier toast.
        ShadowToast.reset();
        click(R.id.rlDownload);
        assertEquals("No file to download", ShadowToast.getTextOfLatestToast());
        // No dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void getLinkDownloadsTheTypedLink() throws Exception {
        launch();
        tab(4);
        main().findChildFragment(SettingsFragment.class).getView().findViewById(R.id.tvGetLink).performClick();
        View page = activity.findFragment(GetLinkFragment.class).getView();
        String song = "http://site3.example/files/song3.mp3";
        // a link the host does not serve posts nothing
        for (String link : new String[]{"http://site3.example/files/missing.txt", song}) {
            ((EditText) page.findViewById(R.id.etLink)).setText(link);
            page.findViewById(R.id.tvDown).performClick();
            for (int i = 0; i < 30; i++) AppHost.pump();
        }
        AppHost.waitFor("download event", () -> !events.isEmpty());
        assertEquals(1, events.size());
        // The mp3 comes back as type file 1, where the mp4 clip above was 2.
        assertFile(events.get(0), song, 1);
    }

    private void launch() {
        activity = AppHost.launch();
        // Registration comes after launch because launch clears the default EventBus; registering
        // earlier would attach to the discarded instance.
        EventBus.getDefault().register(this);
    }

    private MainFragment main() {
        return activity.findFragment(MainFragment.class);
    }

    /**
     * Clicks without pumping, so callers pump or wait themselves.
     */
    private void tab(int position) {
        ((ViewGroup) main().getView().findViewById(R.id.bottomBar)).getChildAt(position).performClick();
    }

    private HomeFragment openHome() {
        launch();
        tab(0);
        HomeFragment fragment = main().findChildFragment(HomeFragment.class);
        home = fragment.getView();
        // The sites load asynchronously, so the grid is waited for before any row is read.
        AppHost.waitFor("sites", () -> rv(R.id.rvSite).getAdapter().getItemCount() > 0);
        return fragment;
    }

    private void load(String... urls) {
        WebView web = home.findViewById(R.id.webview);
        // Calls onLoadResource directly, the callback the WebView makes for each resource a page
        // fetches.
        for (String url : urls) shadowOf(web).getWebViewClient().onLoadResource(web, url);
    }

    private static int found(HomeFragment fragment) {
        // listFound is a field read by reflection to count the found media.
        return ((List<?>) ReflectionHelpers.getField(fragment, "listFound")).size();
    }

    private int vis(int id) {
        return home.findViewById(id).getVisibility();
    }

    private RecyclerView rv(int id) {
        return home.findViewById(id);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        AppHost.pump();
    }

    private static View row(RecyclerView rv, int position) {
        // An exact 20000-pixel measure and layout give the lists room to bind their rows, so
        // findViewHolderForAdapterPosition finds each position.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 20000, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The stand-in's HEAD answer: {size, type}. */
    private static Object[] head(String url) throws Exception {
        // A HEAD request returns the headers without a body; getContentLengthLong gives -1 when no
        // length is sent.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("HEAD");
        return new Object[]{c.getContentLengthLong(), c.getContentType()};
    }

    /** The one file posted has the link's name and the stand-in's HEAD size and type. */
    private static void assertFile(List<UrlDownload> list, String url, int typeFile) throws Exception {
        assertEquals(1, list.size());
        UrlDownload d = list.get(0);
        Object[] head = head(url);
        // The expected name is the text after the last slash, for example song3.mp3 for the Get
        // link URL.
        assertEquals(Arrays.asList(url, url.substring(url.lastIndexOf('/') + 1), head[0], head[1], typeFile),
                Arrays.asList(d.getUrl(), d.getName(), d.getSize(), d.getMineType(), d.getTypeFile()));
    }
}
