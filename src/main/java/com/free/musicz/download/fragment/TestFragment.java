/*
 * Shows a web page in a WebView and watches its navigations and resource loads for addresses
 * containing ".mp4", pulling a video link out of them. shouldOverrideUrlLoading handles links the
 * page navigates to: it takes the decoded https link between the "src=" and "&source" markers.
 * onLoadResource takes a whole .mp4 resource address instead. Both paths share the isVideo latch
 * and videoUrl, and both hand off to processVideo, which only logs the link and reopens the latch.
 */
package com.free.musicz.download.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.musicz.download.R;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TestFragment extends BaseMainFragment {
    @BindView(R.id.webview)
    WebView webView;


    /**
     * One-shot latch. Taking an .mp4 link clears it and only processVideo sets it again, so other
     * .mp4 URLs are ignored meanwhile.
     */
    boolean isVideo = true;
    /**
     * Holds the last extracted video link; each extraction overwrites it, and processVideo reads
     * it.
     */
    public String videoUrl;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static TestFragment newInstance(){
        Bundle args = new Bundle();

        TestFragment fragment = new TestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demo,container,false);
        // Binding must come first, because initView reads webView.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView() {

        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setNetworkAvailable(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The cookie sync manager is created and started so that cookies the page sets persist
        // between loads.
        CookieSyncManager.createInstance(_mActivity);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        // A fixed mobile browser user agent, so sites serve the page meant for that browser.
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setUseWideViewPort(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Guarded by API level; media on the page still needs a tap to start playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        //Enabling Mixed Content in Android Lollipop WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains(".mp4")) {
                    webView.loadUrl(url);
                } else {
                    if (isVideo){
                        try {
                            String subStringUrl = URLDecoder.decode(url, "ASCII");
                            int srcIndex = subStringUrl.indexOf("src="), sourceIndex = subStringUrl.indexOf("&source");
                            if (srcIndex >= 0 && sourceIndex > srcIndex && subStringUrl.substring(srcIndex, sourceIndex).contains("https:")) {
                                isVideo = false;
                                videoUrl = subStringUrl.substring(srcIndex, sourceIndex);
                                videoUrl = videoUrl.substring(videoUrl.indexOf("https:"));
                                processVideo();
                            }
                            // Returns true whether or not a link was extracted, so an .mp4
                            // navigation is never loaded in the page. Without an https link
                            // between the markers, nothing is taken and the latch stays open.
                            return true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
                // Reached for non-video links and for .mp4 links while the latch is closed; false
                // lets the WebView carry on with the navigation itself.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Here the latch closes before decoding, and the whole decoded address becomes
                // videoUrl rather than a slice between markers.
                if (url.contains(".mp4") && isVideo){
                    isVideo = false;
                    try {
                        String subStringUrl = URLDecoder.decode(url, "ASCII");
                        if (subStringUrl.contains(".mp4")) {
                            videoUrl = subStringUrl;
                            processVideo();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every resource, so default handling continues whether or not a link was
                // taken.
                super.onLoadResource(view, url);
            }
        });

        // Loads a fixed start page; every navigation it triggers afterwards passes through the
        // client above.
        webView.loadUrl("https://facebook.com");
    }

    /**
     * The link is only logged; resetting isVideo lets the next .mp4 address be taken.
     */
    public void processVideo() {
        isVideo = true;
        Logger.e("subStringUrl = " + videoUrl);
    }
}
