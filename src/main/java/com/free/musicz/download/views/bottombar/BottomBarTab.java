/*
 * A vertical LinearLayout that stacks a 24 dp icon above a 12 sp title and recolors both through
 * setSelected: green_900 when selected, gray when not.
 */
package com.free.musicz.download.views.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.free.musicz.download.R;

/**
 * One bottom bar entry: an icon over its title, tinted when selected.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public BottomBarTab(Context context, int iconRes, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // The icon size scales with screen density, so at density 2.0 the icon is 48 px square.
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setText(text);
        title.setTextSize(12);
        addView(title);
        // Sets the unselected gray when the tab is built, because the tint is only applied inside
        // the override.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? ContextCompat.getColor(getContext(), R.color.green_900) : Color.GRAY;
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
