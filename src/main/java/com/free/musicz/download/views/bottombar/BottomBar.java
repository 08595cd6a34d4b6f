/*
 * Lays out tabs horizontally at equal widths and tracks one selected position. addItem gives each
 * tab a click handler bound to its index at the moment it is added. select moves the selected
 * state and then informs the listener: a reselection for the same position, otherwise a selection
 * of the new tab followed by an unselection of the old one.
 */
package com.free.musicz.download.views.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of BottomBarTabs with one selected tab. A tap or setCurrentItem selects a tab and tells
 * the listener.
 */
public class BottomBar extends LinearLayout {
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        // Each tab's index is fixed when it is added, so tabs are expected to be appended only.
        int position = getChildCount();
        tab.setOnClickListener(v -> select(position));
        tab.setSelected(position == currentPosition);
        // Width 0 with weight 1 gives every tab an equal share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        select(position);
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    private void select(int position) {
        int prePosition = currentPosition;
        currentPosition = position;
        // Both positions are expected to be indexes of existing children. The old tab is cleared
        // before the new one is set, so reselecting leaves the tab selected.
        getChildAt(prePosition).setSelected(false);
        getChildAt(position).setSelected(true);
        if (listener == null) {
            return;
        }
        // Reselection sends a single callback; a change sends onTabSelected before
        // onTabUnselected.
        if (position == prePosition) {
            listener.onTabReselected(position);
        } else {
            listener.onTabSelected(position, prePosition);
            listener.onTabUnselected(prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
