/*
 * Draws a centered row of round dots, one per page, with the selected page's dot in one color and
 * the rest in another. As a MagicIndicator pager indicator, it takes the page count from the size
 * of the list passed to onPositionDataProvide and the current page from onPageSelected. Both
 * values end up in fields that onMeasure and onDraw read. Scroll offsets are ignored, so the
 * highlight jumps from dot to dot. Dot size, gap and colors can be changed after construction.
 */
package com.draleren.expressnews.banner;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class DotAdIndicator extends View implements IPagerIndicator {

    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot diameter in pixels, also used as the content height. It is rounded up from dp, so 5dp at
     * density 1.5 gives 8 px.
     */
    private int dotWidth;
    private int gapWidth;
    private int pageCount;
    private int selectedPosition;
    /**
     * Reused for every dot in onDraw instead of allocating a rectangle per dot.
     */
    private RectF dotRect = new RectF();

    public DotAdIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {
        selectedPaint.setColor(0xFFFF285A);
        unselectedPaint.setColor(0xFFDDDDDD);
        dotWidth = (int) Math.ceil(5f * getResources().getDisplayMetrics().density);
        gapWidth = (int) Math.ceil(5f * getResources().getDisplayMetrics().density);
    }

    private int measureHeight(int measureSpec) {
        float result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Unconstrained height is one dot plus vertical padding; AT_MOST then caps it at the
            // parent's limit.
            result = dotWidth + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return (int) Math.ceil(result);
    }

    private int measureWidth(int measureSpec) {
        float result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (pageCount > 1) {
                // Content width is one dot per page plus one fewer gap than dots. With 4 pages and
                // 10 px dots and gaps, that is 4 × 20 − 10 = 70 px before padding.
                result = pageCount * (dotWidth + gapWidth) - gapWidth + getPaddingLeft() + getPaddingRight();
            } else {
                // With zero or one page only the padding is reserved, matching onDraw, which draws
                // nothing below two pages.
                result = getPaddingLeft() + getPaddingRight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return (int) Math.ceil(result);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // A null list counts as zero pages; the current selected position is kept.
        update(selectedPosition, dataList == null ? 0 : dataList.size());
    }

    public void update(int currentPosition, int pageCount) {
        selectedPosition = currentPosition;
        this.pageCount = pageCount;
        // requestLayout is needed because the measured width depends on pageCount; invalidate
        // alone would redraw at the old size.
        requestLayout();
        invalidate();
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    public int getUnselectedColor() {
        return unselectedPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count;
        if (isInEditMode()) {
            // In the layout editor a fixed preview of seven dots is shown with the third selected.
            // This overwrites selectedPosition.
            count = 7;
            selectedPosition = 2;
        } else {
            count = pageCount;
        }
        if (count < 2) {
            return;
        }
        float itemWidth = dotWidth + gapWidth;
        float dotsWidth = count * itemWidth - gapWidth;
        // Centers the dot row inside the padded area. A 100 px wide view with no padding and a 70
        // px row starts at x = 15.
        float dotsX = (getWidth() + getPaddingLeft() - getPaddingRight() - dotsWidth) / 2;
        float dotsY = (getHeight() + getPaddingTop() - getPaddingBottom() - dotWidth) / 2;
        canvas.save();
        canvas.translate(dotsX, dotsY);
        for (int i = 0; i < count; i++) {
            float dotCoordinateX = i * itemWidth;
            dotRect.set(dotCoordinateX, 0, dotCoordinateX + dotWidth, 0 + dotWidth);
            // A selectedPosition outside 0 to count − 1 leaves every dot in the unselected color.
            Paint tempPaint = i == selectedPosition ? selectedPaint : unselectedPaint;
            canvas.drawOval(dotRect, tempPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void setDotWidth(float dotDP) {
        // Only redraws here; the measured size is recomputed on the next layout pass.
        dotWidth = (int) Math.ceil(dotDP * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setGapWidth(float gapDP) {
        gapWidth = (int) Math.ceil(gapDP * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    public DotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotAdIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
