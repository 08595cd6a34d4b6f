/*
 * Wires MusicFragment's view fields to its layout: a clickable toolbar, an image slider, three
 * recycler lists, six tappable text tabs, a swipe-to-refresh container, a nested scroll root and a
 * set of native-ad views. Seven views get debounced click listeners that call the matching
 * fragment method. Their references are kept in this object so unbind can detach them after
 * nulling the fragment's fields. Construction and unbind bracket the period in which the fragment
 * may touch these fields.
 */
package com.free.musicz.download.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.free.musicz.download.R;
import com.free.musicz.download.views.slider.SliderLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class MusicFragment_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and cleared first in unbind; null means the bindings are gone.
     */
    private MusicFragment target;
    /**
     * One stored view per click binding; unlike the fragment fields, these survive until the end
     * of unbind so their listeners can be removed.
     */
    private View          toolbarClickView;
    private View          tvDayClickView;
    private View          tvMonthClickView;
    private View          tvWeekClickView;
    private View          tvDayDownClickView;
    private View          tvWeekDownClickView;
    private View          tvMonthDownClickView;

    public MusicFragment_ViewBinding(final MusicFragment target, View source)
    {
        this.target = target;

        View view;
        // The toolbar is both a field and a click target, so a tap on the bar itself goes to
        // clickToolbar.
        view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'clickToolbar'");
        target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        toolbarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickToolbar();
            }
        });
        // SliderLayout is the app's own slider class; the cast checks the real class, so the
        // layout must declare this type or a subclass.
        target.imageSlider = Utils.findRequiredViewAsType(source, R.id.imageSlider, "field 'imageSlider'", SliderLayout.class);
        target.rvTopViews = Utils.findRequiredViewAsType(source, R.id.rvTopViews, "field 'rvTopViews'", RecyclerView.class);
        target.rvTopDown = Utils.findRequiredViewAsType(source, R.id.rvTopDown, "field 'rvTopDown'", RecyclerView.class);
        target.rvTopNew = Utils.findRequiredViewAsType(source, R.id.rvTopNew, "field 'rvTopNew'", RecyclerView.class);
        // The six text tabs share one pattern: look up the raw view, cast it into the field, store
        // it, then attach a listener that calls the same-named method; they bind in the order day,
        // month, week, then the three Down tabs.
        view = Utils.findRequiredView(source, R.id.tvDay, "field 'tvDay' and method 'clickDay'");
        target.tvDay = Utils.castView(view, R.id.tvDay, "field 'tvDay'", TextView.class);
        tvDayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'clickMonth'");
        target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", TextView.class);
        tvMonthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWeek, "field 'tvWeek' and method 'clickWeek'");
        target.tvWeek = Utils.castView(view, R.id.tvWeek, "field 'tvWeek'", TextView.class);
        tvWeekClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickWeek();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDayDown, "field 'tvDayDown' and method 'clickDayDown'");
        target.tvDayDown = Utils.castView(view, R.id.tvDayDown, "field 'tvDayDown'", TextView.class);
        tvDayDownClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickDayDown();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWeekDown, "field 'tvWeekDown' and method 'clickWeekDown'");
        target.tvWeekDown = Utils.castView(view, R.id.tvWeekDown, "field 'tvWeekDown'", TextView.class);
        tvWeekDownClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickWeekDown();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMonthDown, "field 'tvMonthDown' and method 'clickMonthDown'");
        target.tvMonthDown = Utils.castView(view, R.id.tvMonthDown, "field 'tvMonthDown'", TextView.class);
        tvMonthDownClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickMonthDown();
            }
        });
        // The field is swipeRefreshLayout but the id is swipeRefresh; error messages use the
        // quoted field name, not the id.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.nsvRoot = Utils.findRequiredViewAsType(source, R.id.nsvRoot, "field 'nsvRoot'", NestedScrollView.class);
        // These ad ids are the same ones HomeFragment's binding looks up, so this layout must also
        // contain Google's UnifiedNativeAdView alongside the com.facebook.ads views.
        target.avatarAds = Utils.findRequiredViewAsType(source, R.id.avatarAds, "field 'avatarAds'", AdIconView.class);
        target.titleAds = Utils.findRequiredViewAsType(source, R.id.titleAds, "field 'titleAds'", TextView.class);
        target.contentAds = Utils.findRequiredViewAsType(source, R.id.contentAds, "field 'contentAds'", TextView.class);
        target.actionAds = Utils.findRequiredViewAsType(source, R.id.actionAds, "field 'actionAds'", Button.class);
        target.adChoices = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoices'", LinearLayout.class);
        target.tvSponsoredLabel = Utils.findRequiredViewAsType(source, R.id.sponsored_label, "field 'tvSponsoredLabel'", TextView.class);
        target.mvMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'mvMedia'", MediaView.class);
        target.tvSocialContext = Utils.findRequiredViewAsType(source, R.id.native_ad_social_context, "field 'tvSocialContext'", TextView.class);
        target.adUnit = Utils.findRequiredViewAsType(source, R.id.ad_unit, "field 'adUnit'", LinearLayout.class);
        // A lookup failure here, as at any earlier line, throws IllegalStateException and leaves
        // earlier assigned fields set, since nothing is rolled back.
        target.unifiedNativeAdView = Utils.findRequiredViewAsType(source, R.id.unifiedNativeAdView, "field 'unifiedNativeAdView'", UnifiedNativeAdView.class);
    }

    /**
     * A second call throws; a constructor that failed part way returns no binding, so no unbind
     * can follow it.
     */
    @Override
    public void unbind()
    {
        MusicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is nulled here, after which the fragment must not
        // touch them until a new binding is made.
        target.toolbar = null;
        target.imageSlider = null;
        target.rvTopViews = null;
        target.rvTopDown = null;
        target.rvTopNew = null;
        target.tvDay = null;
        target.tvMonth = null;
        target.tvWeek = null;
        target.tvDayDown = null;
        target.tvWeekDown = null;
        target.tvMonthDown = null;
        target.swipeRefreshLayout = null;
        target.nsvRoot = null;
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
        // Listeners come off last, through the saved views, because the fragment's toolbar and tab
        // fields are already null at this point.
        toolbarClickView.setOnClickListener(null);
        toolbarClickView = null;
        tvDayClickView.setOnClickListener(null);
        tvDayClickView = null;
        tvMonthClickView.setOnClickListener(null);
        tvMonthClickView = null;
        tvWeekClickView.setOnClickListener(null);
        tvWeekClickView = null;
        tvDayDownClickView.setOnClickListener(null);
        tvDayDownClickView = null;
        tvWeekDownClickView.setOnClickListener(null);
        tvWeekDownClickView = null;
        tvMonthDownClickView.setOnClickListener(null);
        tvMonthDownClickView = null;
    }
}
