/*
 * Gives an adapter direct handles to a download row's name, size and speed text, thumbnail, close
 * area, progress bar, a layout and four more bars, so each bind can fill them without searching
 * the view tree. The holder stores no data and sets no values; all filling is left to the adapter.
 */
package com.free.musicz.download.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;

/**
 * Views of one item_file_download row, looked up once when the holder is created.
 */
public class FileDownloadHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;
    private final TextView tvSize;
    private final TextView tvSpeed;
    private final ImageView ivThumb;
    private final RelativeLayout rlClose;
    private final ProgressBar pbProgress;
    private final LinearLayout llSpeedProgressBar;
    private final ProgressBar pbBar1;
    private final ProgressBar pbBar2;
    private final ProgressBar pbBar3;
    private final ProgressBar pbBar4;

    /**
     * itemView must come from a layout holding every id below; findViewById returns null for an
     * absent id, and the matching getter then passes that null on to the adapter.
     */
    public FileDownloadHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvSize = itemView.findViewById(R.id.tvSize);
        tvSpeed = itemView.findViewById(R.id.tvSpeed);
        ivThumb = itemView.findViewById(R.id.ivThumb);
        rlClose = itemView.findViewById(R.id.rlClose);
        pbProgress = itemView.findViewById(R.id.pbProgress);
        llSpeedProgressBar = itemView.findViewById(R.id.llSpeedProgressBar);
        pbBar1 = itemView.findViewById(R.id.pbBar1);
        pbBar2 = itemView.findViewById(R.id.pbBar2);
        pbBar3 = itemView.findViewById(R.id.pbBar3);
        pbBar4 = itemView.findViewById(R.id.pbBar4);
    }

    /**
     * RecyclerView reuses a holder for other positions, so anything an adapter sets through these
     * getters stays on the views until the next bind sets it again.
     */
    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvSize() {
        return tvSize;
    }

    public TextView getTvSpeed() {
        return tvSpeed;
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }

    public RelativeLayout getRlClose() {
        return rlClose;
    }

    public ProgressBar getPbProgress() {
        return pbProgress;
    }

    public LinearLayout getLlSpeedProgressBar() {
        return llSpeedProgressBar;
    }

    public ProgressBar getPbBar1() {
        return pbBar1;
    }

    public ProgressBar getPbBar2() {
        return pbBar2;
    }

    public ProgressBar getPbBar3() {
        return pbBar3;
    }

    public ProgressBar getPbBar4() {
        return pbBar4;
    }
}
