/*
 * Builds one mixed list of Music and UrlDownload rows from userHelper.getListMusic and refills it
 * every time the fragment becomes visible, so changes made elsewhere show on return. Taps are
 * routed by element type: Music rows post a StartFragmentEvent carrying a PlayerFragment over
 * every Music row, and any other row goes to openFile. Close writes the row back through
 * userHelper with 0, deletes the file at its path, then reloads through onSupportVisible.
 */
package com.free.musicz.download.fragment.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.free.musicz.download.R;
import com.free.musicz.download.adapter.MusicAdapter;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.model.UrlDownload;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Download tab: the downloaded tracks and files. A track plays, a file opens in another app, and
 * close deletes the row and its file.
 */
public class DowloadFragment extends BaseMainFragment {
    RecyclerView rvItem;
    RelativeLayout rlNotData;
    AdIconView avatarAds;
    TextView titleAds;
    TextView contentAds;
    Button actionAds;
    LinearLayout adChoices;
    TextView tvSponsoredLabel;
    MediaView mvMedia;
    TextView tvSocialContext;
    LinearLayout adUnit;
    UnifiedNativeAdView unifiedNativeAdView;

    /**
     * Shared with musicAdapter by reference: onSupportVisible clears and refills this same
     * instance, so it must not be replaced by a new list.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private MusicAdapter musicAdapter;

    public static DowloadFragment newInstance() {
        Bundle args = new Bundle();
        DowloadFragment fragment = new DowloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        musicAdapter = new MusicAdapter(_mActivity, list);
        musicAdapter.setType(1);
        musicAdapter.setOnClickListener(new MusicAdapter.OnClickListener() {
            @Override
            public void onItemClick(ArrayList<Object> objectList, int position) {
                Object object = objectList.get(position);
                if (object instanceof Music) {
                    // Only Music rows go to the player, so the start index is looked up in the
                    // filtered list: with rows [file, trackA, trackB] and position 2, tracks is
                    // [trackA, trackB] and the index is 1.
                    ArrayList<Music> tracks = new ArrayList<>();
                    for (Object o : objectList) {
                        if (o instanceof Music) {
                            tracks.add((Music) o);
                        }
                    }
                    EventBus.getDefault().post(new StartFragmentEvent(PlayerFragment.newInstance(tracks, tracks.indexOf(object))));
                } else {
                    // Every row that is not Music is cast to UrlDownload, so the list may hold
                    // only these two types.
                    openFile(((UrlDownload) object).getPath());
                }
            }

            @Override
            public void onItemClose(Object object) {
                String path;
                if (object instanceof Music) {
                    userHelper.insertMusic((Music) object, 0);
                    path = ((Music) object).getPath();
                } else {
                    userHelper.insertFile((UrlDownload) object, 0);
                    path = ((UrlDownload) object).getPath();
                }
                // path must be non-null, since new File(null) throws NullPointerException; delete
                // returns false instead of throwing when the file is already gone, and the list is
                // reloaded either way.
                new File(path).delete();
                // Reloads the whole list from userHelper instead of removing the one row from the
                // adapter.
                onSupportVisible();
            }
        });
        rvItem.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvItem.setAdapter(musicAdapter);
    }

    /**
     * Runs each time this fragment becomes the visible one; it relies on initView having already
     * created musicAdapter and bound rvItem.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        list.clear();
        list.addAll(userHelper.getListMusic());
        musicAdapter.notifyDataSetChanged();
        // The empty-state view is shown exactly when no rows were loaded.
        rlNotData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openFile(String path) {
        try {
            // The authority must match a FileProvider declared as packageName + ".fileprovider";
            // getUriForFile throws IllegalArgumentException for a path outside that provider's
            // roots, which the catch below logs.
            Uri uri = FileProvider.getUriForFile(_mActivity, _mActivity.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type comes from the content resolver; if it returns null the intent carries
            // no type.
            intent.setDataAndType(uri, _mActivity.getContentResolver().getType(uri));
            // The receiving app gets read access only to this one content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
}
