package com.free.musicz.download.views.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The Music tab's slider: a ViewFlipper that shows its slides in turn, flipping by itself.
 */
public class SliderLayout extends ViewFlipper {

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoStart(true);
        setFlipInterval(4000);
    }
}
