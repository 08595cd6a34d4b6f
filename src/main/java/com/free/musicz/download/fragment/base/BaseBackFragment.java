/*
 * Base for swipe-back screens. onCreate builds a non-cancellable spinner dialog, the helpers and
 * an API client whose callbacks return to this fragment, and takes the shared music player. The
 * array and error callbacks hide the spinner only while the fragment is visible. The object
 * callback does nothing, so a subclass that handles it must dismiss the spinner itself.
 */
package com.free.musicz.download.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.androidnetworking.error.ANError;
import com.free.musicz.download.networking.AppApi;
import com.free.musicz.download.service.MusicPlayer;
import com.free.musicz.download.utils.AppUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseBackFragment extends SwipeBackFragment implements AppApi.Callback {
    protected AppApi appApi;
    protected AppUtils appUtils;
    protected MusicPlayer musicPlayer;
    protected KProgressHUD hudLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here but never shown by this class; only the callbacks below dismiss it.
        hudLoading = KProgressHUD.create(_mActivity)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        appUtils = new AppUtils();
        appApi = new AppApi();
        // Registering this fragment routes AppApi results to the onResponse and onError methods
        // below.
        appApi.setCallback(this);
        musicPlayer = MusicPlayer.get();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the screen beneath a parallax offset of half while the user swipes back.
        setParallaxOffset(0.5f);
    }

    @Override
    public void onResponse(JSONObject jsonObject, int type) {

    }

    @Override
    public void onResponse(JSONArray jsonArray, int type) {
        // Dismissal is skipped when the fragment is not visible, for example after it has been
        // swiped away.
        if (isVisible()) {
            hudLoading.dismiss();
        }
    }

    @Override
    public void onError(ANError error, int type) {
        if (isVisible()) {
            hudLoading.dismiss();
        }
    }

}
