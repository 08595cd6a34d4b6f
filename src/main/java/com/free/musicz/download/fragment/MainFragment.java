/*
 * Hosts the app's five tab screens under a bottom bar, a mini player card for the current track,
 * full-screen ads and file downloads, driven mostly by EventBus events. Tab selection and
 * StartFragmentEvent may first show an interstitial ad; in that case pos, prePos, currFragment and
 * isSwitchTab hold the pending navigation, and the ad's close listener completes it. PlayerEvent
 * updates the mini player and starts or stops a Handler loop that polls the player's position into
 * the progress bar. DownloadEvent asks for storage permission, then downloads either the current
 * track or a list of files with PRDownloader. Downloads report progress as events, and file
 * downloads also show an ongoing notification keyed by their download id.
 */
package com.free.musicz.download.fragment;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.free.musicz.download.R;
import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.event.BottomBarEvent;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.event.ProgressDlEvent;
import com.free.musicz.download.event.ProgressDownloadEvent;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.event.SwitchTabEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.fragment.download.DowloadFileFragment;
import com.free.musicz.download.fragment.download.DowloadFragment;
import com.free.musicz.download.fragment.home.HomeFragment;
import com.free.musicz.download.fragment.home.MusicFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.fragment.settings.SettingsFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.service.MusicPlayer;
import com.free.musicz.download.service.PlayerEvent;
import com.free.musicz.download.utils.AdmobConfig;
import com.free.musicz.download.utils.AppPref;
import com.free.musicz.download.utils.AppUtils;
import com.free.musicz.download.utils.FbAdsConfig;
import com.free.musicz.download.views.bottombar.BottomBar;
import com.free.musicz.download.views.bottombar.BottomBarTab;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lifecycle order matters: onCreate registers for events, onCreateView binds views and builds
 * the bar, and onActivityCreated creates or restores the tab fragments.
 */
public class MainFragment extends BaseMainFragment {

    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.cvPlayer)
    CardView cvPlayer;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    @BindView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    /**
     * Indexes into both mFragments and the bottom bar, in the order initView adds the tabs: home,
     * music, progress, download, settings.
     */
    private final int FIRST = 0;
    private final int SECOND = 1;
    private final int THIRD = 2;
    private final int FOUR = 3;
    private final int FIVE = 4;


    /**
     * Holds the five tab roots by those indexes. onActivityCreated fills it either with new
     * fragments or with ones restored after recreation.
     */
    private SupportFragment[] mFragments = new SupportFragment[5];
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread running onCreate, and runnable runs there.
     */
    private Handler handler;

    private MusicPlayer musicPlayer;
    /**
     * Set on each buffering event and read by runnable. It stays null until the first buffering
     * event arrives.
     */
    private SimpleExoPlayer player;
    /**
     * The last fragment requested through startBrotherFragment. An ad close listener starts it
     * once the ad is dismissed, unless it is already added.
     */
    private SupportFragment currFragment;
    /**
     * pos and prePos keep the selected and previous tab, so an ad close listener can finish a tab
     * switch that was held back by an ad.
     */
    private int pos = 0;
    private int prePos = 0;

    private NotificationManagerCompat notificationManager;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * True while an ad shown from a tab change is on screen. The close listeners read it to choose
     * between switching tabs and starting currFragment, then reset it.
     */
    private boolean isSwitchTab = false;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handler = new Handler();
        musicPlayer = MusicPlayer.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding has to come before initView, which reads the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MusicFragment musicFragment = findChildFragment(MusicFragment.class);
        // No MusicFragment child means this is a fresh start, so all five tabs are created and
        // loaded with the SECOND tab shown. Otherwise, after recreation, the fragments already
        // restored by the fragment manager are looked up again.
        if (musicFragment == null) {
            mFragments[FIRST] = HomeFragment.newInstance();
            mFragments[SECOND] = MusicFragment.newInstance();
            mFragments[THIRD] = DowloadFileFragment.newInstance();
            mFragments[FOUR] = DowloadFragment.newInstance();
            mFragments[FIVE] = SettingsFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_tab_container, SECOND,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOUR],
                    mFragments[FIVE]);
        } else {
            mFragments[FIRST] = findChildFragment(HomeFragment.class);
            mFragments[SECOND] = findChildFragment(MusicFragment.class);
            mFragments[THIRD] = findChildFragment(DowloadFileFragment.class);
            mFragments[FOUR] = findChildFragment(DowloadFragment.class);
            mFragments[FIVE] = findChildFragment(SettingsFragment.class);
        }
        // Matches the index passed to loadMultipleRootFragment, so the bar and the visible
        // fragment agree.
        mBottomBar.setCurrentItem(SECOND);
    }

    private void initView() {
        // Used to post and cancel the per-download notifications.
        notificationManager = NotificationManagerCompat.from(_mActivity);
        initAdsFullScreen();
        // The card stays hidden until a buffering event or a tab change with a ready player shows
        // it.
        cvPlayer.setVisibility(View.GONE);
        // The order of these tabs must match the index constants and the order of the fragments in
        // mFragments.
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.ic_home, getString(R.string.home)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_library_music_black_24dp, "Music"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_notification_app, "Progress"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_download, getString(R.string.download)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_settings, getString(R.string.settings)));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // These are saved before any ad can show, so a close listener can later call
                // showHideFragment with the same pair.
                pos = position;
                prePos = prePosition;
                // The Facebook ad is tried first, then the AdMob one. Each check passes with a
                // 1-in-8 chance, because nextInt(8) returns 0 to 7. When an ad shows, the fragment
                // switch waits for its close listener, but the card and logging below still run at
                // once.
                if (interstitialAd.isAdLoaded()
                        && new Random().nextInt(8) == 0) { // random ad
                    interstitialAd.show();
                    isSwitchTab = true;
                } else if (mInterstitialAd.isLoaded()
                        && new Random().nextInt(8) == 0) {// random ad
                    mInterstitialAd.show();
                    isSwitchTab = true;
                } else {
                    showHideFragment(mFragments[position], mFragments[prePosition]);
                }
                // The home tab always hides the card. The music, progress and download tabs show
                // it only when the status is STATE_READY and otherwise leave it as it was. FIVE
                // has no case, so the settings tab leaves the card unchanged.
                switch (position) {
                    case FIRST:
                        AppUtils.logEvent(_mActivity, "Tab Home", null);
                        cvPlayer.setVisibility(View.GONE);
                        break;
                    case SECOND:
                        if (musicPlayer.getStatus() == Player.STATE_READY)
                            cvPlayer.setVisibility(View.VISIBLE);
                        AppUtils.logEvent(_mActivity, "Tab Music", null);
                        break;
                    case THIRD:
                        if (musicPlayer.getStatus() == Player.STATE_READY)
                            cvPlayer.setVisibility(View.VISIBLE);
                        AppUtils.logEvent(_mActivity, "Tab Downloading", null);
                        break;
                    case FOUR:
                        if (musicPlayer.getStatus() == Player.STATE_READY)
                            cvPlayer.setVisibility(View.VISIBLE);
                        AppUtils.logEvent(_mActivity, "Tab Downloaded", null);
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    /**
     * This also runs when clickPlayer calls it directly, not only from the bus.
     */
    @Subscribe
    public void startBrotherFragment(StartFragmentEvent event) {
        try {
            currFragment = event.targetFragment;
            // A stored 0 becomes 4. An ad shows only when nextInt(randomAd) returns 1: with 4 that
            // is a 1-in-4 chance, and with 1 nextInt always returns 0, so no ad shows. AdMob is
            // checked before Facebook here, the reverse of the tab listener.
            int randomAd = AppPref.getInstance().get("value_random_ads", Integer.class);
            if (randomAd == 0)
                randomAd = 4;
            if (mInterstitialAd.isLoaded()
                    && new Random().nextInt(randomAd) == 1) { // random ad
                mInterstitialAd.show();
            } else if (interstitialAd.isAdLoaded() && new Random().nextInt(randomAd) == 1) {// random ad
                interstitialAd.show();
            } else {
                // The isAdded check keeps a fragment that is already attached from being started a
                // second time.
                if (currFragment != null && !currFragment.isAdded())
                    start(currFragment);
            }
            Bundle bundle = new Bundle();
            // Logging runs whether the fragment opened at once or waits for an ad.
            bundle.putString("item_id", event.targetFragment.getClass().getSimpleName());
            bundle.putString("content_type", "Open Fragment");
            AppUtils.logEvent(_mActivity, "select_content", bundle);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void initAdsFullScreen() {
        // Loaded once here and reloaded on every close, so a later check of isLoaded can find a
        // fresh ad.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(_mActivity);
        mInterstitialAd.setAdUnitId(AdmobConfig.FULL_SCREEN);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Distinguishes an ad shown from a tab change, which finishes the switch, from one
                // shown by startBrotherFragment, which starts the pending fragment.
                if (isSwitchTab) {
                    isSwitchTab = false;
                    showHideFragment(mFragments[pos], mFragments[prePos]);
                } else {
                    if (currFragment != null && !currFragment.isAdded())
                        start(currFragment);
                }
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        MobileAds.setRequestConfiguration(new RequestConfiguration
                .Builder()
                .setTestDeviceIds(Arrays.asList("6ABF52DCCF385BCC9A32E89E68FFB893")).build());

        // Mirrors the AdMob setup: it reloads on dismissal and completes the same pending
        // navigation.
        interstitialAd = new com.facebook.ads.InterstitialAd(_mActivity, FbAdsConfig.FULL_SCREEN);
        interstitialAd.setAdListener(new AbstractAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                interstitialAd.loadAd();
                if (isSwitchTab) {
                    isSwitchTab = false;
                    showHideFragment(mFragments[pos], mFragments[prePos]);
                } else {
                    if (currFragment != null && !currFragment.isAdded())
                        start(currFragment);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }
        });
        interstitialAd.loadAd();
    }

    @OnClick(R.id.cvPlayer)
    public void clickPlayer() {
        // The cast runs before startBrotherFragment's try block, so getListMusic must return an
        // ArrayList here. The player screen opens through the same ad-gated path as other
        // fragments.
        startBrotherFragment(new StartFragmentEvent(PlayerFragment.newInstance((ArrayList<Music>) musicPlayer.getListMusic(), musicPlayer.getCurrPos())));
    }

    @OnClick(R.id.ivPlay)
    void clickPlay() {
        // The icon is not changed here. playEvent's STATE_READY branch sets it from isPlaying.
        musicPlayer.playOrPause();
    }

    @OnClick(R.id.ivNext)
    void clickNext() {
        musicPlayer.next();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoHideBottomBar(BottomBarEvent bottomBarEvent) {
        // Clearing first stops a slide still in progress before the new one starts. Both slides
        // last 200 ms, and the hidden position is 54 dp down.
        rlBottomBar.clearAnimation();
        if (bottomBarEvent.isShow()) {
            rlBottomBar.animate().translationY(0).setDuration(200);
        } else {
            rlBottomBar.animate()
                    .translationY(appUtils.convertDpIntoPx(_mActivity, 54))
                    .setDuration(200);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // From any tab other than home, back returns to home. The method always returns true, so
        // this fragment consumes every back press, including one on the home tab.
        if (mBottomBar.getCurrentItemPosition() > 0) {
            showHideFragment(mFragments[FIRST], mFragments[mBottomBar.getCurrentItemPosition()]);
            mBottomBar.setCurrentItem(FIRST);
        }
        return true;
    }

    @Subscribe
    public void playEvent(PlayerEvent event) {
        // Every event type is logged at error level before the switch.
        Logger.e(String.valueOf(event.getTypeEvent()));
        // Only buffering, ready and error events change the view. Other types are logged and
        // ignored.
        switch (event.getTypeEvent()) {
            case PlayerEvent.STATE_BUFFERING: {
                cvPlayer.setVisibility(View.VISIBLE);
                // Cached for runnable, which reads the player's position and duration.
                player = musicPlayer.getPlayer();
                Music music = musicPlayer.getMusic();
                // The spinner stands in for the play button until a STATE_READY event brings the
                // button back.
                ivPlay.setVisibility(View.GONE);
                pbLoading.setVisibility(View.VISIBLE);
                // This branch has no try block, so getMusic must return a track here.
                tvName.setText(music.getName());
                tvDesc.setText(music.getDesc());
                Glide.with(_mActivity)
                        .load(music.getThumb())
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .apply(new RequestOptions().transform(new RoundedCorners(appUtils.convertDpIntoPx(_mActivity, 10))))
                        .into(ivThumb);
                break;
            }
            case PlayerEvent.STATE_READY: {
                ivPlay.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                if (musicPlayer.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.ic_pause);
                    // Starts the progress loop, which then reposts itself every 300 ms.
                    handler.post(runnable);
                } else {
                    ivPlay.setImageResource(R.drawable.ic_play);
                    // Pausing removes the pending post, which stops the loop until the next
                    // ready-and-playing event.
                    handler.removeCallbacks(runnable);
                }
                break;
            }
            case PlayerEvent.STATE_ERROR: {
                // On an error, the play icon returns and the progress loop stops.
                ivPlay.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(runnable);
                break;
            }
        }
    }

    @Subscribe
    public void switchTab(SwitchTabEvent switchTabEvent) {
        // The fragment at getCurrent is shown and the one at getPosition is hidden, and the bar's
        // highlight moves to getPosition.
        showHideFragment(mFragments[switchTabEvent.getCurrent()],
                mFragments[switchTabEvent.getPosition()]);
        mBottomBar.setCurrentItem(switchTabEvent.getPosition());
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Progress is in thousandths of the duration: at 30000 ms of 120000 ms,
                // 30000*1000/120000 = 250. Any exception, such as a null player or a zero
                // duration, is logged, and postDelayed is skipped, so the loop stops.
                long currentPos = player.getCurrentPosition();
                long duration = player.getDuration();
                progressBar.setProgress((int) (currentPos * 1000 / duration));
                handler.postDelayed(this, 300);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    };

    @Subscribe
    public void download(DownloadEvent downloadEvent) {
        try {
            AndPermission.with(_mActivity)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(permissions -> {
                        // A null list means the request is for the current track, not a batch of
                        // files.
                        if( downloadEvent.getListDownload() == null)
                            downloadMusic();
                        else
                            downloadFile(downloadEvent.getListDownload());
                    })
                    .onDenied(permissions -> {

                    })
                    .start();

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * The last ProgressDlEvent argument is 0 for failure, -1 while bytes arrive, and 1 when
     * finished. The file is saved as the track name plus ".mp3" in the app's root directory.
     */
    public void downloadMusic() {
        try {
            Music music = musicPlayer.getMusic();
            // A name that doesn't resolve inside the root directory fails at once, with a status-0
            // event and a toast, before any network request.
            if (!isInsideDir(appUtils.getRootDirPath(_mActivity), music.getName() + ".mp3")) {
                EventBus.getDefault().post(new ProgressDlEvent(music.getId(), 0, 0, 0));
                Toast.makeText(_mActivity, "Download music error!", Toast.LENGTH_LONG).show();
                return;
            }
            appApi.logMusic(music, 2);
            // The id returned by start is stored on the track, so the download can be matched to
            // it later.
            music.setDownloadId(PRDownloader.download(music.getUrl(), appUtils.getRootDirPath(_mActivity), music.getName() + ".mp3")
                    .build()
                    .setOnProgressListener(progress -> {
                        EventBus.getDefault().post(new ProgressDlEvent(music.getId(), progress.currentBytes, progress.totalBytes, -1));
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The path is set before insertMusic, so the stored record carries it.
                            // It is built the same way as the download target.
                            music.setPath(appUtils.getRootDirPath(_mActivity) + "/" + music.getName() + ".mp3");
                            userHelper.insertMusic(music, 1);
                            EventBus.getDefault().post(new ProgressDlEvent(music.getId(), 0, 0, 1));
                            Toast.makeText(_mActivity, "Download success!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            EventBus.getDefault().post(new ProgressDlEvent(music.getId(), 0, 0, 0));
                            Toast.makeText(_mActivity, "Download music error!", Toast.LENGTH_LONG).show();
                        }
                    }));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Each item is handled on its own: a rejected name skips only that item, but an exception ends
     * the loop for the remaining ones.
     */
    private void downloadFile(List<UrlDownload> listDownload) {
        try {
            for (UrlDownload urlDownload : listDownload) {
                // For example, a name like "../x" resolves outside the root directory and is
                // skipped with a log entry.
                if (!isInsideDir(appUtils.getRootDirPath(_mActivity), urlDownload.getName())) {
                    Logger.e("error: invalid file name " + urlDownload.getName());
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putString("item_id", urlDownload.getUrl());
                bundle.putString("content_type", "download");
                // The analytics event is sent once for each accepted item, before its download
                // starts.
                AppUtils.logEvent(_mActivity, "select_content", bundle);

                urlDownload.setDownloadId(PRDownloader.download(urlDownload.getUrl(), appUtils.getRootDirPath(_mActivity), urlDownload.getName())
                        .build()
                        .setOnProgressListener(progress -> {
                            // Status is 2 while bytes arrive and 1 once complete. onError drops
                            // the entry from the Progress tab, as a completed one is.
                            urlDownload.setStatus(2);
                            urlDownload.setCurrByte(progress.currentBytes);
                            EventBus.getDefault().post(new ProgressDownloadEvent(urlDownload, 1));
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Cancels the ongoing notification by the same id that
                                // updateNotification used to post it.
                                notificationManager.cancel(urlDownload.getDownloadId());
                                // Setting the current bytes to the full size lets listeners show
                                // the item as complete.
                                urlDownload.setCurrByte(urlDownload.getSize());
                                urlDownload.setStatus(1);
                                urlDownload.setPath(appUtils.getRootDirPath(_mActivity) + "/" + urlDownload.getName());
                                userHelper.insertFile(urlDownload, 1);
                                // Finished items are removed from the list that was passed in, so
                                // only unfinished ones stay in it.
                                listDownload.remove(urlDownload);
                                EventBus.getDefault().post(new ProgressDownloadEvent(urlDownload, 0));
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                notificationManager.cancel(urlDownload.getDownloadId());
                                Logger.e("error: " + urlDownload.getDownloadId() + "| " + error.toString());
                                // On an error, a type-0 event is sent like on completion, but the
                                // status, path and stored record are left unchanged.
                                EventBus.getDefault().post(new ProgressDownloadEvent(urlDownload, 0));
                            }
                        }));
                // This runs after start has set the download id, which serves as the notification
                // id.
                updateNotification(urlDownload);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }


    /**
     * Both paths are made canonical, which resolves ".." and links. The target must then start
     * with the base path plus a separator. For example, with base /a/m, the name "../x.mp3"
     * becomes /a/x.mp3 and is rejected. A sibling directory such as /a/m2 is also rejected, and so
     * is "." because it resolves to the base itself. A null name or an IOException returns false.
     */
    private static boolean isInsideDir(String dirPath, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = new File(dirPath).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the pending post stop events and the progress loop from
        // touching views after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * Posts an ongoing notification with the file name and the launcher icon. Because the
     * notification id is the download id, a call for the same download replaces the earlier one.
     * Any failure is logged and the download goes on without a notification.
     */
    private void updateNotification(UrlDownload urlDownload) {
        try {
            createNotificationChannel();
            RemoteViews remoteView = new RemoteViews(_mActivity.getPackageName(), R.layout.layout_notification);
            remoteView.setTextViewText(R.id.tvName, urlDownload.getName());
            remoteView.setImageViewResource(R.id.ivThumb, R.mipmap.ic_launcher);
            // The channel id is the app_name string, which must match the id that
            // createNotificationChannel registers.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(_mActivity, getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setCustomContentView(remoteView);
            Intent intent = new Intent(_mActivity, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every download notification shares one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(_mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // tapping opens the main screen
            builder.setContentIntent(pendingIntent);
            builder.setShowWhen(false);
            builder.setOnlyAlertOnce(true);
            // An ongoing notification can't be swiped away, so it disappears only through the
            // cancel calls in the download callbacks.
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
            Notification note = builder.build();
            notificationManager.notify(urlDownload.getDownloadId(), note);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

    }

    /**
     * This runs before each notification. On Android O and later, creating a channel with an
     * existing id doesn't add a second one, and the channel's IMPORTANCE_DEFAULT, not
     * PRIORITY_MAX, sets how it alerts. Earlier versions need no channel.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.app_name), name, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
