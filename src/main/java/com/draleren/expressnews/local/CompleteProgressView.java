/*
 * Draws a progress ring: a full circle in the track colour, then an arc in the progress colour
 * that starts at the top. setColors sets the colours and setProgress the values; each setter calls
 * invalidate so that onDraw picks up the new state. Nothing is drawn over the track while total is
 * zero or negative.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as current approaches total.
 */
public class CompleteProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int total;
    private int current;

    public CompleteProgressView(Context context) {
        this(context, null);
    }

    public CompleteProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share one 3dp stroke, converted to pixels, so the track and the progress arc
        // line up exactly.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
    }

    public void setColors(int trackColor, int progressColor) {
        trackPaint.setColor(trackColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setProgress(int total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the outer edge of the ring stays inside the view
        // and is not clipped.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Guards the division below; with total 0 only the track is drawn.
        if (total > 0) {
            // current is capped at total, so total 4 with current 1 gives 90 degrees, and current
            // 6 still gives a full 360.
            float sweep = 360f * Math.min(current, total) / total;
            // -90 degrees is the top of the circle, and a positive sweep runs clockwise.
            canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        }
    }
}
