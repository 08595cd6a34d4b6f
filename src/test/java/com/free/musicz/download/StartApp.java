/*
 * Launches MainActivity through AppHost and calls AppHost.pump a hundred times. It then prints the
 * activity and MainFragment class names, and the class of each visible child tab. Last, it lays
 * the whole decor view out at 1080 by 1920 and draws it into an ARGB bitmap saved as a PNG. The
 * NATIVE graphics mode makes Robolectric draw real pixels.
 */
package com.free.musicz.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.free.musicz.download.activities.MainActivity;
import com.free.musicz.download.fragment.MainFragment;
import com.free.musicz.download.views.bottombar.BottomBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test): starts the app under Robolectric with the backend
 * stand-in, prints the screen and tab shown and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.launch();
        // A fixed count of rounds, with no check that the screen has settled.
        for (int i = 0; i < 100; i++) AppHost.pump();
        View root = activity.getWindow().getDecorView();
        BottomBar bar = root.findViewById(R.id.bottomBar);
        MainFragment main = activity.findFragment(MainFragment.class);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " > " + main.getClass().getSimpleName());
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // The number comes from the bottom bar, not the fragment, so each visible fragment
            // prints the same one.
            if (!f.isHidden()) System.out.println("Tab " + bar.getCurrentItemPosition() + " shown: " + f.getClass().getSimpleName());
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
