/*
 * Inflates the folder picker layout, binds it with ButterKnife and logs a message, and does
 * nothing else.
 */
package com.free.musicz.download.fragment.folder;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.free.musicz.download.R;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.orhanobut.logger.Logger;

public class FolderPickerFragment extends BaseMainFragment {

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FolderPickerFragment newInstance() {
        Bundle args = new Bundle();
        FolderPickerFragment fragment = new FolderPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder_picker, container, false);
        ButterKnife.bind(this, rootView);
        // Environment.DIRECTORY_DOWNLOADS is the standard name of the downloads folder, not a full
        // path, so the log shows only that name, at error level through Logger.e.
        Logger.e("file: " + Environment.DIRECTORY_DOWNLOADS);
        return rootView;
    }
}
