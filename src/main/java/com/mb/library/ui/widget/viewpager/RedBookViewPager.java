package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import od.ViewPagerTouchListener;

/**
 * A pager of images of different shapes: its height follows the page shown, and while swiping
 * it moves between the heights of the two pages in view. With looping on, a swipe on past the
 * last page comes back to the first.
 */
public class RedBookViewPager extends ViewPager {
    private boolean loopEnabled = true;
    private int dragStartItem = -1;
    private boolean draggedBack;
    private final int[] size = new int[2];
    private ViewPagerTouchListener touchEventListener;

    public RedBookViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RedBookViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (dragStartItem >= 0 && position < dragStartItem) draggedBack = true;
                int height = itemHeight(position);
                int next = itemHeight(position + 1);
                if (next > 0 && offset > 0) {
                    height = Math.round(height + (next - height) * offset);
                }
                applyHeight(height);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state == SCROLL_STATE_DRAGGING) {
                    dragStartItem = getCurrentItem();
                    draggedBack = false;
                } else if (state == SCROLL_STATE_IDLE && loopEnabled && adapter != null && adapter.getCount() > 1
                        && dragStartItem == adapter.getCount() - 1 && getCurrentItem() == dragStartItem
                        && !draggedBack) {
                    setCurrentItem(0, false);
                }
                if (state == SCROLL_STATE_IDLE) dragStartItem = -1;
            }
        });
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    /** Sees every touch the pager gets, before the pager handles it. */
    public void setViewPagerTouchEventListener(ViewPagerTouchListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) touchEventListener.onDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        post(() -> applyHeight(itemHeight(getCurrentItem())));
    }

    private int itemHeight(int position) {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof RedBookBaseAdapter) || position < 0 || position >= adapter.getCount()) return 0;
        size[0] = getWidth();
        size[1] = 0;
        ((RedBookBaseAdapter) adapter).measureItemSize(position, size);
        if (size[0] <= 0 || getWidth() <= 0) return size[1];
        return Math.round(size[1] * (getWidth() / (float) size[0]));
    }

    private void applyHeight(int height) {
        if (height <= 0) return;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /**
     * A pager adapter that tells the size of each page. Pages that tell none keep the pager's
     * height.
     */
    public abstract static class RedBookBaseAdapter extends PagerAdapter {

        /**
         * size holds the pager's width and 0 on entry; set the page's width and height.
         */
        public void measureItemSize(int position, int[] size) {
            getItemSize(position, size);
        }

        public void getItemSize(int index, int[] wh) {
        }
    }
}
