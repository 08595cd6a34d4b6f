/*
 * Connects ListFileFragment's five view fields to views found by id in source; unbind nulls them
 * again so the fragment no longer holds the views.
 */
package com.free.musicz.download.fragment.download;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.musicz.download.R;
import com.google.android.gms.ads.AdView;

public class ListFileFragment_ViewBinding implements Unbinder {
  private ListFileFragment target;

  @UiThread
  public ListFileFragment_ViewBinding(ListFileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type, and the quoted text names the field in that message.
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.rlNotData = Utils.findRequiredViewAsType(source, R.id.rlNotData, "field 'rlNotData'", RelativeLayout.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    // The admobBanner field is bound to the layout id adView.
    target.admobBanner = Utils.findRequiredViewAsType(source, R.id.adView, "field 'admobBanner'", AdView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListFileFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
    target.rlNotData = null;
    target.adViewContainer = null;
    target.admobBanner = null;
    target.rlAds = null;
  }
}
