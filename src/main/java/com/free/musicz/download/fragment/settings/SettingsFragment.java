/*
 * Shows the settings list and turns each of three rows into a navigation request. A tap builds the
 * target fragment and posts it in a StartFragmentEvent on the default EventBus, leaving it to a
 * subscriber of that event to show it. The fragment keeps no state of its own.
 */
package com.free.musicz.download.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.musicz.download.R;
import com.free.musicz.download.event.StartFragmentEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.fragment.download.ListFileFragment;
import com.free.musicz.download.fragment.folder.FolderMusicFragment;
import com.free.musicz.download.fragment.getlink.GetLinkFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings tab: each row opens its screen through MainFragment.
 */
public class SettingsFragment extends BaseMainFragment {

    public static SettingsFragment newInstance() {
        // The bundle is empty and is set so that the fragment carries an arguments bundle.
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // A new target fragment is built on each tap, so repeated taps post separate instances.
        view.findViewById(R.id.tvMusicOnDevice).setOnClickListener(v ->
                EventBus.getDefault().post(new StartFragmentEvent(FolderMusicFragment.newInstance())));
        view.findViewById(R.id.tvDownloadedFiles).setOnClickListener(v ->
                EventBus.getDefault().post(new StartFragmentEvent(ListFileFragment.newInstance())));
        view.findViewById(R.id.tvGetLink).setOnClickListener(v ->
                EventBus.getDefault().post(new StartFragmentEvent(GetLinkFragment.newInstance())));
        return view;
    }
}
