/*
 * Shows a mixed list of Music tracks and UrlDownload entries in item_music rows, choosing how to
 * bind each row from the element's runtime class. Three settings change how Music rows look: type
 * 1 adds a close button, currPlay marks the playing row in red, and isTube replaces the loaded
 * thumbnail with a fixed audio icon. UrlDownload rows always show a close button and a type icon.
 * The setters do not notify the adapter, so the caller must call a notify method afterwards for
 * visible rows to update.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.MusicHolder;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.AppUtils;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicHolder> {

    private Context context;
    /**
     * Elements that are neither Music nor UrlDownload are not bound, so such a row keeps whatever
     * an earlier bind left in it.
     */
    private ArrayList<Object> list;
    private int type = 0;
    /**
     * -1 matches no position, so no row is highlighted until setCurrPlay is called.
     */
    private int currPlay = -1;
    private boolean isTube = false;
    private MusicAdapter.OnClickListener onClickListener;
    /**
     * Used only to convert the thumbnail corner radius from dp to pixels.
     */
    private AppUtils appUtils;

    public MusicAdapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.list = list;
        appUtils = new AppUtils();
    }

    public void setOnClickListener(MusicAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrPlay(int currPlay) {
        this.currPlay = currPlay;
    }

    public void setTube(boolean tube) {
        isTube = tube;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, int position) {
        Object object = list.get(position);
        if (object instanceof Music) {
            Music music = (Music) object;
            holder.getTvName().setText(music.getName());
            holder.getTvDesc().setText(music.getDesc());
            // Only type 1 lets Music rows be removed; the close listener receives the Music object
            // itself.
            if (type == 1) {
                holder.getRlClose().setVisibility(View.VISIBLE);
                holder.getRlClose().setOnClickListener(v -> {
                    onClickListener.onItemClose(music);
                });
            } else {
                holder.getRlClose().setVisibility(View.GONE);
            }
            // The playing row gets red text and a selected name view. Every other row is reset to
            // green so that a recycled row does not keep the highlight.
            if (position == currPlay) {
                holder.getTvName().setSelected(true);
                holder.getTvName().setTextColor(ContextCompat.getColor(context, R.color.red_600));
            } else {
                holder.getTvName().setSelected(false);
                holder.getTvName().setTextColor(ContextCompat.getColor(context, R.color.green_900));
            }
            holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(list, position));
            // With isTube set, no image request is made and the fixed icon is shown.
            if (isTube) {
                holder.getIvThumb().setImageResource(R.drawable.ic_audio);
            } else {
                Glide.with(context)
                        .load(music.getThumb())
                        .apply(new RequestOptions().transform(new RoundedCorners(appUtils.convertDpIntoPx(context, 10))))
                        .into(holder.getIvThumb());
            }
        } else if (object instanceof UrlDownload) {
            UrlDownload urlDownload = (UrlDownload) object;
            holder.getTvName().setText(urlDownload.getName());
            // Download rows put the quatity text in the description slot.
            holder.getTvDesc().setText(urlDownload.getQuatity());
            holder.getRlClose().setVisibility(View.VISIBLE);
            holder.getRlClose().setOnClickListener(v -> onClickListener.onItemClose(urlDownload));

            // Download rows are never highlighted, whatever currPlay holds.
            holder.getTvName().setSelected(false);
            holder.getTvName().setTextColor(ContextCompat.getColor(context, R.color.grey_900));
            holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(list, position));
            // A thumbnail still loading for the row's last Music entry must not land here.
            Glide.with(context).clear(holder.getIvThumb());

            // 1 = audio, 2 = video, anything else = generic file
            switch (Integer.parseInt(urlDownload.getMineType())) {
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
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * onItemClick gets the whole mixed list and the index, so the receiver must check element
     * types itself. onItemClose gets the single Music or UrlDownload.
     */
    public interface OnClickListener {
        void onItemClick(ArrayList<Object> objectList, int position);
        void onItemClose(Object object);
    }
}
