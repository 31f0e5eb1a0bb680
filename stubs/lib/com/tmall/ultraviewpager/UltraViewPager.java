package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for UltraViewPager (not served by Maven): a ViewPager that can turn pages by itself,
 * wrap from the last page to the first, and show a row of page dots. Written from the app's calls.
 */
public class UltraViewPager extends FrameLayout {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private IndicatorBuilder indicator;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || adapter.getCount() < 2 || autoScrollInterval <= 0) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                if (!infiniteLoop) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, next != 0);
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        restartAutoScroll();
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /** Whether auto-scrolling goes on from the last page to the first. */
    public void setInfiniteLoop(boolean infiniteLoop) {
        // In this stub the flag only lets auto-scroll jump from the last page back to the first,
        // and swiping by hand never wraps. UltraViewPager's loop mode also lets the user swipe
        // past either end.
        this.infiniteLoop = infiniteLoop;
    }

    /** Turns the page every intervalMillis; 0 stops it. */
    public void setAutoScroll(int intervalMillis) {
        autoScrollInterval = intervalMillis;
        restartAutoScroll();
    }

    private void restartAutoScroll() {
        handler.removeCallbacks(turnPage);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            handler.postDelayed(turnPage, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /** Starts a fresh dot indicator; it shows once built. */
    public IndicatorBuilder initIndicator() {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = new IndicatorBuilder(getContext());
        return indicator;
    }

    public IndicatorBuilder getIndicator() {
        return indicator;
    }

    /** The page dots: one per page, the current page's in the focus colour. */
    public class IndicatorBuilder extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor = 0xFFFFFFFF;
        private int normalColor = 0x88FFFFFF;
        private int radius = 6;
        private int padding = 6;
        private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;

        IndicatorBuilder(Context context) {
            super(context);
        }

        public IndicatorBuilder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public IndicatorBuilder setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public IndicatorBuilder setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public IndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public IndicatorBuilder setIndicatorPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public IndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        public IndicatorBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Puts the dots over the pager. */
        public void build() {
            if (getParent() == null) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
                params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                UltraViewPager.this.addView(this, params);
            }
            requestLayout();
            invalidate();
        }

        private int count() {
            PagerAdapter adapter = viewPager.getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int n = count();
            int along = n == 0 ? 0 : n * radius * 2 + (n - 1) * padding;
            int across = radius * 2;
            if (orientation == Orientation.HORIZONTAL) {
                setMeasuredDimension(along, across);
            } else {
                setMeasuredDimension(across, along);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = count();
            int current = viewPager.getCurrentItem();
            for (int i = 0; i < n; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                float offset = radius + i * (radius * 2 + padding);
                if (orientation == Orientation.HORIZONTAL) {
                    canvas.drawCircle(offset, radius, radius, paint);
                } else {
                    canvas.drawCircle(radius, offset, radius, paint);
                }
            }
        }
    }
}
