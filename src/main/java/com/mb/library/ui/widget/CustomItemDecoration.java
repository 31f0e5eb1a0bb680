package com.mb.library.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a linear list, along its direction: horizontalSpacing in a row,
 * verticalSpacing in a column; with includeEdge (or an edge given), also before the first item
 * and after the last.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private int edge;
    private boolean includeEdge;
    private boolean horizontal;

    public CustomItemDecoration(int spacing) {
        this(spacing, spacing);
    }

    public CustomItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this(horizontalSpacing, verticalSpacing, -1);
    }

    public CustomItemDecoration(int horizontalSpacing, int verticalSpacing, int edge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edge = edge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    /** Lays the gaps out as in a row whatever the layout manager says. */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        boolean row = horizontal || (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL);
        int gap = row ? horizontalSpacing : verticalSpacing;
        int outer = includeEdge ? (edge >= 0 ? edge : gap) : Math.max(edge, 0);
        int start = position == 0 ? outer : 0;
        int end = position == state.getItemCount() - 1 ? outer : gap;
        if (row) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }
}
