/*
 * Binds PlayerFragment's views to a layout root. Each required view is found by id and cast to its
 * field type, and the seven clickable views get a DebouncingOnClickListener that calls the
 * matching fragment method. The click-target views are kept so that unbind can detach their
 * listeners. unbind clears the fragment's fields and the listeners once and throws if it is called
 * again.
 */
package com.free.musicz.download.fragment.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.musicz.download.R;
import com.free.musicz.download.views.progressbar.CircularProgressBar;
import com.google.android.gms.ads.AdView;
import com.xw.repo.BubbleSeekBar;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * These click-target views are held only for unbind. ivEqualizer, ivPlaylist and ivClose have no
   * field on the fragment, so these are their only references.
   */
  private View viewIvPlay;

  private View viewIvNext;

  private View viewIvPrev;

  private View viewRlDownload;

  private View viewIvEqualizer;

  private View viewIvPlaylist;

  private View viewIvClose;

  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions name the field or method; findRequiredView uses them in the error it
    // raises when an id is missing from the layout.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.bsbVolume = Utils.findRequiredViewAsType(source, R.id.bsbVolume, "field 'bsbVolume'", BubbleSeekBar.class);
    // ivPlay is both a field and a click target, so it is looked up once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'clickPlay'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one is
    // released, so a rapid double tap sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'clickNext'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPrev, "field 'ivPrev' and method 'clickPrev'");
    target.ivPrev = Utils.castView(view, R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    viewIvPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrev();
      }
    });
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    // The id adView fills admobBanner; the Facebook banner has no binding because the fragment
    // creates it in code.
    target.admobBanner = Utils.findRequiredViewAsType(source, R.id.adView, "field 'admobBanner'", AdView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rlDownload, "field 'rlDownload' and method 'clickDownload'");
    target.rlDownload = Utils.castView(view, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
    viewRlDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
    target.pbData = Utils.findRequiredViewAsType(source, R.id.pbData, "field 'pbData'", CircularProgressBar.class);
    // ivEqualizer, ivPlaylist and ivClose are bound for clicks only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.ivEqualizer, "method 'clickEqualizer'");
    viewIvEqualizer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEqualizer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlaylist, "method 'clickPlaylist'");
    viewIvPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaylist();
      }
    });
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
    PlayerFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before anything else, so a second unbind call hits the exception above.
    this.target = null;

    target.tvName = null;
    target.tvDesc = null;
    target.ivThumb = null;
    target.bsbVolume = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.adViewContainer = null;
    target.admobBanner = null;
    target.rlAds = null;
    target.pbLoading = null;
    target.rlDownload = null;
    target.pbData = null;

    // Removing the listeners stops the views from holding the fragment through their click
    // callbacks after unbinding.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvPrev.setOnClickListener(null);
    viewIvPrev = null;
    viewRlDownload.setOnClickListener(null);
    viewRlDownload = null;
    viewIvEqualizer.setOnClickListener(null);
    viewIvEqualizer = null;
    viewIvPlaylist.setOnClickListener(null);
    viewIvPlaylist = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
