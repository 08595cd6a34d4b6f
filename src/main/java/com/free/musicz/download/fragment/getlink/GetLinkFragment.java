/*
 * Reads a link from a text box, asks the shared API object for that link's file type, and turns
 * the JSON reply into a one-item download request posted on the default EventBus. A tap on the
 * download view starts the request, and onResponse completes it on the main thread, running both
 * the inherited handling and the post there.
 */
package com.free.musicz.download.fragment.getlink;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.musicz.download.R;
import com.free.musicz.download.event.DownloadEvent;
import com.free.musicz.download.fragment.base.BaseMainFragment;
import com.free.musicz.download.model.UrlDownload;
import com.free.musicz.download.networking.AppApi;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetLinkFragment extends BaseMainFragment {

    @BindView(R.id.etLink) EditText etLink;
    @BindView(R.id.tvDown) TextView tvDownload;

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static GetLinkFragment newInstance() {
        Bundle args = new Bundle();
        GetLinkFragment fragment = new GetLinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_getlink, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tvDown)
    void clickDownload(){
        String url = etLink.getText().toString().trim();
        // A link that is empty after trimming (for example "   ") is dropped here, so no request
        // is sent for it.
        if (url.isEmpty()) return;
        // The fragment is set as the callback before the request is sent.
        appApi.setCallback(this);
        appApi.getFileType(url);
    }

    // getFileType answers on a background thread: post the download from the main thread.
    @Override
    public void onResponse(JSONObject response, int type) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The inherited handling also runs inside the posted task, so it happens on the main
            // thread and before the event is posted.
            super.onResponse(response, type);
            // Only a file-type reply becomes a download; other reply types get just the inherited
            // handling.
            if (type == AppApi.TYPE_FILE_TYPE)
                EventBus.getDefault().post(new DownloadEvent(new ArrayList<>(Collections.singletonList(UrlDownload.fromFileType(response)))));
        });
    }
}
