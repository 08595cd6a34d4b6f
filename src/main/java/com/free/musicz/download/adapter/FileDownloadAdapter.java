/*
 * Binds each in-progress download in a UrlDownload list to an item_file_download row, showing its
 * name, its formatted size, an icon picked by typeFile, and progress views driven by status and
 * fast-download mode. The adapter keeps the caller's list by reference, so the caller changes that
 * list and then notifies the adapter to redraw. Deletes go back through OnClickListener, which has
 * to be set before a close button is tapped.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.FileDownloadHolder;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.AppUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class FileDownloadAdapter extends RecyclerView.Adapter<FileDownloadHolder> {

    private Context context;
    /**
     * Shared with the caller; positions passed to the listener index into this same list.
     */
    private List<UrlDownload> list;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public FileDownloadAdapter(Context context, List<UrlDownload> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FileDownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileDownloadHolder(LayoutInflater.from(context).inflate(R.layout.item_file_download, parent, false));
    }

    @Override
    public void onBindViewHolder(FileDownloadHolder holder, int position) {
        try {
            // The whole bind runs inside one try block, so any exception below is logged and the
            // row keeps whatever was already set on it.
            UrlDownload urlDownload = list.get(position);
            holder.getTvName().setText(urlDownload.getName());
            holder.getTvSize().setText(AppUtils.formatFileSize(urlDownload.getSize()));
            // 1 = audio, 2 = video, anything else = generic file
            switch (urlDownload.getTypeFile()) {
                case 1:
                    holder.getIvThumb().setImageResource(R.drawable.ic_audio_download);
                    break;
                case 2:
                    holder.getIvThumb().setImageResource(R.drawable.ic_video_download);
                    break;
                default:
                    holder.getIvThumb().setImageResource(R.drawable.ic_file_download);
                    break;
            }
            // The listener gets the full list plus this row's position, so the caller removes the
            // entry itself.
            holder.getRlClose().setOnClickListener(v -> onClickListener.onItemDelete(list, position));
            // status 2 = downloading
            if (urlDownload.getStatus() == 2) {
                holder.getTvSpeed().setVisibility(View.VISIBLE);
                // Fast-download mode swaps the single bar for the four-bar group, and all four
                // bars get the same value.
                if (urlDownload.isFastDownload()) {
                    holder.getPbProgress().setVisibility(View.GONE);
                    // Progress is per mille of the total: 512000 of 2048000 bytes gives
                    // 512000*1000/2048000 = 250. The 1000L keeps the product in long arithmetic. A
                    // size of zero throws ArithmeticException, which the catch logs.
                    holder.getPbProgress().setProgress((int) (urlDownload.getCurrByte() * 1000L / urlDownload.getSize()));
                    holder.getLlSpeedProgressBar().setVisibility(View.VISIBLE);
                    holder.getPbBar1().setProgress((int) (urlDownload.getCurrByte() * 1000L / urlDownload.getSize()));
                    holder.getPbBar2().setProgress((int) (urlDownload.getCurrByte() * 1000L / urlDownload.getSize()));
                    holder.getPbBar3().setProgress((int) (urlDownload.getCurrByte() * 1000L / urlDownload.getSize()));
                    holder.getPbBar4().setProgress((int) (urlDownload.getCurrByte() * 1000L / urlDownload.getSize()));
                } else {
                    holder.getPbProgress().setVisibility(View.VISIBLE);
                    holder.getPbProgress().setProgress((int) (urlDownload.getCurrByte() * 1000L / urlDownload.getSize()));
                    holder.getLlSpeedProgressBar().setVisibility(View.GONE);
                }
                // This text shows the bytes received so far, formatted by formatFileSize, not a
                // rate.
                holder.getTvSpeed().setText(AppUtils.formatFileSize(urlDownload.getCurrByte()));
            } else {
                // Any status other than 2 hides all three progress and speed views, so a reused
                // row from a downloading entry shows none of them.
                holder.getLlSpeedProgressBar().setVisibility(View.GONE);
                holder.getPbProgress().setVisibility(View.GONE);
                holder.getTvSpeed().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The delete callback receives the backing list and the row index.
     */
    public interface OnClickListener {
        void onItemDelete(List<UrlDownload> objects, int position);
    }
}
