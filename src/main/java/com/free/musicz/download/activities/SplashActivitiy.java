/*
 * Shows a fullscreen splash while it loads one AdMob and one Facebook interstitial and asks AppApi
 * for remote config, then moves on to MainActivity. One second after creation a timer shows
 * whichever interstitial has loaded, AdMob first, or moves on at once if neither has; closing
 * either ad also moves on. A config answer is written to AppPref and the static ad unit fields
 * before moving on, and a config error moves on directly.
 */
package com.free.musicz.download.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.androidnetworking.error.ANError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.free.musicz.download.R;
import com.free.musicz.download.networking.AppApi;
import com.free.musicz.download.utils.AdmobConfig;
import com.free.musicz.download.utils.AppPref;
import com.free.musicz.download.utils.FbAdsConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivitiy extends AppCompatActivity implements AppApi.Callback {

    private AppApi appApi;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initAdsFullScreen();
      //  init appApi
        appApi = new AppApi();
        // Registered before getConfig so the result of the request is delivered to this activity.
        appApi.setCallback(this);
        appApi.getConfig();
      //  showAdsFullScreen
        new Handler().postDelayed(() -> {
            // Runs once after 1000 ms; an ad that finishes loading later is not shown by this
            // check.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity();
                }
            }
        }, 1000);
    }

    //init ads ADmob
    private void initAdsFullScreen() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Reads the unit id as it stands now; because this runs before getConfig, ids written by
        // onResponse only reach later readers of the static field.
        mInterstitialAd.setAdUnitId(AdmobConfig.FULL_SCREEN);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

// init Ads Facebook
        interstitialAd = new InterstitialAd(this, FbAdsConfig.FULL_SCREEN);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                startActivity();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed Facebook load does nothing here; leaving the splash is left to the
                // timer or the config callback.
                super.onError(ad, adError);
            }
        });
        interstitialAd.loadAd();
    }

    // start Activity
    private void startActivity() {
        // The timer, an ad closing and the config answer or error all lead here; only the first
        // opens the main screen.
        if (isFinishing()) return;
        startActivity(new Intent(SplashActivitiy.this, MainActivity.class));
        finish();
    }

    @Override
    public void onResponse(JSONArray response, int code) {

    }

    // stores the config returned by the api
    @Override
    public void onResponse(JSONObject response, int code) {
        try {
            // The server list is stored only when it is a JSON array, and then as its JSON text.
            if (response.optJSONArray("server") != null) {
                AppPref.getInstance().put("list_server", response.optString("server"));
            }
            // optInt gives 0 when valueRandom is missing or can't be read as a number.
            AppPref.getInstance().put("value_random_ads", response.optInt("valueRandom"));
            // A missing ads, admob or fan object makes optJSONObject return null and the next call
            // throws; the catch logs it and keeps what was already stored. For example, a reply
            // without ads keeps list_server and value_random_ads but sets no unit ids and no
            // serverConfig values.
            AdmobConfig.FULL_SCREEN = response.optJSONObject("ads").optJSONObject("admob").optString("fullscreen");
            AdmobConfig.BANNER = response.optJSONObject("ads").optJSONObject("admob").optString("banner");
            FbAdsConfig.FULL_SCREEN = response.optJSONObject("ads").optJSONObject("fan").optString("fullscreen");
            FbAdsConfig.BANNER_VIDEO = response.optJSONObject("ads").optJSONObject("fan").optString("banner");
            AppPref.getInstance().put("Jamendo_id", response.optJSONObject("serverConfig").optString("jamendo_id"));
            AppPref.getInstance().put("freeMp3ccUserAgent", response.optJSONObject("serverConfig").optString("freeMp3ccUserAgent"));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        // Outside the try, so a malformed reply still leads on to the main screen.
        startActivity();
    }

    @Override
    public void onError(ANError anError, int code) {
        startActivity();
    }
}
