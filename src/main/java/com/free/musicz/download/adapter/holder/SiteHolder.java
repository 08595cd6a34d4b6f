/*
 * Holds the name and thumbnail views of one site tile for its adapter to fill on each bind.
 */
package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_site row, looked up once when the holder is created.
 */
public class SiteHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;
    private final ImageView ivThumb;

    /**
     * A missing id leaves its field null, and the getters return that value unchanged.
     */
    public SiteHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        ivThumb = itemView.findViewById(R.id.ivThumb);
    }

    public TextView getTvName() {
        return tvName;
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }
}
