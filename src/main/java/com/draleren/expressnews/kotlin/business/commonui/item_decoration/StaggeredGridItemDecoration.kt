package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Gaps of a staggered grid, in dp: edgeDp at the left and right edges, firstRowTopDp above the
 * first row, halfGapDp on each side of a column border and rowBottomDp under every item.
 */
class StaggeredGridItemDecoration(
    private val edgeDp: Float,
    private val firstRowTopDp: Float,
    private val halfGapDp: Float,
    private val rowBottomDp: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val density = view.resources.displayMetrics.density
        val column = params.spanIndex
        val fullSpan = params.isFullSpan
        outRect.left = ((if (fullSpan || column == 0) edgeDp else halfGapDp) * density).toInt()
        outRect.right = ((if (fullSpan || column == spanCount - 1) edgeDp else halfGapDp) * density).toInt()
        outRect.top = if (params.viewLayoutPosition < spanCount) (firstRowTopDp * density).toInt() else 0
        outRect.bottom = (rowBottomDp * density).toInt()
    }
}
