/*
 * Sets left and right gaps for the chips of a horizontal strip; top and bottom are left untouched.
 * The first chip gets the edge gap on its left, and every chip but the last gets the spacing on
 * its right. The last chip gets the edge on its right instead. The include flags can turn either
 * edge gap to 0. With the defaults of 8 dp spacing and 12 dp edge, three chips lie as 12 | chip |
 * 8 | chip | 8 | chip | 12.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.utils.DensityUtils;

/**
 * Gaps of a horizontal strip of category chips: spacing between chips, edge before the first
 * and after the last.
 */
public class SubcategoryCustomItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edge;
    private boolean includeFirst = true;
    private boolean includeLast = true;

    public SubcategoryCustomItemDecoration(Context context) {
        this(context, DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 12));
    }

    public SubcategoryCustomItemDecoration(Context context, int spacing, int edge) {
        this.spacing = spacing;
        this.edge = edge;
    }

    public void setIncludeFirst(boolean includeFirst) {
        this.includeFirst = includeFirst;
    }

    public void setIncludeLast(boolean includeLast) {
        this.includeLast = includeLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps whatever offsets it
        // was given.
        if (position == RecyclerView.NO_POSITION) return;
        // The count comes from the RecyclerView.State of this layout pass rather than from the
        // adapter.
        boolean last = position == state.getItemCount() - 1;
        outRect.left = position == 0 ? (includeFirst ? edge : 0) : 0;
        outRect.right = last ? (includeLast ? edge : 0) : spacing;
    }
}
