/*
 * Keeps the nearest ViewPager2 above from taking a gesture that the first child can still follow
 * along the pager's axis. parentOrientation finds that axis, falling back to defaultOrientation,
 * and canChildScroll asks the child. A down event blocks the pager; once a move passes the touch
 * slop, the block stays only for a drag along the axis that the child can follow. The host only
 * flips the parent's disallow flag and never intercepts a gesture itself.
 */
package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps a scrolling child inside a ViewPager2 that scrolls the same way: while the child can
 * still scroll in the gesture's direction, the pager does not take the gesture.
 */
public class NestedScrollableHost extends FrameLayout {
    private final int touchSlop;
    private float initialX;
    private float initialY;
    private int defaultOrientation = RecyclerView.HORIZONTAL;

    public NestedScrollableHost(Context context) {
        this(context, null);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The direction checked when no ViewPager2 is found above: RecyclerView.HORIZONTAL or
     * VERTICAL.
     */
    public void setDefaultOrientation(int orientation) {
        this.defaultOrientation = orientation;
    }

    private int parentOrientation() {
        ViewParent p = getParent();
        // Stops at the first ViewPager2, or at the root, where the parent is no longer a View.
        while (p instanceof View && !(p instanceof ViewPager2)) {
            p = p.getParent();
        }
        return p instanceof ViewPager2 ? ((ViewPager2) p).getOrientation() : defaultOrientation;
    }

    private boolean canChildScroll(int orientation, float delta) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) return false;
        // A finger moving by delta scrolls content the other way, so the sign is flipped: a delta
        // of -1 asks about scrolling towards the end.
        int direction = -(int) Math.signum(delta);
        return orientation == RecyclerView.HORIZONTAL ? child.canScrollHorizontally(direction) : child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        handleInterceptTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }

    private void handleInterceptTouchEvent(MotionEvent e) {
        int orientation = parentOrientation();
        // A child that cannot scroll either way along the axis leaves the pager's handling
        // untouched.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = e.getX();
            initialY = e.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - initialX;
            float dy = e.getY() - initialY;
            boolean horizontal = orientation == RecyclerView.HORIZONTAL;
            // Travel along the pager's axis counts half. With a horizontal pager and slop 16, dx
            // -40 and dy 10 give 20 against 10, which counts as a horizontal drag.
            float scaledDx = Math.abs(dx) * (horizontal ? 0.5f : 1f);
            float scaledDy = Math.abs(dy) * (horizontal ? 1f : 0.5f);
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // A drag across the pager's axis releases the block.
                if (horizontal == (scaledDy > scaledDx)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(canChildScroll(orientation, horizontal ? dx : dy));
                }
            }
        }
    }
}
