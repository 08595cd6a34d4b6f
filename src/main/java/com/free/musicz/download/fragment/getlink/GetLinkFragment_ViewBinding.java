/*
 * Binds GetLinkFragment's two view fields to views found in its inflated layout and routes taps on
 * the download view to clickDownload; unbind reverses both.
 */
package com.free.musicz.download.fragment.getlink;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.musicz.download.R;

public class GetLinkFragment_ViewBinding implements Unbinder {
  private GetLinkFragment target;

  /**
   * Kept separately because unbind nulls the fragment's own field before it detaches the listener.
   */
  private View tvDownClickView;

  public GetLinkFragment_ViewBinding(final GetLinkFragment target, View source) {
    this.target = target;

    View view;
    target.etLink = Utils.findRequiredViewAsType(source, R.id.etLink, "field 'etLink'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDown, "field 'tvDownload' and method 'clickDownload'");
    target.tvDownload = Utils.castView(view, R.id.tvDown, "field 'tvDownload'", TextView.class);
    tvDownClickView = view;
    // Butter Knife's debouncing listener ignores further taps until a re-enable task posted to the
    // main thread has run, so a quick double tap calls clickDownload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
  }

  @Override
  public void unbind() {
    GetLinkFragment target = this.target;
    // target is nulled just below, so a second unbind fails here instead of running the teardown
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLink = null;
    target.tvDownload = null;

    tvDownClickView.setOnClickListener(null);
    tvDownClickView = null;
  }
}
