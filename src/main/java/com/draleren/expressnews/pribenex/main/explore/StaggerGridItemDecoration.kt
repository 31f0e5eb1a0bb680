/*
 * Adds gutters around staggered grid cells from itemStartPos onward, splitting the side spacing by
 * column and putting topOffset above the first two adapter positions.
 */
package com.draleren.expressnews.pribenex.main.explore

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mb.library.utils.DensityUtils

class StaggerGridItemDecoration(
    private var itemStartPos: Int = 0,
    private var topOffset: Int = 0
    ): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val viewLayoutPos = parent.getChildAdapterPosition(view)
        // Earlier positions get no offsets, and so does NO_POSITION (-1) whenever itemStartPos is
        // zero or more.
        if (viewLayoutPos < itemStartPos) return

        val itemLP = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Odd spans get 2dp left and 4dp right only when itemStartPos is even; every other cell
        // gets 4dp left and 2dp right.
        if (itemLP.spanIndex and 1 != 0 && itemStartPos and 1 == 0) {
            outRect.left = DensityUtils.dpToPx(2f)
            outRect.right = DensityUtils.dpToPx(4f)
        } else {
            outRect.right = DensityUtils.dpToPx(2f)
            outRect.left = DensityUtils.dpToPx(4f)
        }
        // The top offset uses absolute positions 0 and 1, not positions counted from itemStartPos.
        if (viewLayoutPos == 0 || viewLayoutPos == 1) {
            outRect.top = topOffset
        }
        outRect.bottom = DensityUtils.dpToPx(4f)
    }
}
