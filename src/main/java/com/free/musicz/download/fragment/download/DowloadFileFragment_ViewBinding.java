/*
 * Finds DowloadFileFragment's list, empty-state and ad views in the inflated layout and assigns
 * them to its fields; unbind clears them. Every lookup is required, so a layout missing any of
 * these ids fails in the constructor. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.free.musicz.download.fragment.download;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.musicz.download.R;
import com.google.android.gms.ads.AdView;

public class DowloadFileFragment_ViewBinding implements Unbinder {
  private DowloadFileFragment target;

  public DowloadFileFragment_ViewBinding(DowloadFileFragment target, View source) {
    this.target = target;

    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.rlNotData = Utils.findRequiredViewAsType(source, R.id.rlNotData, "field 'rlNotData'", RelativeLayout.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    // The AdMob banner comes from the layout id adView, while the fragment's own adView field is
    // the Facebook banner it creates itself, which is not bound here.
    target.admobBanner = Utils.findRequiredViewAsType(source, R.id.adView, "field 'admobBanner'", AdView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DowloadFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
    target.rlNotData = null;
    target.adViewContainer = null;
    target.admobBanner = null;
    target.rlAds = null;
  }
}
