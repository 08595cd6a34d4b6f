/*
 * Holds the title, description and icon views of one suggestion row so its adapter can fill them
 * on each bind without further lookups.
 */
package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_suggest_search row, looked up once when the holder is created.
 */
public class SuggestSearchHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final ImageView ivIcon;

    /**
     * A row layout lacking one of these ids leaves the matching field null.
     */
    public SuggestSearchHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        ivIcon = itemView.findViewById(R.id.ivIcon);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }
}
