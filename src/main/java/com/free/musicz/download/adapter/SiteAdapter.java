/*
 * Shows a list of Site entries as item_site rows, each with a rounded thumbnail that Glide loads
 * and the site's name. Taps hand the tapped Site to OnClickListener, which has to be set before
 * the user taps a row. The list is held by reference, so the caller edits it and notifies the
 * adapter.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.SiteHolder;
import com.free.musicz.download.model.Site;
import com.free.musicz.download.utils.AppUtils;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<SiteHolder> {

    private Context context;
    private List<Site> list;
    /**
     * Created once in the constructor and reused by every bind for the dp-to-pixel conversion.
     */
    private AppUtils appUtils;
    private SiteAdapter.OnClickListener onClickListener;

    public void setOnClickListener(SiteAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SiteAdapter(Context context, List<Site> list) {
        this.context = context;
        this.list = list;
        appUtils = new AppUtils();
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteHolder(LayoutInflater.from(context).inflate(R.layout.item_site, parent, false));
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        Site site = list.get(position);
        Glide.with(context)
                .load(site.getThumb())
                .apply(new RequestOptions().transform(new RoundedCorners(appUtils.convertDpIntoPx(context, 10))))
                .into(holder.getIvThumb());
        holder.getTvName().setText(site.getName());
        // The Site bound to this row is handed back directly on tap.
        holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(site));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickListener {
        void onItemClick(Site site);
    }
}
