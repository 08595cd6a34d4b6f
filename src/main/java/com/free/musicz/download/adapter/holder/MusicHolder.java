/*
 * Exposes a track row's name, description, thumbnail and close area to its adapter; the holder
 * only stores view references, and any text or listeners are set by the binding code.
 */
package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_music row, looked up once when the holder is created.
 */
public class MusicHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;
    private final TextView tvDesc;
    private final ImageView ivThumb;
    private final RelativeLayout rlClose;

    /**
     * The lookups run once per holder, not once per bind, and a missing id leaves its field null.
     */
    public MusicHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        ivThumb = itemView.findViewById(R.id.ivThumb);
        rlClose = itemView.findViewById(R.id.rlClose);
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }

    public RelativeLayout getRlClose() {
        return rlClose;
    }
}
