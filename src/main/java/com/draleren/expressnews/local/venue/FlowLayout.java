/*
 * Arranges child views in rows that wrap, with the same extra space around every child. onMeasure
 * and onLayout run the same wrapping pass over the non-GONE children in order. Each child's box is
 * its measured size plus the four margin fields. onMeasure uses that pass to size the layout, and
 * onLayout repeats it to place each child, so the two wrap decisions must stay the same.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * Every child gets the same margins, set with setChildMargins.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The four margin fields are applied to every child in place of per-child layout params, and
     * they start at zero until setChildMargins is called.
     */
    private int childLeft;
    private int childTop;
    private int childRight;
    private int childBottom;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildMargins(int left, int top, int right, int bottom) {
        childLeft = left;
        childTop = top;
        childRight = right;
        childBottom = bottom;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // This is the room a row may fill inside the padding, and it only limits a row when the
        // width spec is AT_MOST or EXACTLY.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + childLeft + childRight;
            int h = child.getMeasuredHeight() + childTop + childBottom;
            // A row wraps only if it already holds a child, so a child wider than maxWidth gets a
            // row of its own. For example, with maxWidth 300 and boxes of 120, the third box gives
            // 240 + 120 = 360 > 300 and starts a second row.
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The result is the widest row plus padding, and the height is every row's height added
        // together; resolveSize then fits both to the specs.
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        usedHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(usedHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is measured in the view's own coordinates, so x starts at the left
        // padding rather than at l.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth() + childLeft + childRight;
            int h = child.getMeasuredHeight() + childTop + childBottom;
            // This is the same test as in onMeasure, offset by the left padding: the child wraps
            // only if the row is not empty and it would pass the right padding.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child sits inside its margin box; x then moves past the whole box.
            child.layout(x + childLeft, y + childTop, x + childLeft + child.getMeasuredWidth(),
                    y + childTop + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
