// Stand-in for Fragmentation's SwipeBackFragment (not the real library): no swipe gesture.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
    private float parallaxOffset;

    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }
}
