/*
 * Handles touch in two phases. dispatchTouchEvent sees every event first, notes the press and
 * posts a delayed startDrag. A move of more than 20 px, a lift or a cancel withdraws it. Once
 * startDrag runs, onTouchEvent takes over the stream. As the finger crosses other cells it reports
 * each (from, to) step and moves the hidden position along. The drag ends on lift or cancel.
 * dispatchDraw draws the cell borders and then the snapshot bitmap on top of the children, so the
 * drag image follows the finger.
 */
package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

/**
 * A grid whose cells can be dragged to another place. A press held for the drag response time
 * picks a cell up (cells named by setIgnoreDragPosition stay put); moving over another cell moves
 * it there, which the change listener hears as (from, to); lifting drops it. The cell being
 * dragged is hidden through its adapter and drawn under the finger instead. With item borders,
 * lines are drawn between the cells.
 */
public class DragGridViewItemLine extends GridView {

    /** The adapter hides the cell at this position while it is dragged; -1 shows every cell. */
    public interface DragAdapter {
        /**
         * Called with the current drag position each time it changes, and with INVALID_POSITION
         * (-1) when the drag ends.
         */
        void setHideItem(int position);
    }

    public interface OnChangeListener {
        void onChange(int fromPosition, int toPosition);
    }

    public interface DragStateChangeListener {
        void onDragStart();

        void onDragEnd();
    }

    /**
     * Runs the delayed drag start on the main thread, the same thread as the touch events that
     * post and cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint linePaint = new Paint();
    private final Paint dragPaint = new Paint();
    /**
     * Hold time in ms before a press turns into a drag; it is read when the press begins.
     */
    private long dragResponseMS = 800;
    private int[] ignoreDragPositions;
    private boolean needItemBorder = true;
    private int dragItemBackgroundColor;
    private OnChangeListener onChangeListener;
    private DragStateChangeListener dragStateChangeListener;

    private boolean dragging;
    /**
     * Starts as the pressed cell and then follows the cell under the finger, so each onChange
     * reports a step from the previous target.
     */
    private int dragPosition = INVALID_POSITION;
    private int downX;
    private int downY;
    private int touchX;
    private int touchY;
    /**
     * Finger position inside the pressed cell, kept so the snapshot stays under the finger at the
     * same grab point.
     */
    private int offsetX;
    private int offsetY;
    private Bitmap dragBitmap;

    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the one that was posted.
     */
    private final Runnable startDrag = this::startDrag;

    public DragGridViewItemLine(Context context) {
        this(context, null);
    }

    public DragGridViewItemLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridViewItemLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(1);
        dragPaint.setAlpha(200);
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setIgnoreDragPosition(int[] positions) {
        this.ignoreDragPositions = positions;
    }

    public void setNeedItemBorder(boolean needItemBorder) {
        this.needItemBorder = needItemBorder;
        invalidate();
    }

    public void setDragItemBackground(int colorRes) {
        this.dragItemBackgroundColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        this.dragStateChangeListener = listener;
    }

    private boolean isIgnored(int position) {
        if (ignoreDragPositions != null) {
            for (int ignored : ignoreDragPositions) {
                if (ignored == position) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX = (int) ev.getX();
                downY = touchY = (int) ev.getY();
                dragPosition = pointToPosition(downX, downY);
                // No drag is scheduled for a press on empty grid space or on an ignored cell.
                if (dragPosition != INVALID_POSITION && !isIgnored(dragPosition)) {
                    handler.postDelayed(startDrag, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                // Finger movement past 20 px on either axis before the hold time is taken as
                // scrolling and cancels the pending drag; once dragging, movement no longer
                // cancels anything.
                if (!dragging && (Math.abs(touchX - downX) > 20 || Math.abs(touchY - downY) > 20)) {
                    handler.removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startDrag);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        // Child indexes count from the first visible position, so the pressed position is shifted
        // to find its view. If that cell has scrolled out of view, no drag starts.
        View cell = getChildAt(dragPosition - getFirstVisiblePosition());
        if (cell == null) {
            return;
        }
        dragging = true;
        offsetX = downX - cell.getLeft();
        offsetY = downY - cell.getTop();
        // Each side is at least 1 px because a bitmap cannot have zero size; the background colour
        // is painted first, so transparent parts of the cell show it in the snapshot.
        dragBitmap = Bitmap.createBitmap(Math.max(cell.getWidth(), 1), Math.max(cell.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dragBitmap);
        canvas.drawColor(dragItemBackgroundColor);
        cell.draw(canvas);
        // The real cell is hidden through the adapter, so only the floating snapshot is seen.
        hideItem(dragPosition);
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStart();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until a drag starts, the grid scrolls and clicks as usual; during one, every event is
        // consumed here.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                int target = pointToPosition(touchX, touchY);
                // Example: dragging from cell 2 onto cell 4 reports onChange(2, 4) and then hides
                // cell 4. Ignored cells and gaps between cells do not count as targets.
                if (target != INVALID_POSITION && target != dragPosition && !isIgnored(target)) {
                    if (onChangeListener != null) {
                        onChangeListener.onChange(dragPosition, target);
                    }
                    dragPosition = target;
                    hideItem(dragPosition);
                }
                // Redraws on every move so the snapshot follows the finger even when no cell
                // changes.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        dragging = false;
        // The hidden position is reset before the snapshot is dropped, so every cell shows again.
        hideItem(INVALID_POSITION);
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragEnd();
        }
        invalidate();
    }

    private void hideItem(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragAdapter) {
            ((DragAdapter) adapter).setHideItem(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (needItemBorder) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Draws a 1 px line along each visible child's right and bottom edges; the top and
                // left edges are left out.
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
            }
        }
        if (dragging && dragBitmap != null) {
            // Drawn after the children and at alpha 200 of 255, the snapshot floats slightly
            // see-through above the grid.
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
