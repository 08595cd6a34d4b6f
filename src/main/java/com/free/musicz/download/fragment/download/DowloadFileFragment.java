/*
 * Shows the downloads in progress together with a banner ad. The list is replaced whenever a
 * DownloadEvent carries one, and it shrinks when a ProgressDownloadEvent of type 0 names an item.
 * The adapter shares listDownload, so each change is followed by notifyDataSetChanged. The banner
 * tries AdMob first and loads the Facebook banner only if that fails. The EventBus registration
 * spans onCreate to onDestroy and outlives each view.
 */
package com.free.musicz.download.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.PRDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.FileDownloadAdapter;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.event.ProgressDownloadEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.FbAdsConfig;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists active downloads, kept in step with EventBus events. Tapping an item's close button
 * removes it and cancels its download.
 */
public class DowloadFileFragment extends BaseMainFragment {
    @BindView(R.id.rvItem)
    RecyclerView rvItem;
    @BindView(R.id.rlNotData)
    RelativeLayout rlNotData;
    private FileDownloadAdapter adapter;
    /**
     * Passed to the adapter by reference, so edits here are what the list shows after
     * notifyDataSetChanged.
     */
    private ArrayList<UrlDownload> listDownload = new ArrayList<>();

    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;

    /**
     * Fallback banner, loaded only after the AdMob request fails.
     */
    private AdView adView;

    @BindView(R.id.adView)
    com.google.android.gms.ads.AdView admobBanner;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    public static DowloadFileFragment newInstance(){
        Bundle args = new Bundle();

        DowloadFileFragment fragment = new DowloadFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription lasts across
        // view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_download,container,false);
        // Binding comes before initView, which uses the bound views.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initBanner(){
        // The ad area stays invisible but keeps its space until a banner loads; each network's
        // onAdLoaded reveals it.
        rlAds.setVisibility(View.INVISIBLE);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Added to its container now but requested only from AdMob's failure callback.
        adView = new AdView(_mActivity, FbAdsConfig.BANNER_VIDEO, AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            // A failure of the fallback leaves the ad area hidden.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                rlAds.setVisibility(View.VISIBLE);
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobBanner.setVisibility(View.VISIBLE);
                rlAds.setVisibility(View.VISIBLE);
            }

            // falls back to the Facebook banner when AdMob has no fill
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.loadAd();
            }
        });
        // The listener is set before loading so that neither outcome of the AdMob request is
        // missed.
        admobBanner.loadAd(adRequest);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initView(){
        initBanner();
        adapter = new FileDownloadAdapter(_mActivity,listDownload);
        // items is the list the adapter passes back; the tapped entry is removed by object, then
        // paused and cancelled by its download id, which also serves as its notification id.
        adapter.setOnClickListener((items,position)-> {
            UrlDownload urlDownload = items.get(position);
            listDownload.remove(urlDownload);
            adapter.notifyDataSetChanged();
            PRDownloader.pause(urlDownload.getDownloadId());
            PRDownloader.cancel(urlDownload.getDownloadId());
            // A cancelled download gets no callback, so its ongoing notification is removed here.
            NotificationManagerCompat.from(_mActivity).cancel(urlDownload.getDownloadId());
        });

        rvItem.setAdapter(adapter);
    }

    @Subscribe
    public void download(DownloadEvent event) {
        try {
            // A track download (null list) leaves the file list as it is.
            if (event.getListDownload() == null) return;
            // Replaces the whole list rather than merging, so each event's list is taken as the
            // full current set.
            listDownload.clear();
            listDownload.addAll(event.getListDownload());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failing event does not propagate back to the
            // EventBus.
            e.printStackTrace();
        }
    }

    @Subscribe
    public void progressUpdate(ProgressDownloadEvent event){
        // Type 0 removes the named download by equality; any other type leaves the list unchanged
        // and only redraws it.
        if (event.getType() == 0)
            listDownload.remove(event.getUrlDownload());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The banners belong to this view; the next view's initBanner makes new ones.
        adView.destroy();
        admobBanner.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
