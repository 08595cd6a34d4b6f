package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_tag row, looked up once when the holder is created.
 */
public class TagsHolder extends RecyclerView.ViewHolder {
    private final TextView tvTag;

    public TagsHolder(View itemView) {
        super(itemView);
        tvTag = itemView.findViewById(R.id.tvTag);
    }

    public TextView getTvTag() {
        return tvTag;
    }
}
