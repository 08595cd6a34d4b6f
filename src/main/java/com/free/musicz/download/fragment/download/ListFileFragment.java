/*
 * Lists downloaded files, opens them on tap and shows ads around the list. Each time the fragment
 * becomes visible, onSupportVisible rebuilds listDownload from userHelper, and the adapter, which
 * shares that list, redraws it. A tap stores the chosen item in urlDownload and may first show an
 * AdMob or a com.facebook.ads interstitial. When that ad closes, its listener loads the next ad
 * and opens the stored file, so the file opens either at once or after the ad is dismissed. A
 * delete removes the file from storage and rebuilds the list.
 */
package com.free.musicz.download.fragment.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.FileDownloadedAdapter;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.utils.AdmobConfig;
import com.free.musicz.download.utils.FbAdsConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ListFileFragment extends BaseMainFragment {

    /**
     * FileDownloadedAdapter holds this list by reference, so it must be cleared and refilled,
     * never replaced with a new list.
     */
    private ArrayList<UrlDownload> listDownload = new ArrayList<>();
    private FileDownloadedAdapter adapter;

    /**
     * This is the AdMob interstitial; the unqualified InterstitialAd below is the com.facebook.ads
     * one.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @BindView(R.id.rvItem)
    RecyclerView rvItem;
    @BindView(R.id.rlNotData)
    RelativeLayout rlNotData;
    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;
    @BindView(R.id.adView)
    com.google.android.gms.ads.AdView admobBanner;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Holds the item from the last tap in a field because the ad listeners open it later, after
     * the interstitial is dismissed.
     */
    private UrlDownload urlDownload;

    public static ListFileFragment newInstance() {
        Bundle args = new Bundle();
        ListFileFragment fragment = new ListFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_download, container, false);
        // Binding must come before initView, which reads rvItem, rlAds and the ad containers.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The adapter holds this same list object, so it is refilled in place with the file rows.
        listDownload.clear();
        // Keeps only UrlDownload entries and skips any other object type that getListMusic
        // returns.
        for (Object object : userHelper.getListMusic()) {
            if (object instanceof UrlDownload) listDownload.add((UrlDownload) object);
        }
        adapter.notifyDataSetChanged();
        // Shows the no-data view only when no file rows remain.
        rlNotData.setVisibility(listDownload.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        // Both interstitials are created before the adapter, since the click handler calls
        // isLoaded and isAdLoaded on them.
        initBanner();
        initAdsFullScreen();
        adapter = new FileDownloadedAdapter(_mActivity, listDownload);
        adapter.setOnClickListener(new FileDownloadedAdapter.OnClickListener() {
            @Override
            public void onItemClick(List<UrlDownload> list, int position) {
                urlDownload = list.get(position);
                // Each check makes its own Random with a one-in-three chance, and the Facebook
                // roll happens only if the AdMob ad was not shown. With both ads loaded, an ad
                // appears on about 1/3 + 2/3 × 1/3 = 5/9 of taps. Returning here leaves the file
                // opening to that ad's close listener.
                if (mInterstitialAd.isLoaded() && new Random().nextInt(3) == 1) {
                    mInterstitialAd.show();
                    return;
                } else if (interstitialAd.isAdLoaded() && new Random().nextInt(3) == 1) {
                    interstitialAd.show();
                    return;
                }

                startActivity();
            }

            @Override
            public void onItemDelete(List<UrlDownload> list, int position) {
                UrlDownload urlDownload = list.get(position);
                // Updates userHelper with the item and 0 before removing the file, and
                // onSupportVisible then reloads the list from userHelper.
                userHelper.insertFile(urlDownload, 0);
                File file = new File(urlDownload.getPath());
                file.delete();
                onSupportVisible();
            }
        });
        rvItem.setAdapter(adapter);
    }

    private void startActivity() {
        File file = new File(urlDownload.getPath());
        // The authority is the package name plus .fileprovider and must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException if the file lies
        // outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(_mActivity, _mActivity.getPackageName() + ".fileprovider", file);
        String mimeType = _mActivity.getContentResolver().getType(uri);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(uri, mimeType);
        // Lets the receiving viewer read the content URI without its own storage permission.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(i);
    }

    private void initAdsFullScreen() {
        //admob
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(_mActivity);
        mInterstitialAd.setAdUnitId(AdmobConfig.FULL_SCREEN);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loads the next ad before opening the file, so a later tap can show one again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Marks the listed device as a test device for AdMob requests.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("6ABF52DCCF385BCC9A32E89E68FFB893")).build());

        //facebook
        interstitialAd = new InterstitialAd(_mActivity, FbAdsConfig.FULL_SCREEN);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                // Follows the same reload-then-open sequence as the AdMob listener.
                interstitialAd.loadAd();
                startActivity();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }
        });
        interstitialAd.loadAd();
    }

    private void initBanner() {
        // The ads area stays hidden until one of the banners reports a loaded ad.
        rlAds.setVisibility(View.INVISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();

        // This 50dp-high Facebook banner goes into adViewContainer, and its onAdLoaded reveals
        // both rlAds and that container.
        adView = new AdView(_mActivity, FbAdsConfig.BANNER_VIDEO, AdSize.BANNER_HEIGHT_50);

        // Add the banner to its container
        adViewContainer.addView(adView);

        // Add the ad listener
        adView.setAdListener(new com.facebook.ads.AdListener() {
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
        // When the layout's AdMob banner loads, it shows itself and rlAds; a failure leaves the
        // area hidden.
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobBanner.setVisibility(View.VISIBLE);
                rlAds.setVisibility(View.VISIBLE);
            }
        });
        admobBanner.loadAd(adRequest);
    }
}
