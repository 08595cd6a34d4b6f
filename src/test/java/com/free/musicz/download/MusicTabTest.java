package com.free.musicz.download;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.fragment.home.MusicFragment;
import com.free.musicz.download.fragment.player.PlayerFragment;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.views.slider.SliderLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendStub;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The Music tab: the backend's lists and slider, period taps, swipe refresh, scrolling, a tap plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h640dp") // wide enough for all ten cards of a list
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows shown as on a device: the slider flips
public class MusicTabTest {
    private MainActivity activity;
    private View tab;

    /** A backend stand-in counting only the plays of plays.json; the plays logged here reach no other test. */
    @After
    public void freshBackend() {
        BackendStub.stop();
        AppHost.startBackend();
    }

    @Test
    public void startShowsTheBackendsMusic_scrollMovesTheBar_swipeReloads() throws Exception {
        start();
        JSONObject home = api("home", "");
        assertEquals(names(home.getJSONArray("topViews")), shown(R.id.rvTopViews));
        assertEquals(names(home.getJSONArray("topDown")), shown(R.id.rvTopDown));
        assertEquals(names(home.getJSONArray("topNew")), shown(R.id.rvTopNew));
        assertEquals(10, shown(R.id.rvTopNew).size());
        SliderLayout slider = tab.findViewById(R.id.imageSlider);
        assertEquals(names(home.getJSONArray("slider")), slides(slider));
        assertEquals(5, slider.getChildCount());
        int first = slider.getDisplayedChild();
        AppHost.waitFor("the slider to flip", () -> slider.getDisplayedChild() != first);

        // scrolling down slides the bottom bar away, scrolling up brings it back
        View bar = activity.findViewById(R.id.rlBottomBar);
        tab.findViewById(R.id.nsvRoot).scrollTo(0, 200);
        AppHost.waitFor("the bar hidden", () -> bar.getTranslationY() > 0);
        tab.findViewById(R.id.nsvRoot).scrollTo(0, 0);
        AppHost.waitFor("the bar shown", () -> bar.getTranslationY() == 0);

        // plays logged for the last track of the day list put it first after a swipe down
        List<String> views = shown(R.id.rvTopViews);
        String last = home.getJSONArray("topViews").getJSONObject(9).getString("id");
        for (int i = 0; i < 6; i++) api("log", "type=1&id=" + last);
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeRefresh);
        swipe(swipe);
        AppHost.waitFor("the reloaded day list", () -> shown(R.id.rvTopViews).get(0).equals(views.get(9)));
        List<String> reloaded = shown(R.id.rvTopViews);
        assertEquals(names(api("home", "").getJSONArray("topViews")), reloaded);
        assertFalse(swipe.isRefreshing());

        // with the backend gone a swipe stops its spinner and keeps the lists
        BackendStub.stop();
        swipe(swipe);
        AppHost.waitFor("the spinner stopped", () -> !swipe.isRefreshing());
        assertEquals(reloaded, shown(R.id.rvTopViews));
    }

    @Test
    public void aTapPlaysThatList_periodTapsShowThatPeriodsOrder() throws Exception {
        start();
        List<String> day = shown(R.id.rvTopViews);
        tap(R.id.rvTopViews, 3);
        assertPlayer(day, 3);
        // the player logged a play of the track: it moves up in the day views
        AppHost.waitFor("the logged play", () -> names(music(1)).indexOf(day.get(3)) < 3);

        int[][] taps = {{R.id.tvWeek, 2, R.id.rvTopViews}, {R.id.tvMonth, 3, R.id.rvTopViews}, {R.id.tvDay, 1, R.id.rvTopViews},
                {R.id.tvWeekDown, 5, R.id.rvTopDown}, {R.id.tvMonthDown, 6, R.id.rvTopDown}, {R.id.tvDayDown, 4, R.id.rvTopDown}};
        Set<List<String>> orders = new HashSet<>();
        for (int[] t : taps) {
            TextView period = tab.findViewById(t[0]);
            period.performClick();
            List<String> expected = names(music(t[1]));
            AppHost.waitFor("type " + t[1], () -> shown(t[2]).equals(expected));
            assertTrue(period.isSelected());
            orders.add(expected);
        }
        assertEquals("each period has its own order", 6, orders.size());
        assertTrue(shown(R.id.rvTopViews).indexOf(day.get(3)) < 3);

        // a slide plays the slider's list
        SliderLayout slider = tab.findViewById(R.id.imageSlider);
        slider.getChildAt(1).performClick();
        AppHost.pump();
        assertPlayer(slides(slider), 1);
    }

    @Test
    public void anAnswerHeldPastATurnOfThePhoneLeavesTheNewTabToFillItself() throws Exception {
        start();
        // a swipe asks again; the phone turns before the answer is handled, so the gone tab gets it
        swipe(tab.findViewById(R.id.swipeRefresh));
        AppHost.main.recreate();
        activity = AppHost.main.get();
        findTab();
        assertEquals(names(api("home", "").getJSONArray("topViews")), shown(R.id.rvTopViews));
    }

    private void start() {
        freshBackend();
        activity = AppHost.launch();
        findTab();
    }

    private void findTab() {
        MainFragment main = activity.findFragment(MainFragment.class);
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (f instanceof MusicFragment) tab = f.getView();
        AppHost.waitFor("the music lists", () -> ((RecyclerView) tab.findViewById(R.id.rvTopNew)).getAdapter().getItemCount() > 0);
    }

    private void tap(int list, int position) {
        shown(list);
        ((RecyclerView) tab.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.pump();
    }

    private void assertPlayer(List<String> list, int position) {
        Fragment player = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof SupportFragment) player = f;
        assertTrue(player instanceof PlayerFragment);
        List<String> names = new ArrayList<>();
        for (Music m : player.requireArguments().<Music>getParcelableArrayList("listMusic")) names.add(m.getName());
        assertEquals(list, names);
        assertEquals(position, player.requireArguments().getInt("position"));
    }

    /** The names the list's cards show, after a layout pass. */
    private List<String> shown(int list) {
        RecyclerView rv = tab.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getTop() + rv.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) names.add(text(rv.findViewHolderForAdapterPosition(i).itemView));
        return names;
    }

    private static List<String> slides(SliderLayout slider) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < slider.getChildCount(); i++) names.add(text(slider.getChildAt(i)));
        return names;
    }

    private static String text(View item) {
        return ((TextView) item.findViewById(R.id.tvName)).getText().toString();
    }

    /** A finger dragging down from the top of the tab, past the distance that starts a refresh. */
    private static void swipe(SwipeRefreshLayout v) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(v.isRefreshing());
        // Robolectric runs the spinner's animation without the view's onAnimationEnd, where a device calls onRefresh
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(v, "mCircleView"), "onAnimationEnd");
    }

    private static JSONArray music(int type) {
        return api("music", "type=" + type + "&limit=10").optJSONArray("data");
    }

    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) names.add(array.optJSONObject(i).optString("name"));
        return names;
    }

    /** A request of our own to the backend stand-in, through the proxy like the app's. */
    private static JSONObject api(String name, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/MusicDl/api/dl/" + name).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(UTF_8));
            }
            return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
