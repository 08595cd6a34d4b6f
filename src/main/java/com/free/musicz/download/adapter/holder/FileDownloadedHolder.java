/*
 * Exposes the name, size, thumbnail and close area of a finished-download row to its adapter,
 * which fills them on each bind; the holder keeps no data of its own.
 */
package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_file_downloaded row, looked up once when the holder is created.
 */
public class FileDownloadedHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;
    private final TextView tvSize;
    private final ImageView ivThumb;
    private final RelativeLayout rlClose;

    /**
     * Every id must exist in the row layout; a missing one leaves its field null here rather than
     * failing.
     */
    public FileDownloadedHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvSize = itemView.findViewById(R.id.tvSize);
        ivThumb = itemView.findViewById(R.id.ivThumb);
        rlClose = itemView.findViewById(R.id.rlClose);
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvSize() {
        return tvSize;
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }

    public RelativeLayout getRlClose() {
        return rlClose;
    }
}
