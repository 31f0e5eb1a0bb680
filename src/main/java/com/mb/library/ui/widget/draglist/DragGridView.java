package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of picked images under a comment input; it takes the height of all its rows, so it
 * can sit inside a scrolling parent.
 */
public class DragGridView extends GridView {

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
