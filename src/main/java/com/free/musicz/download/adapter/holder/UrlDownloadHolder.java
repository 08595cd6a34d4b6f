/*
 * Holds the title, description and check box of one found-file row; the check box keeps its
 * checked state on the reused view, so the adapter has to set it on every bind.
 */
package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_url_download row, looked up once when the holder is created.
 */
public class UrlDownloadHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final CheckBox cbCheck;

    /**
     * Lookups happen once per holder; a missing id leaves a null field.
     */
    public UrlDownloadHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        cbCheck = itemView.findViewById(R.id.cbCheck);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public CheckBox getCbCheck() {
        return cbCheck;
    }
}
