/*
 * Wires HomeFragment's view fields to views in its inflated layout, covering the web view, the
 * search box and suggestion list, the navigation buttons, the progress indicators and the
 * native-ad views. It also routes taps on four of those views to the fragment's click methods. The
 * constructor does every lookup in one pass and unbind undoes it, so the fragment's fields are
 * usable only between the two calls.
 */
package com.free.musicz.download.fragment.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.free.musicz.download.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HomeFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind, where clearing it doubles as the marker that the
     * bindings are gone.
     */
    private HomeFragment target;
    /**
     * These keep the clickable views so that unbind can detach their listeners after the
     * fragment's own fields are already null.
     */
    private View          ivSearchClickView;
    private View          rlDownloadClickView;
    private View          ivBackClickView;
    private View          ivForwardClickView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source)
    {
        this.target = target;
        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the field description, when
        // the id is absent from the layout or the view has another type; fields assigned before
        // the failure keep their values.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.rvSuggest = Utils.findRequiredViewAsType(source, R.id.rvSuggest, "field 'rvSuggest'", RecyclerView.class);
        // Lookup and cast are split here because the raw view is also needed to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'clickSearch'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        ivSearchClickView = view;
        // The anonymous listener captures target, which is why unbind must remove it; otherwise
        // the search icon would still reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickSearch();
            }
        });
        target.spinKit = Utils.findRequiredViewAsType(source, R.id.spinKit, "field 'spinKit'", SpinKitView.class);
        view = Utils.findRequiredView(source, R.id.rlDownload, "field 'rlDownload' and method 'clickDownload'");
        target.rlDownload = Utils.castView(view, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
        rlDownloadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickDownload();
            }
        });
        target.etSearchTest = Utils.findRequiredViewAsType(source, R.id.etSearchTest, "field 'etSearchTest'", EditText.class);
        target.rvSite = Utils.findRequiredViewAsType(source, R.id.rvSite, "field 'rvSite'", RecyclerView.class);
        target.rlHomePage = Utils.findRequiredViewAsType(source, R.id.rlHomePage, "field 'rlHomePage'", LinearLayout.class);
        target.fabButton = Utils.findRequiredViewAsType(source, R.id.fabButton, "field 'fabButton'", FloatingActionButton.class);
        // Back and forward follow the same pattern as search, each with its own stored view and
        // listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'clickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivForward, "field 'ivForward' and method 'clickForward'");
        target.ivForward = Utils.castView(view, R.id.ivForward, "field 'ivForward'", ImageView.class);
        ivForwardClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickForward();
            }
        });
        target.pbWebview = Utils.findRequiredViewAsType(source, R.id.pbWebview, "field 'pbWebview'", ProgressBar.class);
        // The remaining fields are native-ad views, several with ids that differ from their field
        // names (ad_choices_container, sponsored_label, native_ad_media, native_ad_social_context,
        // ad_unit), so a missing one is reported under the quoted field name.
        target.avatarAds = Utils.findRequiredViewAsType(source, R.id.avatarAds, "field 'avatarAds'", AdIconView.class);
        target.titleAds = Utils.findRequiredViewAsType(source, R.id.titleAds, "field 'titleAds'", TextView.class);
        target.contentAds = Utils.findRequiredViewAsType(source, R.id.contentAds, "field 'contentAds'", TextView.class);
        target.actionAds = Utils.findRequiredViewAsType(source, R.id.actionAds, "field 'actionAds'", Button.class);
        target.adChoices = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoices'", LinearLayout.class);
        target.tvSponsoredLabel = Utils.findRequiredViewAsType(source, R.id.sponsored_label, "field 'tvSponsoredLabel'", TextView.class);
        target.mvMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'mvMedia'", MediaView.class);
        target.tvSocialContext = Utils.findRequiredViewAsType(source, R.id.native_ad_social_context, "field 'tvSocialContext'", TextView.class);
        target.adUnit = Utils.findRequiredViewAsType(source, R.id.ad_unit, "field 'adUnit'", LinearLayout.class);
        // Google's UnifiedNativeAdView sits in the same layout as the com.facebook.ads views, so
        // both sets must be present for binding to succeed.
        target.unifiedNativeAdView = Utils.findRequiredViewAsType(source, R.id.unifiedNativeAdView, "field 'unifiedNativeAdView'", UnifiedNativeAdView.class);
    }

    /**
     * Must run once per constructor call; afterwards every bound field of the fragment reads null.
     */
    @Override
    public void unbind()
    {
        HomeFragment target = this.target;
        // Reading target into a local first lets the field be cleared before the rest of the
        // teardown, so a repeated call fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is nulled, so the fragment keeps no reference into
        // the discarded view hierarchy.
        target.mWebView = null;
        target.etSearch = null;
        target.rvSuggest = null;
        target.ivSearch = null;
        target.spinKit = null;
        target.rlDownload = null;
        target.etSearchTest = null;
        target.rvSite = null;
        target.rlHomePage = null;
        target.fabButton = null;
        target.ivBack = null;
        target.ivForward = null;
        target.pbWebview = null;
        target.avatarAds = null;
        target.titleAds = null;
        target.contentAds = null;
        target.actionAds = null;
        target.adChoices = null;
        target.tvSponsoredLabel = null;
        target.mvMedia = null;
        target.tvSocialContext = null;
        target.adUnit = null;
        target.unifiedNativeAdView = null;
        // Listeners are removed through the saved views, breaking each view's link back to the
        // fragment through its anonymous listener.
        ivSearchClickView.setOnClickListener(null);
        ivSearchClickView = null;
        rlDownloadClickView.setOnClickListener(null);
        rlDownloadClickView = null;
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        ivForwardClickView.setOnClickListener(null);
        ivForwardClickView = null;
    }
}
