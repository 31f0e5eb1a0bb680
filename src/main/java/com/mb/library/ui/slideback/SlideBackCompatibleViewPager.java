package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager inside a screen that closes on a swipe from the left edge: past its first page it
 * keeps horizontal swipes for itself. Scrolling by hand can be switched off.
 */
public class SlideBackCompatibleViewPager extends ViewPager {
    private boolean enableScroll = true;

    public SlideBackCompatibleViewPager(@NonNull Context context) {
        super(context);
    }

    public SlideBackCompatibleViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableScroll) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getCurrentItem() > 0);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
