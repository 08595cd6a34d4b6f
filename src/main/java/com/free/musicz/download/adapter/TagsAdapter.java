/*
 * Shows Tag chips in item_tag rows with one chip selected at a time; the selection is tracked by
 * currPos and drawn with a focus background. Tapping a chip moves the selection, redraws every row
 * and then calls OnClickItemListener, while setCurrPos moves the selection from code. getCurrId
 * maps the current selection back to a tag id.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.TagsHolder;
import com.free.musicz.download.model.Tag;
import com.orhanobut.logger.Logger;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsHolder> {

    private Context context;
    private List<Tag> list;
    private OnClickItemListener onClickItemListener;
    /**
     * Starts at 0, so the first tag is selected before any tap.
     */
    private int currPos = 0;

    public TagsAdapter(Context context, List<Tag> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Returns the id of the selected tag, or 1 when the list is empty or currPos is out of range,
     * because the lookup exception is caught and logged.
     */
    public int getCurrId() {
        int result = 1;
        try {
            result = list.get(currPos).getId();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return result;
    }

    public void setCurrPos(int currPos) {
        this.currPos = currPos;
        // notifyDataSetChanged rebinds every row, so the previously selected chip loses its focus
        // background.
        notifyDataSetChanged();
    }

    @Override
    public TagsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagsHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagsHolder holder, int position) {
        Tag tag = list.get(position);
        holder.getTvTag().setText(tag.getName());
        holder.itemView.setOnClickListener(v -> {
            // The selection is updated and the rows redrawn before the listener runs, so a
            // listener that calls getCurrId already sees the new tag.
            currPos = position;
            notifyDataSetChanged();
            onClickItemListener.onClick(list, position);
        });
        if(position == currPos) {
            holder.getTvTag().setBackgroundResource(R.drawable.bg_tags_focus);
        }else {
            holder.getTvTag().setBackgroundResource(R.drawable.bg_tags);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(List<Tag> tags, int position);
    }

}
