/*
 * Binds DowloadFragment's list, its empty-state view and the views of two native ad layouts, one
 * made of Facebook ad views and one AdMob UnifiedNativeAdView, each to a field of the fragment.
 * Every lookup is required, so a missing id or a wrong view type throws during construction.
 * unbind nulls the same twelve fields and may run only once; a second call throws
 * IllegalStateException. No click handlers are attached, so there are no listeners to detach.
 */
package com.free.musicz.download.fragment.download;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.free.musicz.download.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class DowloadFragment_ViewBinding implements Unbinder {
  private DowloadFragment target;

  public DowloadFragment_ViewBinding(DowloadFragment target, View source) {
    this.target = target;

    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.rlNotData = Utils.findRequiredViewAsType(source, R.id.rlNotData, "field 'rlNotData'", RelativeLayout.class);
    target.avatarAds = Utils.findRequiredViewAsType(source, R.id.avatarAds, "field 'avatarAds'", AdIconView.class);
    target.titleAds = Utils.findRequiredViewAsType(source, R.id.titleAds, "field 'titleAds'", TextView.class);
    target.contentAds = Utils.findRequiredViewAsType(source, R.id.contentAds, "field 'contentAds'", TextView.class);
    target.actionAds = Utils.findRequiredViewAsType(source, R.id.actionAds, "field 'actionAds'", Button.class);
    // The field name differs from its layout id; the string names the field and is used only in
    // the exception message.
    target.adChoices = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoices'", LinearLayout.class);
    target.tvSponsoredLabel = Utils.findRequiredViewAsType(source, R.id.sponsored_label, "field 'tvSponsoredLabel'", TextView.class);
    target.mvMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'mvMedia'", MediaView.class);
    target.tvSocialContext = Utils.findRequiredViewAsType(source, R.id.native_ad_social_context, "field 'tvSocialContext'", TextView.class);
    target.adUnit = Utils.findRequiredViewAsType(source, R.id.ad_unit, "field 'adUnit'", LinearLayout.class);
    target.unifiedNativeAdView = Utils.findRequiredViewAsType(source, R.id.unifiedNativeAdView, "field 'unifiedNativeAdView'", UnifiedNativeAdView.class);
  }

  @Override
  public void unbind() {
    DowloadFragment target = this.target;
    // Clearing target marks the binding as used, so a repeated call is caught by the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
    target.rlNotData = null;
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
  }
}
