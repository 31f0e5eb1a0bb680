/*
 * Measures the grid as tall as all its rows, so a scrolling parent does the scrolling. For each
 * touch it works out which item lies under the finger. When a listener is set, the grid is enabled
 * and the point hits no cell, the listener's result is returned and GridView's own touch handling
 * is skipped.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid that shows all its rows, for use inside a scrolling parent. A touch between the cells
 * goes to the listener, which may take it.
 */
public class MNoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public MNoScrollGridView(Context context) {
        super(context);
    }

    public MNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MNoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.onTouchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. AT_MOST with that size lets GridView size itself to all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchInvalidPositionListener != null && isEnabled()) {
            // Each event is checked on its own, so a gesture that starts on a cell and moves into
            // a gap hands its later events to the listener.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position == INVALID_POSITION) {
                return onTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @return true to take the touch
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
