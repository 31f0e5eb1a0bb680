/*
 * A ListView subclass that records the platform's touch slop when it is built. Each touch event
 * goes to a gesture detector, when one is set, before the list handles it.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragAndDropListView extends ListView {
    private int scrollOffset = 0;
    private int dragPosition = -1;
    private int dragStartPosition = -1;
    private int dropPosition = -1;
    private int lastDragPosition = -1;
    private Rect hitRect = new Rect();
    private GestureDetector gestureDetector;
    private final int touchSlop;


    /**
     * There is no one-argument constructor, so the view needs an AttributeSet, as when it is built
     * from XML; defStyle 0 means no default style.
     */
    public DragAndDropListView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DragAndDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The touch slop is the distance, scaled for screen density, that a touch may move before
        // it counts as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    public void setDropListener(DropListener listener) {

    }

    public void setDragListener(DragListener listener) {

    }

    public void setRemoveListener(RemoveListener listener) {

    }

    public interface DropListener {

    }

    public interface DragListener {

    }

    public interface RemoveListener {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector's result is ignored; the return value is always the list's own.
            gestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

}
