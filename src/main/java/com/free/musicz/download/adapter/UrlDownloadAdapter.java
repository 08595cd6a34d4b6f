/*
 * Lists the download choices for a URL, one item_url_download row each, with a checkbox so several
 * can be picked. Checked entries collect in listCheck, and getListCheck returns the picked set.
 * When there is only one choice, its checkbox is hidden and that choice counts as picked.
 */
package com.free.musicz.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.free.musicz.download.R;
import com.free.musicz.download.adapter.holder.UrlDownloadHolder;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.AppUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class UrlDownloadAdapter extends RecyclerView.Adapter<UrlDownloadHolder> {

    private Context context;
    private List<UrlDownload> list;
    /**
     * Holds the checked entries in the order they were ticked; membership is tested through
     * UrlDownload's equals.
     */
    private List<UrlDownload> listCheck = new ArrayList<>();

    public UrlDownloadAdapter(Context context, List<UrlDownload> list) {
        this.context = context;
        this.list = list;
    }

    public List<UrlDownload> getListCheck() {
        // With exactly one entry there is no checkbox to tick, so the whole list is returned as
        // the selection; any other count returns the ticked entries.
        if (getItemCount() == 1) return list;
        return listCheck;
    }

    @Override
    public UrlDownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UrlDownloadHolder(LayoutInflater.from(context).inflate(R.layout.item_url_download, parent, false));
    }

    @Override
    public void onBindViewHolder(UrlDownloadHolder holder, int position) {
        UrlDownload urlDownload = list.get(position);
        // An empty quatity shows just the name. Otherwise quatity is upper-cased and used as a
        // prefix: quatity "320kbps" and name "Song" give "320KBPS - Song".
        if (urlDownload.getQuatity().isEmpty()) {
            holder.getTvTitle().setText(urlDownload.getName());
        } else {
            holder.getTvTitle().setText(urlDownload.getQuatity().toUpperCase() + " - " +urlDownload.getName());
        }
        holder.getTvDesc().setText(AppUtils.formatFileSize(urlDownload.getSize()));
        if(getItemCount() == 1) {
            holder.getCbCheck().setVisibility(View.GONE);
        }else {
            holder.getCbCheck().setVisibility(View.VISIBLE);
        }
        // A reused row shows this entry's own state; the old listener is dropped first so that
        // setting it changes no list.
        holder.getCbCheck().setOnCheckedChangeListener(null);
        holder.getCbCheck().setChecked(listCheck.contains(urlDownload));
        holder.getCbCheck().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            try {
                if (isChecked) {
                    // The listener fires only when the checked state changes, so repeated binds do
                    // not add an entry twice.
                    listCheck.add(urlDownload);
                } else {
                    listCheck.remove(urlDownload);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
