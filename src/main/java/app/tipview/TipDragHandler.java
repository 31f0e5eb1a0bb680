/*
 * Touch listener that lets a TipView be dragged within a region of its parent FrameLayout.
 * ACTION_DOWN records the grab point, and each move or up moves the view by setting its left and
 * top margins. On up it also stores the tip's position as fractions of the drag region in its
 * PribeNexTip. Positions are raw screen coordinates, and margins subtract the parent rect's
 * origin, so both rects must be in screen coordinates. The listener gets onDragStart once movement
 * passes 6 pixels, then onDragMove, then onDragEnd on up or cancel.
 */
package app.tipview;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.draleren.expressnews.pribenex.tipview.TipView;
import com.draleren.expressnews.pribenex.tipview.TipViewFactory;
import com.renvatec.model.pribenex.PribeNexTip;

public class TipDragHandler implements View.OnTouchListener {

    /**
     * Touch point inside the view at down; subtracting it from a raw touch position gives the
     * view's top-left corner.
     */
    private float grabOffsetX;
    private float grabOffsetY;
    /**
     * currentX and currentY hold the clamped raw touch position, and startX and startY the raw
     * position at down.
     */
    private float currentX;
    private float currentY;
    private float startX;
    private float startY;

    private Context context;
    private Rect parentRect;
    private Rect dragRect;
    private TipDragListener listener;
    private boolean isStartCallbackTriggered;
    private boolean isEndCallbackTriggered;
    /**
     * Measured on the first down, while tipWidth is still 0, and reused afterwards, so later size
     * changes of the view are not picked up.
     */
    private int tipWidth;
    private int tipHeight;

    public TipDragHandler(Context context, Rect parentRect, Rect dragRect, TipDragListener listener) {
        this.parentRect = parentRect;
        this.dragRect = dragRect;
        this.context = context;
        this.listener = listener;
    }

    /**
     * release = false, 在MOVE阶段,纵向可以拖到父容器底部
     * release = true, 在UP阶段纵向位置重新矫正到拖拽范围内
     */
    private void updatePosition(boolean release, MotionEvent event, TipView tipView) {
        // 更新当前位置
        currentX = clampPositionInternal(event.getRawX(), dragRect.left, dragRect.right, tipWidth, grabOffsetX); // 对最大值最小值做限制
        currentY = clampPositionInternal(event.getRawY(), dragRect.top, parentRect.bottom, tipHeight, grabOffsetY); // 对最大值最小值做限制

        // 如果监听器不为空而且拖拽开始的回调还没有被调用，调用拖拽开始的回调，且记为已经调用
        if (listener != null && !isStartCallbackTriggered) {
            // 移动距离超过阈值才认为是拖拽
            if (isDrag()) {
                // 起始位置发生拖拽回调
                listener.onDragStart(tipView, (int) startX, (int) startY);
                // 只有在超出阈值的时候才会记为true
                isStartCallbackTriggered = true;
            }
        } else if (listener != null) { // 回调已经被触发执行了，执行拖拽回调
            // The event that first passes the threshold fires only onDragStart, and onDragMove
            // begins with the next event. On up, onDragMove gets the Y value from before the
            // re-clamp below.
            listener.onDragMove(tipView, (int) currentX, (int) currentY);
        }

        // 抬起时把纵坐标重新限制在拖拽范围内
        if (release) {
            // X needs no second clamp because it already used the drag region's bounds.
            currentY = clampPositionInternal(event.getRawY(), dragRect.top, dragRect.bottom, tipHeight, grabOffsetY); // 对最大值最小值做限制
        }

        // 调整并显示tip布局
        adjustAndShowTipLayout(tipView);
    }

    // 保证tip完整落在[min, max]范围内，返回修正后的触点坐标
    private float clampPositionInternal(float position, int min, int max, int size, float grabOffset) {
        // farEdge is the tip's far edge, its top-left (position minus grabOffset) plus size. Past
        // max, the tip is shifted back so its far edge sits on max; below min, its near edge is
        // put on min. Example: min 0, max 100, size 20, grab 5 and position 98 give farEdge 113,
        // which returns 85, so the tip spans 80 to 100.
        float farEdge = position + size - grabOffset;
        float boundary = max;
        if (!(farEdge > boundary)) {
            boundary = min + size;
            if (!(farEdge < boundary)) {
                return position;
            }
        }
        return boundary + grabOffset - size;
    }

    private void adjustAndShowTipLayout(TipView tipView) {
        // Converts the raw corner to parent coordinates, rounded to whole pixels. The view must
        // sit in a FrameLayout because its params are cast, and setLayoutParams schedules a new
        // layout.
        int topMargin = Math.round(currentY - grabOffsetY - parentRect.top);
        int leftMargin = Math.round(currentX - grabOffsetX - parentRect.left);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        params.setMargins(leftMargin, topMargin, 0, 0);
        tipView.setLayoutParams(params);
    }

    /**
     * Compares the down point with the latest clamped position, not the path travelled, so moving
     * away and back within 6 pixels counts as no drag.
     */
    private boolean isDrag() {
        return Math.abs(startX - currentX) > 6 // 记录起始和终点的像素绝对差，只要大于6则认为是拖拽
                || Math.abs(startY - currentY) > 6;
    }

    /**
     * Stores the arrow point as fractions of the drag region, using getLeft and getTop from the
     * last completed layout. Example: a 400 by 200 region at the parent's origin, left 100,
     * edgeMargin 10, top 50 and height 40 give x 0.275 and y 0.35.
     */
    private void updateArrowPosition(TipView tipView) {
        int ty0 = dragRect.top - parentRect.top;
        int tx0 = dragRect.left - parentRect.left;
        PribeNexTip t = tipView.getPribenexTip();
        if (t != null) {
            double x, y;
            if ("0".equals(t.getArrowDirection())) { // 箭头左右0-左，1-右
                x = (tipView.getLeft() + TipViewFactory.edgeMargin - tx0) / (float) (dragRect.width());
                y = (double) (tipView.getTop() - ty0 + (tipHeight >> 1)) / dragRect.height();
            } else {
                x = (tipView.getRight() - TipViewFactory.edgeMargin - tx0) / (float) (dragRect.width());
                y = (double) (tipView.getTop() - ty0 + (tipHeight >> 1)) / dragRect.height();
            }
            t.setX(x);
            t.setY(y);
            t.adjustXY();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the view and the raw values to the screen; their
                // difference links a touch to the view's corner.
                grabOffsetX = event.getX();
                grabOffsetY = event.getY();
                currentX = startX = event.getRawX();
                currentY = startY = event.getRawY();

                if (tipWidth == 0) {
                    tipWidth = v.getWidth(); // 宽度
                    tipHeight = v.getHeight(); // 高度
                }
                // 拖拽（DRAG_START, DRAG_MOVE, DRAG_END）事件只能触发一次且有顺序执行顺序
                isEndCallbackTriggered = false;
                isStartCallbackTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition(false, event, (TipView) v);
                break;
            case MotionEvent.ACTION_UP:
                // Up runs one last clamp and margin update before the arrow fractions are
                // computed.
                updatePosition(true, event, (TipView) v);
                updateArrowPosition((TipView) v);
                // onDragEnd only follows an onDragStart from the same gesture, so a tap that never
                // passed the threshold fires no end.
                if (listener != null && !isEndCallbackTriggered && isStartCallbackTriggered) {
                    // 拖拽过程中抬起手，触发拖拽结束回调，把该拖拽事件的拖拽结束回调flag置位true
                    isEndCallbackTriggered = true;
                    isStartCallbackTriggered = false;
                    listener.onDragEnd((TipView) v);
                }
                // 发生拖拽时消费事件，否则交给点击处理
                handled = isDrag(); // 做拖拽
                break;
            // Cancel ends the drag without re-clamping or updating the arrow, so the tip stays
            // where the last move left it, possibly below the drag region.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && !isEndCallbackTriggered && isStartCallbackTriggered) {
                    isEndCallbackTriggered = true;
                    isStartCallbackTriggered = false;
                    listener.onDragEnd((TipView) v);
                }
                break;
        }
        // Down and move return false, leaving them to the view's own handling; later events reach
        // this listener only if that handling consumes the down, as a clickable view does.
        return handled;
    }
}
