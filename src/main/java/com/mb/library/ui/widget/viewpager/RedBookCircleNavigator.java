/*
 * Draws one dot per page, centred as a row. Positions are worked out from the normal radius, and
 * the selected dot is drawn at the same centre with the selected radius. As an IPagerNavigator, it
 * changes the selection only in onPageSelected and ignores scroll offsets, so the highlight jumps
 * rather than slides. The colours, radii and spacing all start at 0, so nothing shows until the
 * setters are called.
 */
package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots under an image pager, one per page, centred; the dot of the page shown is drawn
 * larger and in the selected colour.
 */
public class RedBookCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int currentPoint;
    private int selectedColor;
    private int normalColor;
    /**
     * The gap between the edges of neighbouring normal-size dots.
     */
    private int circleSpacing;
    private float selectedRadius;
    private float normalRadius;

    public RedBookCircleNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
    }

    public void setCircleRadius(float selectedRadius, float normalRadius) {
        this.selectedRadius = selectedRadius;
        this.normalRadius = normalRadius;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the larger of the two diameters: radii 4 and 3 give 8 px plus the
        // vertical padding.
        int height = (int) Math.ceil(Math.max(selectedRadius, normalRadius) * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) return;
        float diameter = normalRadius * 2;
        // Example: 3 dots of radius 3 with spacing 6 make a row of 3*6 + 2*6 = 30 px.
        float rowWidth = circleCount * diameter + (circleCount - 1) * circleSpacing;
        // Centre of the first dot. In a 100 px wide view: (100 - 30) / 2 + 3 = 38, then 50 and 62.
        float x = (getWidth() - rowWidth) / 2f + normalRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // A currentPoint outside 0 to circleCount-1 leaves every dot in the normal colour.
            boolean selected = i == currentPoint;
            paint.setColor(selected ? selectedColor : normalColor);
            canvas.drawCircle(x, y, selected ? selectedRadius : normalRadius, paint);
            x += diameter + circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; the number of dots changes only through setCircleCount.
        invalidate();
    }
}
