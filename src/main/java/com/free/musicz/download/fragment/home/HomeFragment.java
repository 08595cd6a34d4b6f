/*
 * Drives a WebView from the search boxes, the suggestions and the site grid, and watches every
 * resource the page requests: URLs whose path ends in a MEDIA extension are sent once per page to
 * appApi.getFileType, and the answers become listFound. Page changes, seen by newPage from both
 * loadPage and onPageStarted, reset listFound and asked. Network answers arrive through the two
 * onResponse overloads, are moved to the main thread and dispatched by type to showSites,
 * showSuggest or addFound. clickDownload shows listFound in a checkable dialog and posts the
 * ticked items as a DownloadEvent.
 */
package com.free.musicz.download.fragment.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.SiteAdapter;
import com.free.musicz.download.adapter.SuggestSearchAdapter;
import com.free.musicz.download.adapter.UrlDownloadAdapter;
import com.free.musicz.download.databases.history.HistoryItem;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.model.Site;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.networking.AppApi;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab: a site grid and a browser. Media files the page loads are collected (type and size
 * from AppApi.getFileType) and offered for download through rlDownload.
 */
public class HomeFragment extends BaseMainFragment {
    /**
     * Matched with find() against the URL path only, so a query string does not hide the
     * extension: /a.mp3?x=1 has path /a.mp3 and matches, while /a.mp3/page does not; .MP3 matches
     * too, as case is ignored.
     */
    private static final Pattern MEDIA = Pattern.compile("\\.(mp3|mp4|m4a|wav|aac|ogg|flac|webm|3gp|mkv|avi|mov)$", Pattern.CASE_INSENSITIVE);

    WebView mWebView;
    EditText etSearch;
    RecyclerView rvSuggest;
    ImageView ivSearch;
    SpinKitView spinKit;
    RelativeLayout rlDownload;
    EditText etSearchTest;
    RecyclerView rvSite;
    LinearLayout rlHomePage;
    FloatingActionButton fabButton;
    ImageView ivBack;
    ImageView ivForward;
    ProgressBar pbWebview;
    AdIconView avatarAds;
    TextView titleAds;
    TextView contentAds;
    Button actionAds;
    LinearLayout adChoices;
    TextView tvSponsoredLabel;
    MediaView mvMedia;
    TextView tvSocialContext;
    LinearLayout adUnit;
    UnifiedNativeAdView unifiedNativeAdView;

    /**
     * Bound to the main looper, so blocks posted from any thread run on the UI thread where views
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Site> listSite = new ArrayList<>();
    private final List<Object> listSuggest = new ArrayList<>();
    /**
     * Files confirmed by getFileType for the current page, in arrival order, with at most one
     * entry per URL.
     */
    private final List<UrlDownload> listFound = new ArrayList<>();
    // Media URLs asked about on the current page; an answer for a URL not in here is dropped.
    private final Set<String> asked = new HashSet<>();
    private SiteAdapter siteAdapter;
    private SuggestSearchAdapter suggestAdapter;
    /**
     * URL that listFound belongs to; newPage compares against it to tell a new page from a
     * repeated start of the same one.
     */
    private String pageUrl;
    /**
     * Text the suggestions were last requested for; set to null by loadPage so answers still in
     * flight are ignored.
     */
    private String suggestFor;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as appApi's callback, so the onResponse overloads below receive
        // the answers.
        appApi.setCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        siteAdapter = new SiteAdapter(_mActivity, listSite);
        siteAdapter.setOnClickListener(site -> loadPage(site.getUrl()));
        rvSite.setAdapter(siteAdapter);
        suggestAdapter = new SuggestSearchAdapter(_mActivity, listSuggest);
        // A HistoryItem loads its stored URL; any other suggestion, such as the plain strings
        // showSuggest adds, loads its toString text.
        suggestAdapter.setOnClickListener(o -> loadText(o instanceof HistoryItem ? ((HistoryItem) o).getUrl() : o.toString()));
        rvSuggest.setAdapter(suggestAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change sends a request; showSuggest later drops answers whose query no
                // longer equals suggestFor.
                suggestFor = s.toString().trim();
                if (suggestFor.isEmpty()) rvSuggest.setVisibility(View.GONE);
                else appApi.getSuggestKey(suggestFor);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextView.OnEditorActionListener search = (v, actionId, event) -> {
            // Only the search action is consumed; returning false for other actions leaves them to
            // the default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            loadText(v.getText().toString());
            return true;
        };
        etSearch.setOnEditorActionListener(search);
        // Both fields share the handler, and loadText reads the text of whichever field fired.
        etSearchTest.setOnEditorActionListener(search);
        fabButton.setOnClickListener(v -> showHome());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWebview.setProgress(newProgress);
                // The bar stays visible until loading reaches 100, then hides.
                pbWebview.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                spinKit.setVisibility(View.VISIBLE);
                // Catches navigation the WebView starts by itself, such as link taps and
                // redirects, which never pass through loadPage.
                newPage(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                spinKit.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Called for each resource the page requests, so media fetched by players or
                // scripts reaches checkMedia, not only top-level page URLs.
                checkMedia(url);
            }
        });
        // Sent once per view creation; the answer arrives in onResponse with TYPE_LIST_SITE and
        // fills the site grid.
        appApi.listSite();
    }

    /**
     * A URL (with or without scheme) is loaded as it is, other text as a Google search.
     */
    private void loadText(String text) {
        text = text.trim();
        if (text.isEmpty()) return;
        if (text.startsWith("http://") || text.startsWith("https://") || Patterns.WEB_URL.matcher(text).matches())
            loadPage(text.contains("://") ? text : "http://" + text);
        else
            loadPage("https://www.google.com/search?q=" + Uri.encode(text));
    }

    private void loadPage(String url) {
        // Clearing suggestFor first makes any suggestion answer still in flight fail the equality
        // check in showSuggest.
        suggestFor = null;
        rvSuggest.setVisibility(View.GONE);
        rlHomePage.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        fabButton.setVisibility(View.VISIBLE);
        // The list is reset before loadUrl; when onPageStarted then reports the same URL, newPage
        // returns early, and only a redirect to another URL starts the list again.
        newPage(url);
        mWebView.loadUrl(url);
    }

    /**
     * Only hides the browser: the WebView keeps its page and history, so clickForward or a later
     * load can bring it back.
     */
    private void showHome() {
        rvSuggest.setVisibility(View.GONE);
        spinKit.setVisibility(View.GONE);
        pbWebview.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        fabButton.setVisibility(View.GONE);
        rlHomePage.setVisibility(View.VISIBLE);
    }

    /**
     * A page other than the current one starts a new list of found files.
     */
    private void newPage(String url) {
        // Null and repeated URLs are ignored, so a reload of the same page keeps listFound and
        // asked.
        if (url == null || url.equals(pageUrl)) return;
        pageUrl = url;
        listFound.clear();
        asked.clear();
        // The page URL itself is checked as well, which covers a direct link to a media file.
        checkMedia(url);
    }

    private void checkMedia(String url) {
        // Only URLs starting with "http" are considered; data:, blob: and file: resources are
        // skipped.
        if (url == null || !url.startsWith("http")) return;
        String path = Uri.parse(url).getPath();
        // asked.add returns false for a URL already asked on this page, so each media URL causes
        // at most one getFileType call per page.
        if (path != null && MEDIA.matcher(path).find() && asked.add(url)) appApi.getFileType(url);
    }

    /**
     * Same path as the keyboard search action, using the text in etSearch.
     */
    void clickSearch() {
        loadText(etSearch.getText().toString());
    }

    void clickDownload() {
        // With nothing found, a toast is shown instead of an empty dialog.
        if (listFound.isEmpty()) {
            Toast.makeText(_mActivity, "No file to download", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog works on a copy, so answers that add to listFound while it is open do not
        // change its rows.
        UrlDownloadAdapter adapter = new UrlDownloadAdapter(_mActivity, new ArrayList<>(listFound));
        RecyclerView rvFound = new RecyclerView(_mActivity);
        rvFound.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvFound.setAdapter(adapter);
        new AlertDialog.Builder(_mActivity)
                .setTitle("Files found")
                .setView(rvFound)
                .setPositiveButton("Download", (dialog, which) -> {
                    // The ticked items are copied into the event, so later changes to the
                    // adapter's list do not reach it; with none ticked nothing is posted and the
                    // dialog just closes.
                    if (!adapter.getListCheck().isEmpty())
                        EventBus.getDefault().post(new DownloadEvent(new ArrayList<>(adapter.getListCheck())));
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    void clickBack() {
        // Back walks the WebView history while the browser is showing; at its first page, or when
        // the browser is hidden, it returns to the home view.
        if (mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) mWebView.goBack();
        else showHome();
    }

    void clickForward() {
        // Does nothing when there is no forward history, so the home view is not left for an empty
        // browser.
        if (!mWebView.canGoForward()) return;
        rlHomePage.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        fabButton.setVisibility(View.VISIBLE);
        mWebView.goForward();
    }

    // Answers may come on a background thread (getFileType): handle them on the main thread.
    @Override
    public void onResponse(JSONObject response, int type) {
        // super runs inside the posted block as well, so the base handling also happens on the
        // main thread, after this method has returned.
        handler.post(() -> {
            super.onResponse(response, type);
            // Each answer type goes to its own handler; types not listed here get only the base
            // handling.
            if (type == AppApi.TYPE_LIST_SITE) showSites(response.optJSONArray("data"));
            else if (type == AppApi.TYPE_FILE_TYPE) addFound(UrlDownload.fromFileType(response));
        });
    }

    @Override
    public void onResponse(JSONArray response, int type) {
        handler.post(() -> {
            super.onResponse(response, type);
            // Only suggestion answers are handled for the array overload.
            if (type == AppApi.TYPE_SUGGEST) showSuggest(response);
        });
    }

    private void showSites(JSONArray data) {
        listSite.clear();
        // A missing "data" array leaves the site grid empty, and elements that are not objects are
        // skipped.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            // optString gives "" for a missing key, so a site without a url still gets a row.
            if (o != null) listSite.add(new Site(o.optString("name"), o.optString("thumb"), o.optString("url")));
        }
        siteAdapter.notifyDataSetChanged();
    }

    // Only the answer for the text still typed is shown.
    private void showSuggest(JSONArray response) {
        // Expected shape is [query, [word, ...]]: with suggestFor "cat", the answer ["cat",
        // ["cats", "cat videos"]] shows two rows, while a late answer for "ca" is dropped.
        JSONArray words = response.optJSONArray(1);
        if (words == null || !response.optString(0).equals(suggestFor)) return;
        listSuggest.clear();
        for (int i = 0; i < words.length(); i++) listSuggest.add(words.optString(i));
        suggestAdapter.notifyDataSetChanged();
        // The list is hidden when the answer held no words.
        rvSuggest.setVisibility(listSuggest.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void addFound(UrlDownload found) {
        // An answer for a URL not in asked belongs to an earlier page, whose set newPage cleared,
        // and is dropped.
        if (!asked.contains(found.getUrl())) return;
        // A linear scan keeps one entry per URL even if the same answer arrives twice.
        for (UrlDownload d : listFound) if (d.getUrl().equals(found.getUrl())) return;
        listFound.add(found);
    }
}
