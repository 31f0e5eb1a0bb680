package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view whose header (set by id) grows when the content is pulled down at the top and
 * springs back on release. The gap above the article is the header plus the title and local rows
 * whose heights the page reports.
 */
public class PullToZoomView extends ScrollView {

    /** How much a pixel of pull grows the header, and the largest scale. */
    private static final float PULL_RATIO = 0.5f;
    private static final float MAX_SCALE = 1.6f;

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onZoom(int l, int t);
    }

    private int zoomHeaderId;
    private View zoomHeader;
    private OnScrollListener onScrollListener;
    private int titleHeight;
    private int localHeight;
    private float pullStartY = -1;
    private boolean zoomable = true;

    public PullToZoomView(Context context) {
        super(context);
    }

    public PullToZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomHeader(int viewId) {
        zoomHeaderId = viewId;
        zoomHeader = null;
    }

    private View getZoomHeader() {
        if (zoomHeader == null && zoomHeaderId != 0) {
            zoomHeader = findViewById(zoomHeaderId);
        }
        return zoomHeader;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Whether pulling at the top grows the header. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    /** The height above the article: header, title and local rows. */
    public int getGapHeight() {
        View header = getZoomHeader();
        return (header != null ? header.getHeight() : 0) + titleHeight + localHeight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = zoomable ? getZoomHeader() : null;
        if (header != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (pullStartY < 0) {
                            pullStartY = ev.getY();
                        }
                        float pull = ev.getY() - pullStartY;
                        if (pull > 0 && header.getHeight() > 0) {
                            float scale = Math.min(MAX_SCALE, 1f + pull * PULL_RATIO / header.getHeight());
                            header.setPivotY(0);
                            header.setScaleX(scale);
                            header.setScaleY(scale);
                            if (onScrollListener != null) {
                                onScrollListener.onZoom(0, (int) pull);
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    if (header.getScaleY() != 1f) {
                        header.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
