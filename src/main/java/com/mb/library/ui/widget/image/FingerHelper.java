/*
 * Lets a one-finger vertical drag move the first child. onInterceptTouchEvent notes the press and
 * steals the gesture from children once the vertical travel passes the touch slop and outruns the
 * horizontal. onTouchEvent then moves the child by the raw vertical distance from the press. It
 * also runs the same test itself when no child took the gesture. On lift or cancel the child is
 * put back at offset 0 at once. move reports each offset, and a fade progress of 1 at rest falling
 * toward 0 as the drag nears the view's height.
 */
package com.mb.library.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the user drag its child up or down with one finger; the child follows, the listener hears
 * the offset and how far the background should fade, and on release the child springs back.
 */
public class FingerHelper extends FrameLayout {

    public interface OnAlphaChangeListener {
        void onAlphaChanged(float progress);

        void onOffsetChanged(float offset);
    }

    private final int touchSlop;
    private OnAlphaChangeListener listener;
    private float downX;
    private float downY;
    private boolean dragging;

    public FingerHelper(Context context) {
        this(context, null);
    }

    public FingerHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // A second finger never starts a drag, which leaves pinch gestures to the child;
                // once dragging is set it stays set until the next press or release.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Events reach here without interception when no child took the press; the
                    // same slop test is reused so such touches can start a drag too.
                    onInterceptTouchEvent(event);
                }
                if (dragging) {
                    // Raw screen coordinates are used, so the offset is unaffected by the child's
                    // own translation.
                    move(event.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                move(0);
                return true;
            default:
                // Every event, including the press, is consumed so the rest of the gesture keeps
                // arriving here.
                return true;
        }
    }

    private void move(float offset) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            child.setTranslationY(offset);
        }
        if (listener != null) {
            // Example: height 1000 and offset 250 or -250 give progress 0.75; past the full height
            // it stays at 0. A height of 0 is treated as 1 to avoid dividing by zero.
            float height = getHeight() > 0 ? getHeight() : 1;
            listener.onAlphaChanged(Math.max(0f, 1f - Math.abs(offset) / height));
            listener.onOffsetChanged(offset);
        }
    }
}
