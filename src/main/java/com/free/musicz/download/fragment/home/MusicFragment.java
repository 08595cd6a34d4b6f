/*
 * Keeps four Music lists, three shared by reference with their adapters and one rebuilt into
 * SliderLayout views; fillList clears and refills a list in place from a JSON array, then notifies
 * its adapter. The full load runs from onViewCreated and again on pull-to-refresh, while the day,
 * week and month tabs call loadTopViews or loadTopDown, which mark the tab and request one list.
 * onResponse picks the list to refill by request type and ignores answers once the fragment is no
 * longer added. Scrolling posts BottomBarEvent to the bottom bar.
 */
package com.free.musicz.download.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.MusicHomeAdapter;
import com.free.musicz.download.event.BottomBarEvent;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.views.slider.SliderLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Music tab: a slider and the top views, top downloads and new lists from the backend. getHome
 * (type -1) fills everything; getMusic types 1-3 (views) and 4-6 (downloads) reload one list for
 * day, week or month, type 7 the new list. A tap opens the player on the tapped track's list.
 */
public class MusicFragment extends BaseMainFragment {

    /**
     * Request type of the full home answer, compared in onResponse against the type each answer
     * carries.
     */
    private static final int TYPE_HOME = -1;
    private static final int TYPE_NEW = 7;

    /**
     * Filled by fillList and drawn by initSlider; it has no adapter, so fillList gets null for it.
     */
    private ArrayList<Music> listSlider = new ArrayList<>();
    /**
     * These three lists are handed to their adapters by reference, so they are only cleared and
     * refilled, never reassigned.
     */
    private ArrayList<Music> listTopViews = new ArrayList<>();
    private ArrayList<Music> listTopDown = new ArrayList<>();
    private ArrayList<Music> listTopNew = new ArrayList<>();
    private MusicHomeAdapter adapterTopViews;
    private MusicHomeAdapter adapterTopDown;
    private MusicHomeAdapter adapterTopNew;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageSlider)
    SliderLayout imageSlider;
    @BindView(R.id.rvTopViews)
    RecyclerView rvTopViews;
    @BindView(R.id.rvTopDown)
    RecyclerView rvTopDown;
    @BindView(R.id.rvTopNew)
    RecyclerView rvTopNew;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tvWeek)
    TextView tvWeek;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvDayDown)
    TextView tvDayDown;
    @BindView(R.id.tvWeekDown)
    TextView tvWeekDown;
    @BindView(R.id.tvMonthDown)
    TextView tvMonthDown;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nsvRoot)
    NestedScrollView nsvRoot;

    // Native-ad block: kept in the layout, hidden; no native ads are loaded.
    @BindView(R.id.avatarAds)
    AdIconView avatarAds;
    @BindView(R.id.titleAds)
    TextView titleAds;
    @BindView(R.id.contentAds)
    TextView contentAds;
    @BindView(R.id.actionAds)
    Button actionAds;
    @BindView(R.id.ad_choices_container)
    LinearLayout adChoices;
    @BindView(R.id.sponsored_label)
    TextView tvSponsoredLabel;
    @BindView(R.id.native_ad_media)
    MediaView mvMedia;
    @BindView(R.id.native_ad_social_context)
    TextView tvSocialContext;
    @BindView(R.id.ad_unit)
    LinearLayout adUnit;
    @BindView(R.id.unifiedNativeAdView)
    UnifiedNativeAdView unifiedNativeAdView;

    public static MusicFragment newInstance() {
        Bundle args = new Bundle();
        MusicFragment fragment = new MusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as appApi's callback, so onResponse and onError below receive
        // the answers.
        appApi.setCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only after binding and initView, so onResponse finds the adapters and views
        // ready.
        appApi.getHome();
    }

    private void initView() {
        adapterTopViews = initList(rvTopViews, listTopViews);
        adapterTopDown = initList(rvTopDown, listTopDown);
        adapterTopNew = initList(rvTopNew, listTopNew);
        // Pull-to-refresh reloads everything; the spinner is stopped by the TYPE_HOME answer in
        // onResponse or by onError.
        swipeRefreshLayout.setOnRefreshListener(() -> appApi.getHome());
        nsvRoot.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Posts false when the content scrolls down and true when it scrolls up; an unchanged
            // vertical position posts nothing.
            if (scrollY > oldScrollY) {
                EventBus.getDefault().post(new BottomBarEvent(false));
            } else if (scrollY < oldScrollY) {
                EventBus.getDefault().post(new BottomBarEvent(true));
            }
        });
    }

    private MusicHomeAdapter initList(RecyclerView recyclerView, ArrayList<Music> list) {
        MusicHomeAdapter adapter = new MusicHomeAdapter(_mActivity, list);
        // The listener captures this row's own list, so the player opens on the list the tapped
        // card belongs to.
        adapter.setOnClickListener(music -> openPlayer(list, music));
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void openPlayer(ArrayList<Music> list, Music music) {
        // A copy is passed, so later refills of the list do not change the player's queue; indexOf
        // gives -1 when no equal element is in the list.
        EventBus.getDefault().post(new StartFragmentEvent(PlayerFragment.newInstance(new ArrayList<>(list), list.indexOf(music))));
    }

    private void initSlider() {
        // Old slides are removed first, because this runs again on every home answer.
        imageSlider.removeAllViews();
        for (Music music : listSlider) {
            View slide = LayoutInflater.from(_mActivity).inflate(R.layout.item_slider, imageSlider, false);
            ((TextView) slide.findViewById(R.id.tvName)).setText(music.getName());
            Glide.with(_mActivity).load(music.getThumb()).into((ImageView) slide.findViewById(R.id.ivThumb));
            // Each slide captures its own Music and listSlider for the player.
            slide.setOnClickListener(v -> openPlayer(listSlider, music));
            imageSlider.addView(slide);
        }
    }

    private void fillList(ArrayList<Music> list, JSONArray array, MusicHomeAdapter adapter) {
        list.clear();
        // A missing array leaves the list empty, and the adapter is still notified.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Music music = new Music();
            music.setId(object.optString("id"));
            music.setName(object.optString("name"));
            music.setDesc(object.optString("desc"));
            music.setThumb(object.optString("thumb"));
            music.setUrl(object.optString("url"));
            // "TubeDl_" tracks keep a null Uri: MusicService resolves their stream first.
            if (!music.getId().startsWith("TubeDl_")) {
                music.setUri(Uri.parse(music.getUrl()));
            }
            list.add(music);
        }
        // The slider passes null because it has no adapter; initSlider redraws it instead.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each view in row is marked selected and coloured red_600 only when it is selected, the
     * others grey_900; select(tvWeek, tvDay, tvWeek, tvMonth) highlights only tvWeek.
     */
    private void select(TextView selected, TextView... row) {
        for (TextView tv : row) {
            tv.setSelected(tv == selected);
            tv.setTextColor(ContextCompat.getColor(_mActivity, tv == selected ? R.color.red_600 : R.color.grey_900));
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject, int type) {
        // The base handling runs before the isAdded check, so it still happens for answers that
        // arrive after the fragment is gone.
        super.onResponse(jsonObject, type);
        // An answer to a screen that is gone (recreated): its new MusicFragment asks again.
        if (!isAdded()) {
            return;
        }
        if (type == TYPE_HOME) {
            // Stops the pull-to-refresh spinner, which is also shown for the first load.
            swipeRefreshLayout.setRefreshing(false);
            fillList(listSlider, jsonObject.optJSONArray("slider"), null);
            // Must run after listSlider is refilled, since it builds one slide per item.
            initSlider();
            fillList(listTopViews, jsonObject.optJSONArray("topViews"), adapterTopViews);
            fillList(listTopDown, jsonObject.optJSONArray("topDown"), adapterTopDown);
            fillList(listTopNew, jsonObject.optJSONArray("topNew"), adapterTopNew);
            // A full reload resets both tab rows to Day.
            select(tvDay, tvDay, tvWeek, tvMonth);
            select(tvDayDown, tvDayDown, tvWeekDown, tvMonthDown);
        } else if (type >= 1 && type <= 3) {
            fillList(listTopViews, jsonObject.optJSONArray("data"), adapterTopViews);
        } else if (type >= 4 && type <= 6) {
            fillList(listTopDown, jsonObject.optJSONArray("data"), adapterTopDown);
        } else if (type == TYPE_NEW) {
            fillList(listTopNew, jsonObject.optJSONArray("data"), adapterTopNew);
        }
    }

    @Override
    public void onError(ANError error, int type) {
        super.onError(error, type);
        // Any failed request stops the refresh spinner, including one from a tab tap.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadTopViews(int type, TextView selected) {
        // The tab is marked before the answer arrives, so it stays marked even if the request
        // fails.
        select(selected, tvDay, tvWeek, tvMonth);
        appApi.getMusic(type, "", 0, 10);
    }

    private void loadTopDown(int type, TextView selected) {
        select(selected, tvDayDown, tvWeekDown, tvMonthDown);
        appApi.getMusic(type, "", 0, 10);
    }

    @OnClick(R.id.toolbar)
    void clickToolbar() {
        // A toolbar tap scrolls the content back to the top.
        nsvRoot.scrollTo(0, 0);
    }

    @OnClick(R.id.tvDay)
    void clickDay() {
        loadTopViews(1, tvDay);
    }

    @OnClick(R.id.tvWeek)
    void clickWeek() {
        loadTopViews(2, tvWeek);
    }

    @OnClick(R.id.tvMonth)
    void clickMonth() {
        loadTopViews(3, tvMonth);
    }

    @OnClick(R.id.tvDayDown)
    void clickDayDown() {
        loadTopDown(4, tvDayDown);
    }

    @OnClick(R.id.tvWeekDown)
    void clickWeekDown() {
        loadTopDown(5, tvWeekDown);
    }

    @OnClick(R.id.tvMonthDown)
    void clickMonthDown() {
        loadTopDown(6, tvMonthDown);
    }
}
