package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import rd.SlideBackHelper;

/**
 * A horizontal list inside a screen that closes on a swipe from the left edge: once scrolled
 * away from its start it keeps horizontal swipes for itself, and tells the listener when
 * swipe-back should be held off or allowed again.
 */
public class SlideBackCompatibleRecyclerView extends RecyclerView {
    private SlideBackHelper slideBackListener;

    public SlideBackCompatibleRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SlideBackCompatibleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideBackCompatibleViewTouchListener(SlideBackHelper listener) {
        this.slideBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atStart = !canScrollHorizontally(-1);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(!atStart);
            }
            if (slideBackListener != null) {
                if (atStart) {
                    slideBackListener.onEnableSlideBack();
                } else {
                    slideBackListener.onDisableSlideBack();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
