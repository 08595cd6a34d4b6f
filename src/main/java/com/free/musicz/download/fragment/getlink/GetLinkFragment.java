package com.free.musicz.download.fragment.getlink;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.musicz.download.R;
import com.free.musicz.download.fragment.base.BaseMainFragment;

public class GetLinkFragment extends BaseMainFragment {

    @BindView(R.id.etLink) EditText etLink;
    @BindView(R.id.tvDown) TextView tvDownload;

    /**
     * The arguments bundle is empty, but setting it means getArguments() returns a bundle rather
     * than null.
     */
    public static GetLinkFragment newInstance() {
        Bundle args = new Bundle();
        GetLinkFragment fragment = new GetLinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_getlink, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tvDown)
    void clickDownload(){
        String url = etLink.getText().toString();
    }
}
