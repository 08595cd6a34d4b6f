/*
 * Binds the playlist fragment's views by id when constructed and releases them in unbind. The
 * constructor copies four required views into the target's fields and wires the close button so
 * that a tap calls clickClose. unbind nulls those fields and removes the click listener, and it
 * may run only once.
 */
package com.free.musicz.download.fragment.player;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.musicz.download.R;
import com.google.android.gms.ads.AdView;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  /**
   * Kept so that unbind can remove the close button's click listener.
   */
  private View viewIvClose;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or if the view found there has another type.
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    target.admobBanner = Utils.findRequiredViewAsType(source, R.id.adView, "field 'admobBanner'", AdView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'clickClose'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaylist = null;
    target.adViewContainer = null;
    target.admobBanner = null;
    target.rlAds = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
