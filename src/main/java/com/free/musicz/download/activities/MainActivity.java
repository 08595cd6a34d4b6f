/*
 * Hosts the main screen. On creation it starts both ad SDKs, takes the shared MusicPlayer, may
 * show the rating prompt and puts MainFragment into the container. On destruction it releases the
 * player's service binding, and fragment changes inside it slide horizontally.
 */
package com.free.musicz.download.activities;

import android.os.Bundle;

import com.facebook.ads.AudienceNetworkAds;
import com.free.musicz.download.R;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.rateapp.RateThisApp;
import com.free.musicz.download.service.MusicPlayer;
import com.google.android.gms.ads.MobileAds;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends SupportActivity {
    private MusicPlayer musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        musicPlayer = MusicPlayer.get();
        setContentView(R.layout.activity_main);
        RateThisApp.onCreate(this);
        RateThisApp.Config config = new RateThisApp.Config(3, 5);
        RateThisApp.init(config);
        if (RateThisApp.shouldShowRateDialog()) {
            RateThisApp.showRateDialog(this);
        }
        // After recreation the saved state already holds MainFragment, so loading it only when
        // none is found keeps a second copy from stacking on top.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's service binding when this screen goes away, passing the
        // application context rather than the activity.
        musicPlayer.unBindService(getApplicationContext());
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
