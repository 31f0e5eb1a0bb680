/*
 * Reserves room beside each item of a linear list and draws a divider drawable in that room.
 * getItemOffsets and onDraw follow the same rule: a divider after each item except the last, which
 * gets one only with includeLast, and one before position 0 with includeFirst. The thickness is
 * the drawable's intrinsic width in a horizontal list and its height in a vertical one; the insets
 * trim the drawn line along the other axis. The several setters for first, last and insets are
 * aliases of each other.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A drawable divider between the items of a linear list: after every item but the last, and
 * optionally before the first and after the last. Insets shorten the drawn line.
 */
public class DmDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private boolean includeFirst;
    private boolean includeLast;
    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;
    private final Rect bounds = new Rect();

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     */
    public DmDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The default divider comes from the theme's listDivider attribute; the array is recycled
        // right after it is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
    }

    public DmDividerItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setIncludeFirst(boolean includeFirst) {
        this.includeFirst = includeFirst;
    }

    public void setShowFirst(boolean showFirst) {
        this.includeFirst = showFirst;
    }

    public void setIncludeLast(boolean includeLast) {
        this.includeLast = includeLast;
    }

    public void setShowLast(boolean showLast) {
        this.includeLast = showLast;
    }

    public void setShowLastDivider(boolean showLast) {
        this.includeLast = showLast;
    }

    public void setDrawLastItem(boolean drawLast) {
        this.includeLast = drawLast;
    }

    /** A divider before the first item and after the last. */
    public void setIncludeEdge(boolean includeEdge) {
        this.includeFirst = includeEdge;
        this.includeLast = includeEdge;
    }

    public void setInsets(int left, int top, int right, int bottom) {
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        setInsets(left, top, right, bottom);
    }

    public void setInset(int left, int top, int right, int bottom) {
        setInsets(left, top, right, bottom);
    }

    /**
     * Thickness along the list's direction. It is 0 without a drawable and -1 for a drawable with
     * no intrinsic size, and each caller clamps it.
     */
    private int size() {
        if (divider == null) return 0;
        return orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no drawable, no room is reserved at all.
        if (position == RecyclerView.NO_POSITION || divider == null) return;
        int count = state.getItemCount();
        // Clamped to 0, so a drawable with no intrinsic size reserves no room.
        int size = Math.max(0, size());
        // With 5 items, positions 0 to 3 get room after them and position 4 only with includeLast;
        // only position 0 can get room before it, with includeFirst.
        boolean after = position < count - 1 || includeLast;
        boolean before = position == 0 && includeFirst;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before ? size : 0, 0, after ? size : 0, 0);
        } else {
            outRect.set(0, before ? size : 0, 0, after ? size : 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) return;
        int count = state.getItemCount();
        // At least 1 px, so a drawable with no intrinsic size still draws a 1 px line, over the
        // item's edge, since no room was reserved for it.
        int size = Math.max(1, size());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            // These bounds include the decoration offsets and margins, so the divider lands in the
            // room set by getItemOffsets.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line spans the list's padded height less the insets: height 100, padding 10
                // at top and bottom, insets 5 and 5 give 15 to 85.
                int top = parent.getPaddingTop() + insetTop;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - insetBottom;
                if (position == 0 && includeFirst) {
                    // Adding the translation makes dividers follow items while they animate.
                    int left = bounds.left + Math.round(child.getTranslationX());
                    divider.setBounds(left, top, left + size, bottom);
                    divider.draw(canvas);
                }
                if (position < count - 1 || includeLast) {
                    int right = bounds.right + Math.round(child.getTranslationX());
                    // Fills the reserved room at the inside of the decorated right edge: right 300
                    // and size 2 give 298 to 300.
                    divider.setBounds(right - size, top, right, bottom);
                    divider.draw(canvas);
                }
            } else {
                // The line spans the padded width less the left and right insets.
                int left = parent.getPaddingLeft() + insetLeft;
                int right = parent.getWidth() - parent.getPaddingRight() - insetRight;
                if (position == 0 && includeFirst) {
                    int top = bounds.top + Math.round(child.getTranslationY());
                    divider.setBounds(left, top, right, top + size);
                    divider.draw(canvas);
                }
                if (position < count - 1 || includeLast) {
                    // The same placement as the horizontal case, on the bottom edge of the
                    // decorated bounds.
                    int bottom = bounds.bottom + Math.round(child.getTranslationY());
                    divider.setBounds(left, bottom - size, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }
}
