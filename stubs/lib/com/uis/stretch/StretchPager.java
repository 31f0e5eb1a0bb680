// Stand-in for StretchPager (com.uis.stretch), which Maven does not serve: a ViewPager that, when
// dragged past its first or last page on an enabled edge, reports the stretch to its listener.
package com.uis.stretch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StretchPager extends ViewPager {
    /** Stretch models: 1 the left edge, 16 the right edge; 0 none. */
    public static final int MODEL_LEFT = 1;
    public static final int MODEL_RIGHT = 16;

    public interface OnStretchListener {
        void onStretch(int stretchModel, int scrollx);

        void onStretching(int stretchModel, int scrollx);

        void onStretchFinished(int stretchModel);
    }

    private int stretchModel;
    private int refreshModel;
    private OnStretchListener listener;
    private float downX;
    private int stretching;

    public StretchPager(Context context) {
        super(context);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStretchModel(int model) {
        stretchModel = model;
    }

    public int getStretchModel() {
        return stretchModel;
    }

    public int getRefreshModel() {
        return refreshModel;
    }

    /** Views shown past the left and the right edge; each given view enables refresh there. */
    public void setRefreshView(View left, View right) {
        // This stub keeps only which edges were given a view, and the views themselves are never
        // added or shown, whereas the library displays them past the edge while the pager is
        // stretched.
        refreshModel = (left != null ? MODEL_LEFT : 0) | (right != null ? MODEL_RIGHT : 0);
    }

    public void setOnStretchListener(OnStretchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                stretching = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getX() - downX);
                int count = getAdapter() != null ? getAdapter().getCount() : 0;
                int model = 0;
                if (dx > 0 && getCurrentItem() == 0 && (stretchModel & MODEL_LEFT) != 0) {
                    model = MODEL_LEFT;
                } else if (dx < 0 && getCurrentItem() == count - 1 && (stretchModel & MODEL_RIGHT) != 0) {
                    model = MODEL_RIGHT;
                }
                if (model != 0 && listener != null) {
                    stretching = model;
                    listener.onStretch(model, -dx);
                    listener.onStretching(model, -dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stretching != 0 && listener != null) {
                    listener.onStretchFinished(stretching);
                }
                stretching = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
