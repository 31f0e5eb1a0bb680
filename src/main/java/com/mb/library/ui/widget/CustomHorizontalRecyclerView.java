package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import rd.SlideBackHelper;

/**
 * A horizontal list inside a screen that closes on a swipe from the left edge: while the list is
 * scrolled away from its start, swipe-back is held off; it is allowed again once the finger lifts
 * with the list back at its start.
 */
public class CustomHorizontalRecyclerView extends RecyclerView {
    private SlideBackHelper slideBackHelper;

    public CustomHorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomHorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideBackCompatibleViewTouchListener(SlideBackHelper slideBackHelper) {
        this.slideBackHelper = slideBackHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideBackHelper != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (canScrollHorizontally(-1)) {
                        slideBackHelper.onDisableSlideBack();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!canScrollHorizontally(-1)) {
                        slideBackHelper.onEnableSlideBack();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
