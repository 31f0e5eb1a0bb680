package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of a grid, in dp: edgeDp at the left and right edges, firstRowTopDp above the first row,
 * halfGapDp on each side of a column border and rowBottomDp under every row.
 */
class GridItemDecoration(
    private val edgeDp: Float,
    private val firstRowTopDp: Float,
    private val halfGapDp: Float,
    private val rowBottomDp: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val density = view.resources.displayMetrics.density
        val column = position % spanCount
        outRect.left = ((if (column == 0) edgeDp else halfGapDp) * density).toInt()
        outRect.right = ((if (column == spanCount - 1) edgeDp else halfGapDp) * density).toInt()
        outRect.top = if (position < spanCount) (firstRowTopDp * density).toInt() else 0
        outRect.bottom = (rowBottomDp * density).toInt()
    }
}
