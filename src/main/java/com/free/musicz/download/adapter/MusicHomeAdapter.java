/*
 * Binds Music items to item_music_home rows with name, description and a thumbnail that Glide
 * loads from the item's thumb, and reports taps as the tapped Music. Its fields are public, so
 * other code can replace the list or the listener directly, and the adapter is not notified when
 * that happens.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.MusicHomeHolder;
import com.free.musicz.download.model.Music;

import java.util.List;

public class MusicHomeAdapter extends RecyclerView.Adapter<MusicHomeHolder> {

    public Context context;
    public List<Music> list;
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MusicHomeAdapter(Context context, List<Music> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MusicHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHomeHolder(LayoutInflater.from(context).inflate(R.layout.item_music_home, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHomeHolder holder, int position) {
        Music music = list.get(position);
        holder.getTvName().setText(music.getName());
        holder.getTvDesc().setText(music.getDesc());
        // No transform is applied here, unlike the rounded thumbnails in MusicAdapter and
        // SiteAdapter.
        Glide.with(context)
                .load(music.getThumb())
                .into(holder.getIvThumb());
        // The Music captured at bind time is passed straight back, so the listener does not need
        // the list.
        holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(music));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickListener {
        void onItemClick(Music music);
    }
}
