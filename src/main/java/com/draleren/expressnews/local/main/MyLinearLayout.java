/*
 * A LinearLayout that hands every touch event to an optional ViewPagerTouchListener before normal
 * dispatch, so the listener sees events even when its children consume them.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import od.ViewPagerTouchListener;

public class MyLinearLayout extends LinearLayout {
    private ViewPagerTouchListener touchListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a listener, dispatch is unchanged; the listener cannot alter the returned
        // result.
        if (touchListener != null) {
            touchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchListener listener) {
        touchListener = listener;
    }
}
