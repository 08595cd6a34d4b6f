/*
 * Draws a full light gray ring with a green_900 arc over it, both with 3 dp strokes. The arc
 * sweeps clockwise from the top in proportion to a progress value kept between 0 and 1000, and
 * setProgress clamps the value and asks for a redraw.
 */
package com.free.musicz.download.views.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.free.musicz.download.R;

/**
 * A ring filled clockwise from the top; progress runs from 0 to 1000.
 */
public class CircularProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(ContextCompat.getColor(context, R.color.green_900));
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so 1500 becomes 1000 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(1000, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = track.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the whole stroke inside the view; bounds on the
        // view's edge would clip half of it.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        // A start angle of -90 is the top. For example, progress 250 sweeps 250 * 360 / 1000 = 90
        // degrees, a quarter of the ring.
        canvas.drawArc(bounds, -90, progress * 360 / 1000, false, ring);
    }
}
