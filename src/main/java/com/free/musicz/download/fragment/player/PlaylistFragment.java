/*
 * Lists the tracks queued in the shared musicPlayer and highlights the one playing. The adapter is
 * built over an empty list; onLazyInitView fills it from musicPlayer.getListMusic and scrolls to
 * the current position. A buffering PlayerEvent moves the highlight when the track changes.
 * Tapping a Music row restarts playback from that row, and a footer banner tries Facebook first
 * with AdMob as fallback.
 */
package com.free.musicz.download.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.MusicAdapter;
import com.free.musicz.download.fragment.base.BaseBackFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.service.PlayerEvent;
import com.free.musicz.download.utils.FbAdsConfig;
import com.google.android.gms.ads.AdRequest;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistFragment extends BaseBackFragment {
    @BindView(R.id.rvPlaylist)
    RecyclerView rvPlaylist;
    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;
    private AdView adView;
    @BindView(R.id.adView)
    com.google.android.gms.ads.AdView admobBanner;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    private MusicAdapter musicAdapter;
    /**
     * The same list instance is handed to the adapter, so addAll followed by notifyDataSetChanged
     * shows new rows. It is typed Object and the click handler checks for Music, so rows of other
     * types do nothing when tapped.
     */
    private ArrayList<Object> list = new ArrayList<>();

    public PlaylistFragment() {
    }

    /**
     * Takes no arguments; all content is read from musicPlayer at lazy init.
     */
    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for PlayerEvent from onCreate until the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        musicAdapter = new MusicAdapter(_mActivity, list);
        musicAdapter.setOnClickListener(new MusicAdapter.OnClickListener() {
            @Override
            public void onItemClick(ArrayList<Object> listData, int position) {
                // Only a Music row starts playback. Every Music item is copied, in order, into a
                // typed list, which is passed to musicPlayer.play with the tapped index.
                if (listData.get(position) instanceof Music) {
                    ArrayList<Music> data = new ArrayList<>();
                    for (Object o : listData) {
                        if (o instanceof Music) {
                            data.add((Music) o);
                        }
                    }
                    musicPlayer.play(data, position);
                    // The list is redrawn and scrolled at once; the highlight itself moves on the
                    // next buffering event.
                    musicAdapter.notifyDataSetChanged();
                    rvPlaylist.scrollToPosition(position);
                }
            }

            @Override
            public void onItemClose(Object object) {

            }
        });
        rvPlaylist.setAdapter(musicAdapter);
        initBanner();
    }

    // Loads the Facebook banner first and falls back to AdMob when it fails.
    private void initBanner() {

        // GONE, unlike INVISIBLE on the player screen, so the list uses the space until an ad
        // loads.
        rlAds.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView = new AdView(_mActivity, FbAdsConfig.BANNER_VIDEO, AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // AdMob is requested only after a Facebook error; an AdMob failure just calls
                // super, so the ad area stays hidden.
                admobBanner.loadAd(adRequest);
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

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        adView.loadAd();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        try {
            // initView has already created musicAdapter by now. Rows are appended to its list,
            // then the current index is highlighted and scrolled into view. Any failure is only
            // logged and leaves the list as it was.
            list.addAll(musicPlayer.getListMusic());

            musicAdapter.setCurrPlay(musicPlayer.getCurrPos());
            musicAdapter.notifyDataSetChanged();
            rvPlaylist.scrollToPosition(musicPlayer.getCurrPos());
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @OnClick(R.id.ivClose)
    void clickClose() {
        pop();
    }


    @Subscribe
    public void playEvent(PlayerEvent event) {
        Logger.e(String.valueOf(event.getTypeEvent()));
        // Only a buffering event moves the highlight. Every event type is logged first.
        if (event.getTypeEvent() == PlayerEvent.STATE_BUFFERING) {
            // The index is read from musicPlayer when the event arrives, so the highlight follows
            // next, prev and taps alike.
            musicAdapter.setCurrPlay(musicPlayer.getCurrPos());
            musicAdapter.notifyDataSetChanged();
        }
    }
}
