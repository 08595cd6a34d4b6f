/*
 * Finds MainFragment's views in an inflated layout, stores them in its fields, and wires three
 * views' clicks to its clickPlay, clickPlayer and clickNext methods. The constructor does all the
 * binding at once. unbind reverses it: it nulls the fragment's view fields and detaches the click
 * listeners held in playView, playerView and nextView. The binding can be used once; after unbind
 * clears target, a second call throws IllegalStateException.
 */
package com.free.musicz.download.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.musicz.download.R;
import com.free.musicz.download.views.bottombar.BottomBar;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept only so unbind can remove the play button's listener; the fragment holds the same view as
   * ivPlay.
   */
  private View playView;

  private View playerView;

  private View nextView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, because each must first be found as a plain View that serves
    // both the typed field and the listener.
    View view;
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    // Found uncast first so one instance gets both the ImageView field and the listener; the
    // description string names both uses in the error thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'clickPlay'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    playView = view;
    // Debounced, so a rapid double tap does not call clickPlay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvPlayer, "field 'cvPlayer' and method 'clickPlayer'");
    target.cvPlayer = Utils.castView(view, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer();
      }
    });
    // The next button gets only a click handler and no fragment field, so nextView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.ivNext, "method 'clickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be checked and cleared before any field is touched; a
    // repeated unbind fails here.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.rlBottomBar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.ivThumb = null;
    target.progressBar = null;
    target.pbLoading = null;
    target.ivPlay = null;
    target.cvPlayer = null;

    // Detached so the views no longer hold listeners that reference the fragment.
    playView.setOnClickListener(null);
    playView = null;
    playerView.setOnClickListener(null);
    playerView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
