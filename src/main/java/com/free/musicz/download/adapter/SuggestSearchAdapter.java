/*
 * Fills a search-suggestion list that mixes plain query strings with HistoryItem entries, each
 * shown in an item_suggest_search row with a title, an icon and a description. Strings become a
 * search row with a fixed caption, while history entries show their own title, icon resource and
 * URL. Every tap returns the raw element, so the listener tells the two kinds apart itself.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.SuggestSearchHolder;
import com.free.musicz.download.databases.history.HistoryItem;

import java.util.List;

public class SuggestSearchAdapter extends RecyclerView.Adapter<SuggestSearchHolder> {

    private Context context;
    private List<Object> list;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SuggestSearchAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SuggestSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestSearchHolder(LayoutInflater.from(context).inflate(R.layout.item_suggest_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestSearchHolder holder, int position) {
        Object object = list.get(position);
        // Elements of any other type set no text or icon, so a recycled row keeps its previous
        // content, although its click still reports the new element.
        if (object instanceof String) {
            holder.getTvTitle().setText((String) object);
            holder.getIvIcon().setImageResource(R.drawable.ic_search);
            holder.getTvDesc().setText("Search with Google");
        } else if (object instanceof HistoryItem) {
            HistoryItem historyItem = (HistoryItem) object;
            holder.getTvTitle().setText(historyItem.getTitle());
            // getImageId is used directly as a drawable resource id.
            holder.getIvIcon().setImageResource(historyItem.getImageId());
            holder.getTvDesc().setText(historyItem.getUrl());
        }
        // The element is passed back unchanged, either a String or a HistoryItem.
        holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(object));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickListener {
        void onItemClick(Object object);
    }
}
