package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of each scroll and whether the content moved down.
 */
public class MyScrollview extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(Boolean isSlideDown, ScrollView view, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener listener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrollChanged(y > oldy, this, x, y, oldx, oldy);
        }
    }
}
