/*
 * Sets item offsets for a three-column grid in a RecyclerView whose adapter must be a
 * RankListAdapter. When the adapter's product list is non-empty, positions 0 to 2 get no top gap
 * and a row gap below, position 3 gets no side or top offset, and column counting restarts at
 * position 4. Otherwise every position is placed by its own column.
 */
package com.draleren.expressnews.rank;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RankItemDecoration extends RecyclerView.ItemDecoration {
    private int totalSpacing;
    private int rowSpacing;
    private int headerSpacing = 0;

    int spanCount = 3;

    public RankItemDecoration(int totalSpacing, int rowSpacing) {
        this.totalSpacing = totalSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RankListAdapter adapter = (RankListAdapter) parent.getAdapter();

        int headerViewCount = 0;
        if (adapter != null) {
            if (!adapter.getProducts().isEmpty()) {
                headerViewCount = adapter.getProducts().size() + 1;
            }
        }

        rect.top = rowSpacing;
        rect.bottom = 0;

        if (headerViewCount > 0) {
            // Position 3 keeps bottom 0 from above and loses its left, right and top offsets.
            if (position == 3) {
                rect.left = 0;
                rect.right = 0;
                rect.top = 0;
            } else if (position < 3) {
                rect.top = headerSpacing;
                rect.bottom = rowSpacing;
                setColumnOffsets(position, rect);
            } else {
                // Shifts by 4 so that position 4 lands in column 0.
                position = position - 4;
                setColumnOffsets(position, rect);
            }
        } else {
            setColumnOffsets(position, rect);
        }
    }

    private void setColumnOffsets(int position, Rect rect) {
        int column = position % spanCount;
        // Splits totalSpacing across three columns. With a value of 30, column 0 gets left 30 and
        // right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30.
        rect.left = totalSpacing - (column * totalSpacing / spanCount);
        rect.right = ((column + 1) * totalSpacing / spanCount);
    }
}
