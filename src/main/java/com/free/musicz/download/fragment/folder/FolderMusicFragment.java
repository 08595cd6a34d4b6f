/*
 * Shows music from the device's media store and starts playback. Each time the fragment becomes
 * visible, onSupportVisible asks for READ_EXTERNAL_STORAGE through AndPermission. Once it is
 * granted, it queries MediaStore for tracks flagged as music, ordered by title, and refills
 * listMusic, which MusicAdapter shares. Tapping a row posts a StartFragmentEvent on the default
 * EventBus carrying a PlayerFragment with the whole list and the tapped position.
 */
package com.free.musicz.download.fragment.folder;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.musicz.download.R;
import com.free.musicz.download.adapter.MusicAdapter;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.model.Music;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FolderMusicFragment extends BaseMainFragment {

    /**
     * Typed as Object because MusicAdapter takes an ArrayList<Object>; only Music items are added
     * here.
     */
    private ArrayList<Object> listMusic = new ArrayList<>();
    private MusicAdapter musicAdapter;

    @BindView(R.id.rvItem)
    RecyclerView rvItem;

    public static FolderMusicFragment newInstance() {
        Bundle args = new Bundle();
        FolderMusicFragment fragment = new FolderMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_offline, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = _mActivity.getContentResolver();
                    String selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0";
                    String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
                    Cursor cursor = cr.query(uri, null, selection, null, sortOrder);
                    // A null cursor leaves the list and the adapter untouched.
                    if (cursor != null) {
                        // The list is cleared only after a cursor is obtained, so each visit
                        // replaces the old rows instead of appending duplicates.
                        listMusic.clear();
                        while (cursor.moveToNext()) {

                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            // Builds the playable content URI from the row id; for id 42 the
                            // result is EXTERNAL_CONTENT_URI followed by /42.
                            Uri musicuri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String desc = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            // The thumb field holds the album id as a string, not an image path.
                            String thumb = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            Music music = new Music();
                            // id is -1 for every local track and url is copied from the title, so
                            // the uri is what identifies the row.
                            music.setId(String.valueOf(-1));
                            music.setUri(musicuri);
                            music.setName(name);
                            music.setUrl(music.getName());
                            music.setDesc(desc);
                            music.setThumb(thumb);
                            listMusic.add(music);
                        }
                        cursor.close();
                        // Redraws only after the whole cursor has been read and closed.
                        musicAdapter.notifyDataSetChanged();
                    }
                })
                .onDenied(permissions -> {

                })
                .start();
    }


    private void initView() {
        musicAdapter = new MusicAdapter(_mActivity, listMusic);
        musicAdapter.setOnClickListener(new MusicAdapter.OnClickListener() {
            @Override
            public void onItemClick(ArrayList<Object> objectList, int position) {
                ArrayList<Music> tracks = new ArrayList<>();
                // The cast assumes every entry is a Music, which holds for listMusic as it is
                // filled above.
                for (Object o : objectList) tracks.add((Music) o);
                EventBus.getDefault().post(new StartFragmentEvent(PlayerFragment.newInstance(tracks, position)));
            }

            @Override
            public void onItemClose(Object object) {
            }
        });
        // RecyclerView draws no rows without a layout manager; this one lays them out vertically.
        rvItem.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvItem.setAdapter(musicAdapter);
    }
}
