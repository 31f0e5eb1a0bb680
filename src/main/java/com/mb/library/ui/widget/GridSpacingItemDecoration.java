package com.mb.library.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a grid: spacing between columns, verticalSpacing between rows
 * and, with includeEdge, edgeSpacing at the left and right edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int verticalSpacing;
    private final int edgeSpacing;
    private boolean includeEdge;
    private boolean includeVerticalEdge;
    private boolean drawTop;
    private boolean headerEnabled;
    private boolean spacingEnabled = true;
    private boolean fullSpanSpacing;
    private int extraOffset;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing, int edgeSpacing, boolean includeEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    /** The first row gets the row gap above it too. */
    public void setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
    }

    /** Every row gets the row gap below it, and the first row above it. */
    public void setIncludeVerticalEdge(boolean include) {
        this.includeVerticalEdge = include;
    }

    public void setIncludeVertical(boolean include) {
        setIncludeVerticalEdge(include);
    }

    /** The first item is a header across the list, outside the grid. */
    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setSpacingEnabled(boolean enabled) {
        this.spacingEnabled = enabled;
    }

    public void setEdgeSpacing(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setEdgeEnabled(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    /** Items that span the whole row keep the edge gaps at their sides. */
    public void setFullSpanSpacing(boolean fullSpanSpacing) {
        this.fullSpanSpacing = fullSpanSpacing;
    }

    /** Extra space above the first row. */
    public void setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!spacingEnabled) return;
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        if (headerEnabled) {
            if (position == 0) return;
            position--;
        }
        int edge = includeEdge ? edgeSpacing : 0;
        if (isFullSpan(view, parent)) {
            if (fullSpanSpacing) {
                outRect.left = edge;
                outRect.right = edge;
            }
            return;
        }
        int column = spanIndex(view, parent, position);
        int row = position / spanCount;
        // Each cell gives up the same width: the gaps of a row, shared out over its columns.
        int share = (2 * edge + (spanCount - 1) * spacing) / spanCount;
        outRect.left = edge + column * spacing - column * share;
        outRect.right = share - outRect.left;

        if (row == 0) {
            outRect.top = (drawTop || includeVerticalEdge ? verticalSpacing : 0) + extraOffset;
        } else if (!includeVerticalEdge) {
            outRect.top = verticalSpacing;
        }
        if (includeVerticalEdge) {
            outRect.bottom = verticalSpacing;
        }
    }

    private boolean isFullSpan(View view, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        Object lp = view.getLayoutParams();
        if (lm instanceof GridLayoutManager && lp instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanSize() >= spanCount && spanCount > 1;
        }
        return lp instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan();
    }

    private int spanIndex(View view, RecyclerView parent, int position) {
        Object lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams && ((GridLayoutManager.LayoutParams) lp).getSpanIndex() >= 0) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanIndex() % spanCount;
        }
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex() >= 0) {
            return ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex() % spanCount;
        }
        return position % spanCount;
    }
}
