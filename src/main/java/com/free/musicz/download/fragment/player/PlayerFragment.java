/*
 * Shows the now-playing screen for a list of Music items. It reads the list and a start index from
 * its arguments and binds the views. On lazy init it either adopts the track the shared
 * musicPlayer is already playing or asks it to play the list from that index. Playback state
 * arrives through EventBus: PlayerEvent toggles the loading spinner and the play or pause icon and
 * starts or stops a Handler loop that moves the time label and seek bar, while ProgressDlEvent
 * fills the download ring for the current track. Buttons only command musicPlayer or post events
 * for other subscribers.
 */
package com.free.musicz.download.fragment.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.free.musicz.download.R;
import com.free.musicz.download.databases.UserHelper;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.event.ProgressDlEvent;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.fragment.base.BaseBackFragment;
import com.free.musicz.download.fragment.player.equalizer.EqualizerFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.service.MusicPlayer;
import com.free.musicz.download.service.PlayerEvent;
import com.free.musicz.download.utils.FbAdsConfig;
import com.free.musicz.download.views.progressbar.CircularProgressBar;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.AdRequest;
import com.orhanobut.logger.Logger;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerFragment extends BaseBackFragment {
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.bsbVolume)
    BubbleSeekBar bsbVolume;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivPrev)
    ImageView ivPrev;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;
    /**
     * Facebook banner built in code by initBanner and placed in adViewContainer; the AdMob view
     * bound below is only requested when this one fails.
     */
    private AdView adView;
    @BindView(R.id.adView)
    com.google.android.gms.ads.AdView admobBanner;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.rlDownload)
    RelativeLayout rlDownload;
    /**
     * Filled from the arguments in onCreate; position indexes listMusic and is passed unchanged to
     * musicPlayer.play.
     */
    private List<Music> listMusic = new ArrayList<>();
    private int position = 0;
    /**
     * Set from musicPlayer.getPlayer() in onLazyInitView; until then the runnable and the seek
     * listener throw and only log.
     */
    private SimpleExoPlayer player;
    /**
     * Track currently shown. It is replaced by the player's music on every buffering event and
     * when adopting a track already playing, and its id is matched against download progress
     * events.
     */
    private Music currMusic;
    /**
     * Checked on STATE_READY: a track id it already holds hides the download area.
     */
    private UserHelper userHelper;
    @BindView(R.id.pbData)
    CircularProgressBar pbData;

    // Loads the Facebook banner first and falls back to AdMob when it fails.
    private void initBanner() {

        // INVISIBLE keeps the ad area's space in the layout until either network reports a loaded
        // ad.
        rlAds.setVisibility(View.INVISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The view is added to the container before loadAd at the end, so a loaded ad appears in
        // place.
        adView = new AdView(_mActivity, FbAdsConfig.BANNER_VIDEO, AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook error is the only thing that triggers the AdMob request; if AdMob
                // also fails, its listener only calls super and the ad area stays invisible.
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
        // Loading starts after both listeners are attached, so no callback can arrive before it is
        // handled.
        adView.loadAd();
    }

    /**
     * Drives the 300 ms update loop; it is null until initView runs.
     */
    private Handler handler;

    public PlayerFragment() {
    }

    /**
     * The keys must match those read back in onCreate; the list travels as a Parcelable list
     * inside the Bundle.
     */
    public static PlayerFragment newInstance(ArrayList<Music> list, int position) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("listMusic", list);
        args.putInt("position", position);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here, such as missing arguments or an index out of range, is only logged and
        // leaves currMusic null. onLazyInitView then treats that as a different track and calls
        // playMusic.
        try {
            listMusic = getArguments().getParcelableArrayList("listMusic");
            position = getArguments().getInt("position", 0);
            appApi.logMusic(listMusic.get(position), 1);
            userHelper = new UserHelper(_mActivity);

            currMusic = listMusic.get(position);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        // Registration lasts from onCreate to the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending update step so the loop stops calling into this fragment after it is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    // Updates the elapsed time and the seek bar (scaled to 0..1000) every 300 ms.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                tvStart.setText(appUtils.convertTime(player.getCurrentPosition()));
                // Example: at 45,000 ms of a 180,000 ms track, 45000 * 1000 / 180000 = 250, a
                // quarter of the 0..1000 bar. Both player values are long, so the product does not
                // overflow. If anything here throws, postDelayed is skipped and the loop ends
                // until runnable is posted again.
                bsbVolume.setProgress(player.getCurrentPosition() * 1000 / player.getDuration());
                handler.postDelayed(this, 300);
            } catch (Exception e) {
                Logger.e(e.toString());
            }

        }
    };

    private void initView() {
        initBanner();
        // Created in onCreateView on the main thread, so runnable runs on that thread and may
        // update views.
        handler = new Handler();
        bsbVolume.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Only drags by the user seek. The runnable's own setProgress calls arrive with
                // fromUser false, so seeking on them would feed back into the player.
                if (fromUser) {
                    try {
                        // Maps the 0..1000 bar back to milliseconds: progress 500 on a 200,000 ms
                        // track seeks to 500 * 200000 / 1000 = 100,000 ms.
                        player.seekTo(progress * player.getDuration() / 1000);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        setView();
    }

    private void setView() {
        try {
            // With currMusic null the views keep their current text and image. Glide shows the
            // default image while loading or on error and rounds the corners by 10 dp converted to
            // pixels.
            if (currMusic != null) {
                tvName.setText(currMusic.getName());
                tvDesc.setText(currMusic.getDesc());
                Glide.with(_mActivity).load(currMusic.getThumb())
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image).apply(new RequestOptions()
                        .transform(new RoundedCorners(appUtils.convertDpIntoPx(_mActivity, 10)))).into(ivThumb);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        try {
            // If the service is not bound yet, it is bound and the decision runs in the bound
            // callback, because the player can only be read after binding; otherwise the decision
            // runs at once. Both branches use the same rule: a playing track whose id equals
            // currMusic's is adopted without restarting, refreshing the view, icon, time loop and
            // duration. A different or null track, or no playback at all, starts listMusic at
            // position.
            musicPlayer = MusicPlayer.get();

            if (!MusicPlayer.mServiceBound) {
                musicPlayer.bindService(_mActivity.getApplicationContext());
                musicPlayer.setBoundListener(() -> {
                    player = musicPlayer.getPlayer();

                    if (musicPlayer.isPlaying()) {
                        if (currMusic == null || !currMusic.getId().equals(musicPlayer.getMusic().getId())) {
                            playMusic();
                        } else {
                            currMusic = musicPlayer.getMusic();
                            setView();
                            if (musicPlayer.isPlaying()) {
                                ivPlay.setImageResource(R.drawable.ic_pause);
                                handler.post(runnable);
                            } else {
                                ivPlay.setImageResource(R.drawable.ic_play);
                                handler.removeCallbacks(runnable);
                            }
                            tvEnd.setText(appUtils.convertTime(player.getDuration()));
                        }
                    } else {
                        playMusic();
                    }

                });
            } else {
                player = musicPlayer.getPlayer();

                if (musicPlayer.isPlaying()) {
                    if (currMusic == null || !currMusic.getId().equals(musicPlayer.getMusic().getId())) {
                        playMusic();
                    } else {
                        currMusic = musicPlayer.getMusic();
                        setView();
                        if (musicPlayer.isPlaying()) {
                            ivPlay.setImageResource(R.drawable.ic_pause);
                            handler.post(runnable);
                        } else {
                            ivPlay.setImageResource(R.drawable.ic_play);
                            handler.removeCallbacks(runnable);
                        }
                        tvEnd.setText(appUtils.convertTime(player.getDuration()));
                    }
                } else {
                    playMusic();
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }


    private void playMusic() {
        // Only the service is told to play. The spinner, icon and duration change later, when
        // PlayerEvent buffering and ready events arrive.
        musicPlayer.play(listMusic, position);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @OnClick(R.id.ivClose)
    public void clickClose() {
        // Closing only pops this fragment; nothing here pauses musicPlayer.
        pop();
    }

    @OnClick(R.id.ivPrev)
    public void clickPrev() {
        // Prev, next and play/pause only command the service; the screen changes when the
        // resulting PlayerEvent is received.
        musicPlayer.prev();
    }

    @OnClick(R.id.ivNext)
    public void clickNext() {
        musicPlayer.next();
    }

    @OnClick(R.id.ivPlay)
    public void clickPlay() {
        musicPlayer.playOrPause();
    }


    @Subscribe
    public void playEvent(PlayerEvent event) {
        // Buffering swaps the play button for the spinner and reloads track info. Ready restores
        // the button, download area and duration. An error shows play and stops the time updates.
        switch (event.getTypeEvent()) {
            case PlayerEvent.STATE_BUFFERING:
                ivPlay.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.VISIBLE);
                currMusic = musicPlayer.getMusic();
                rlDownload.setVisibility(View.GONE);
                setView();
                break;
            case PlayerEvent.STATE_READY:
                // currMusic was refreshed by the buffering event before it, so the stored-track
                // check uses the track just loaded. A track not yet stored gets the download area
                // with an empty ring.
                if (userHelper.checkExist(currMusic.getId())) {
                    rlDownload.setVisibility(View.GONE);
                } else {
                    rlDownload.setVisibility(View.VISIBLE);
                    pbData.setProgress(0);
                }
                ivPlay.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                if (musicPlayer.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.ic_pause);
                    handler.post(runnable);
                } else {
                    ivPlay.setImageResource(R.drawable.ic_play);
                    handler.removeCallbacks(runnable);
                }
                // The duration is written once the player is ready, when it is known for the new
                // track.
                tvEnd.setText(appUtils.convertTime(player.getDuration()));
                break;
            case PlayerEvent.STATE_ERROR:
                ivPlay.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(runnable);
                break;


        }
    }

    @Subscribe
    public void progressDownload(ProgressDlEvent event) {
        try {
            // The area becomes visible on any progress event, even for another track; only events
            // whose id matches currMusic change the ring.
            rlDownload.setVisibility(View.VISIBLE);
            if (event.getMusicId().equals(currMusic.getId())) {
                if (event.getStatus() == -1) {
                    // Status -1 fills the ring on a 0..1000 scale: 3 MB of 4 MB gives 3 * 1000 / 4
                    // = 750. The 1000L keeps the multiplication in long. Status 1 hides the area
                    // and status 0 empties the ring.
                    pbData.setProgress(event.getProgress() * 1000L / event.getTotal());
                } else if (event.getStatus() == 1) {
                    rlDownload.setVisibility(View.GONE);
                } else if (event.getStatus() == 0) {
                    pbData.setProgress(0);
                }

            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @OnClick(R.id.ivEqualizer)
    void clickEqualizer() {
        // The equalizer opens only when the player status is STATE_READY. Otherwise a toast asks
        // the user to wait.
        if (musicPlayer.getStatus() == Player.STATE_READY) {
            EventBus.getDefault().post(new StartFragmentEvent(EqualizerFragment.newInstance()));
        } else {
            Toast.makeText(_mActivity, "Wait loading music...!!!", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.ivPlaylist)
    void clickPlaylist() {
        // The playlist is not started here; a StartFragmentEvent on the bus carries the new
        // fragment to its subscriber.
        EventBus.getDefault().post(new StartFragmentEvent(PlaylistFragment.newInstance()));
    }

    @OnClick(R.id.rlDownload)
    void clickDownload() {
        // No download is done in this fragment; it only posts a DownloadEvent on the bus.
        EventBus.getDefault().post(new DownloadEvent(null));
    }


}
