/*
 * Connects FolderMusicFragment's rvItem field to the RecyclerView with id rvItem in source, and
 * unbind sets the field back to null.
 */
package com.free.musicz.download.fragment.folder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.musicz.download.R;

public class FolderMusicFragment_ViewBinding implements Unbinder {
  private FolderMusicFragment target;

  @UiThread
  public FolderMusicFragment_ViewBinding(FolderMusicFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the view is missing or is not a RecyclerView.
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FolderMusicFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
  }
}
