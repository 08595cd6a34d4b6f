/*
 * Checks app start under Robolectric through AppHost. The tests cover the splash storing the
 * served config in AppPref and the ad config classes, the splash opening MainActivity exactly once
 * (also when the proxy port refuses connections), the bottom bar starting on Music with back
 * leading to Home (also after recreation), and RateThisApp's day and launch thresholds. The test
 * that changes the proxy port restores it in a finally block.
 */
package com.free.musicz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.activities.SplashActivitiy;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.fragment.home.HomeFragment;
import com.free.musicz.download.fragment.home.MusicFragment;
import com.free.musicz.download.fragment.settings.SettingsFragment;
import com.free.musicz.download.rateapp.RateThisApp;
import com.free.musicz.download.utils.AdmobConfig;
import com.free.musicz.download.utils.AppPref;
import com.free.musicz.download.utils.FbAdsConfig;
import com.free.musicz.download.views.bottombar.BottomBar;

import java.net.ServerSocket;

import org.json.JSONArray;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStoresTheServedConfigAndOpensTheMainScreenOnce() throws Exception {
        AppHost.launch();
        AppPref pref = AppPref.getInstance();
        // Only index 1 of the stored server list is checked, so the stored string must parse as a
        // JSON array of objects that have a name field.
        assertEquals("NhacVn", new JSONArray(pref.get("list_server", String.class)).getJSONObject(1).getString("name"));
        assertEquals(4, (int) pref.get("value_random_ads", Integer.class));
        assertEquals("stub-jamendo-id", pref.get("Jamendo_id", String.class));
        assertTrue(pref.get("freeMp3ccUserAgent", String.class).contains("StubAgent"));
        assertEquals("stub-admob-fullscreen", AdmobConfig.FULL_SCREEN);
        assertEquals("stub-fan-banner", FbAdsConfig.BANNER_VIDEO);
        // the one-second timer fires later and opens nothing more
        for (int i = 0; i < 150; i++) AppHost.pump();
        assertNull(shadowOf(AppHost.splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpensTheMainScreenOnceWhenTheBackendIsUnreachable() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket gives a port that was just free and now has no
        // listener, so requests through the proxy are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            ActivityController<SplashActivitiy> splash = Robolectric.buildActivity(SplashActivitiy.class).setup();
            int opened = 0;
            // Every started activity over 200 pumps is counted, so a second open would make opened
            // 2 and fail the check.
            for (int i = 0; i < 200; i++) {
                AppHost.pump();
                Intent intent = shadowOf(splash.get()).getNextStartedActivity();
                if (intent != null) {
                    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
                    opened++;
                }
            }
            assertEquals(1, opened);
            assertTrue(splash.get().isFinishing());
        } finally {
            // Points the proxy at a fresh BackendStub port so that later tests in this JVM reach
            // the backend again.
            AppHost.startBackend();
        }
    }

    @Test
    public void mainScreenShowsMusicFirstAndBackReturnsHome() {
        MainActivity activity = AppHost.launch();
        BottomBar bar = activity.findViewById(R.id.bottomBar);
        // Position 1 is the Music tab; Home is at 0 and Settings at 4.
        assertEquals(1, bar.getCurrentItemPosition());
        assertShown(activity, MusicFragment.class);

        bar.getChildAt(4).performClick();
        AppHost.pump();
        assertShown(activity, SettingsFragment.class);

        // Back from a tab other than Home switches to Home instead of finishing the activity.
        activity.onBackPressed();
        AppHost.pump();
        assertEquals(0, bar.getCurrentItemPosition());
        assertShown(activity, HomeFragment.class);
        assertFalse(activity.isFinishing());

        // after a recreation the restored tabs are found again, Home at index 0
        AppHost.main.recreate();
        activity = AppHost.main.get();
        bar = activity.findViewById(R.id.bottomBar);
        bar.getChildAt(3).performClick();
        AppHost.pump();
        activity.onBackPressed();
        AppHost.pump();
        assertShown(activity, HomeFragment.class);
    }

    @Test
    public void rateDialogIsAskedOnlyPastBothDaysAndLaunches() {
        Context context = RuntimeEnvironment.getApplication();
        // The assertions pin down the rule: five launches on the install day are not enough, four
        // launches after four days are not enough, and five launches after four days are.
        RateThisApp.init(new RateThisApp.Config(3, 5));
        for (int i = 0; i < 5; i++) RateThisApp.onCreate(context);
        assertFalse("5 launches but installed today", RateThisApp.shouldShowRateDialog());

        // Backdates the stored install date by four days and sets the count to three, so the next
        // onCreate makes it four launches.
        context.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - 4 * 24 * 3600_000L).putInt("launch_times", 3).apply();
        RateThisApp.onCreate(context);
        assertFalse("4 days but 4 launches", RateThisApp.shouldShowRateDialog());
        RateThisApp.onCreate(context);
        assertTrue(RateThisApp.shouldShowRateDialog());
    }

    private static void assertShown(MainActivity activity, Class<? extends Fragment> tab) {
        // Tabs are child fragments of MainFragment, so their visibility is read from its child
        // fragment manager.
        MainFragment main = activity.findFragment(MainFragment.class);
        assertNotNull(main);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // Each SupportFragment child must be visible exactly when it is of the given class;
            // its simple name labels the failure.
            if (f instanceof SupportFragment) assertEquals(f.getClass().getSimpleName(), tab.isInstance(f), !f.isHidden());
        }
    }
}
