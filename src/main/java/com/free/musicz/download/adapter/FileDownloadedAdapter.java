/*
 * Binds finished downloads to item_file_downloaded rows, showing the name, the stored size text
 * and an icon chosen from the numeric mineType. Row taps and close taps both go back through
 * OnClickListener with the shared list and the row's index, so a listener must be set before the
 * user can tap a row.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.FileDownloadedHolder;
import com.free.musicz.download.model.UrlDownload;

import java.util.List;

public class FileDownloadedAdapter extends RecyclerView.Adapter<FileDownloadedHolder> {

    private Context context;
    private List<UrlDownload> list;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public FileDownloadedAdapter(Context context, List<UrlDownload> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FileDownloadedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileDownloadedHolder(LayoutInflater.from(context).inflate(R.layout.item_file_downloaded, parent, false));
    }

    @Override
    public void onBindViewHolder(FileDownloadedHolder holder, int position) {
        UrlDownload urlDownload = list.get(position);
        holder.getTvName().setText(urlDownload.getName());
        // Rows come from UserHelper, which keeps the formatted size in quatity and the type in
        // mineType; size and typeFile are not stored.
        holder.getTvSize().setText(urlDownload.getQuatity());
        // Both handlers pass the list this adapter holds and the index bound here, so the caller
        // looks up the entry in its own list.
        holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(list, position));
        holder.getRlClose().setOnClickListener(v -> onClickListener.onItemDelete(list, position));
        // 1 = audio, 2 = video, anything else = generic file
        switch (Integer.parseInt(urlDownload.getMineType())) {
            case 1:
                holder.getIvThumb().setImageResource(R.drawable.ic_audio);
                break;
            case 2:
                holder.getIvThumb().setImageResource(R.drawable.ic_video);
                break;
            default:
                holder.getIvThumb().setImageResource(R.drawable.ic_file);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Two callbacks, one to open an entry and one to remove it, both given the backing list and
     * the index.
     */
    public interface OnClickListener {
        void onItemClick(List<UrlDownload> objects, int position);
        void onItemDelete(List<UrlDownload> objects, int position);
    }
}
