/*
 * Base for main screens. onCreate creates a spinner dialog, an API client, helpers and a database
 * helper bound to the activity, and every API callback dismisses the spinner whatever the result.
 * Unlike the swipe-back base, it registers no callback on appApi, so these methods receive results
 * only if a subclass registers one.
 */
package com.free.musicz.download.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.androidnetworking.error.ANError;
import com.free.musicz.download.databases.UserHelper;
import com.free.musicz.download.networking.AppApi;
import com.free.musicz.download.utils.AppUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseMainFragment extends SupportFragment implements AppApi.Callback {
    private static final long WAIT_TIME = 2000L;
    protected KProgressHUD hudLoading;
    protected AppApi appApi;
    public AppUtils appUtils;
    public UserHelper userHelper;
    private long TOUCH_TIME = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hudLoading = KProgressHUD.create(_mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        appApi = new AppApi();
        appUtils = new AppUtils();
        userHelper = new UserHelper(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(JSONObject jsonObject, int type) {
        // Dismissed unconditionally, even when the fragment is not visible.
        hudLoading.dismiss();
    }

    @Override
    public void onResponse(JSONArray jsonArray, int type) {
        hudLoading.dismiss();
    }

    @Override
    public void onError(ANError error, int type) {
        hudLoading.dismiss();
    }

}
