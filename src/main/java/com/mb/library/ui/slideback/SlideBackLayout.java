/*
 * Lets a ViewDragHelper move the first child sideways. A drag is captured from the left edge, or
 * from anywhere when edgeOnly is false, and only while slideEnabled is set; the child's left is
 * held between 0 and the width. Each move reports left/width to the listener. On release the
 * helper settles the child fully out or back to 0, and computeScroll drives each animation frame
 * until it stops.
 */
package com.mb.library.ui.slideback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds a screen's content and lets a swipe to the right close it: the content follows the finger,
 * and once released past a third of the width (or flung) it slides out and the listener is told.
 */
public class SlideBackLayout extends FrameLayout {

    public interface OnSlideBackListener {
        void onSlide(float fraction);

        void onSlideBackComplete();

        void onSlideBackCancel();
    }

    private final ViewDragHelper dragHelper;
    private OnSlideBackListener listener;
    private boolean slideEnabled = true;
    private boolean edgeOnly = true;
    private boolean completed;

    public SlideBackLayout(@NonNull Context context) {
        super(context);
        // Sensitivity 1f keeps the helper's default touch slop; left edge tracking is what makes
        // onEdgeDragStarted fire.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnSlideBackCompleteListener(OnSlideBackListener listener) {
        this.listener = listener;
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    public void setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // every move and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // With edgeOnly set, a touch on the content is never captured here; only
            // onEdgeDragStarted captures it.
            return slideEnabled && !edgeOnly && child == getChildAt(0);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (slideEnabled && getChildCount() > 0) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper start a horizontal drag over clickable children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (listener == null || getWidth() == 0) {
                return;
            }
            listener.onSlide((float) left / getWidth());
            // completed is only ever set here, so onSlideBackComplete fires at most once for this
            // layout.
            if (left >= getWidth() && !completed) {
                completed = true;
                listener.onSlideBackComplete();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // With a width of 1080, a release past 360 (an integer third) closes the page. So does
            // a rightward fling faster than four times the helper's minimum velocity, wherever the
            // child is.
            boolean close = releasedChild.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 4;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, releasedChild.getTop());
            // invalidate starts the computeScroll loop that plays the settle.
            invalidate();
            if (!close && listener != null) {
                listener.onSlideBackCancel();
            }
        }
    }
}
