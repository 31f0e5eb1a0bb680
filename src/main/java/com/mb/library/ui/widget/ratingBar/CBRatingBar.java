/*
 * Draws five stars in a row. Each star is drawn whole in the empty paint, then clipped from its
 * left edge to its filled fraction and drawn again in the fill paint. setPercent clamps the value
 * and redraws, and setStarSize asks for a new layout. The wanted size is the stars, the spacing
 * and the padding, which resolveSize may then cut to the parent's limit.
 */
package com.mb.library.ui.widget.ratingBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mb.library.utils.DensityUtils;

/**
 * Five stars filled from the left by a percentage: 70 fills three and a half stars.
 */
public class CBRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private int starSize;
    private int starSpacing;
    private double percent;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reused for every star: buildStar resets and rebuilds it at each star's position
     * before it is drawn.
     */
    private final Path star = new Path();

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = DensityUtils.dp2px(context, 12);
        starSpacing = DensityUtils.dp2px(context, 4);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#FF6A00"));
    }

    public void setStarSize(int starSize, int starSpacing) {
        this.starSize = starSize;
        this.starSpacing = starSpacing;
        requestLayout();
    }

    public void setStarDimensions(int starSize, int starSpacing) {
        setStarSize(starSize, starSpacing);
    }

    public void setDimensions(int starSize, int starSpacing) {
        setStarSize(starSize, starSpacing);
    }

    /**
     * @param percent 0 to 100
     */
    public void setPercent(double percent) {
        // Clamping keeps the fill in onDraw between 0 and 5 stars, so 150 becomes 100 and -5
        // becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setRatingPercent(double percent) {
        setPercent(percent);
    }

    public void setRating(double percent) {
        setPercent(percent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 12 px stars and 4 px spacing, the width is 5*12 + 4*4 = 76 px plus the side
        // padding.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The number of stars to fill, so a percent of 70 gives 3.5.
        float filled = (float) (percent / 100.0 * STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, getPaddingTop(), starSize);
            canvas.drawPath(star, emptyPaint);
            // This is the fraction of star i to fill. For 3.5, stars 0 to 2 get 1, star 3 gets
            // 0.5, and star 4 gets 0, because -0.5 is clamped to 0.
            float part = Math.max(0, Math.min(1, filled - i));
            if (part > 0) {
                // Save and restore keep the clip to this star alone, or later stars would be cut
                // by it.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + starSize * part, getPaddingTop() + starSize);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // The inner points sit at 0.4 of the outer radius.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // There are ten points, 36 degrees apart, starting straight up at PI/2, and they
            // alternate between outer and inner radius. y is subtracted because screen y grows
            // downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }
}
