/*
 * Reserves a strip lineDp wide (at least one pixel) right of and under each grid cell in
 * getItemOffsets, then paints those strips gray in onDraw. Both methods use the same last-column
 * and last-row tests, so the painted rects cover exactly the gaps that were reserved. A cell's
 * column and row come from its adapter position and the GridLayoutManager's span count. Any other
 * layout manager counts as a single column.
 */
package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gray lines lineDp wide between the cells of a grid: right of every cell but the last column's
 * and under every cell but the last row's.
 */
class GridGrayLineItemDecoration(private val lineDp: Float) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    /**
     * Converts dp to px by screen density and truncates the result, with a floor of 1px so the
     * line never vanishes. For example, 0.5dp at density 3 gives 1.5, which becomes 1px; 0.2dp at
     * density 2 gives 0.4, which truncates to 0 and is raised to 1.
     */
    private fun lineWidth(view: View) = maxOf(1, (lineDp * view.resources.displayMetrics.density).toInt())

    /**
     * Assumes every item takes exactly one span. With spanCount 3, positions 2, 5 and 8 are in the
     * last column.
     */
    private fun isLastColumn(position: Int, spanCount: Int) = position % spanCount == spanCount - 1

    /**
     * A cell is in the last row when it shares a row with the last item. With spanCount 3 and 8
     * items, (8-1)/3 = 2, so positions 6 and 7 are in the last row.
     */
    private fun isLastRow(position: Int, spanCount: Int, itemCount: Int) =
        position / spanCount == (itemCount - 1) / spanCount

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed have no adapter position, so they keep empty offsets.
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val line = lineWidth(view)
        outRect.right = if (isLastColumn(position, spanCount)) 0 else line
        outRect.bottom = if (isLastRow(position, spanCount, state.itemCount)) 0 else line
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val line = lineWidth(child)
            if (!isLastColumn(position, spanCount)) {
                // Draws the strip right of the cell and runs it line px further down, so it also
                // fills the corner where it meets the strip below.
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + line).toFloat(), (child.bottom + line).toFloat(), paint)
            }
            if (!isLastRow(position, spanCount, state.itemCount)) {
                // Draws under the cell across its width plus the right gap, so crossings between
                // strips have no hole.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), (child.right + line).toFloat(), (child.bottom + line).toFloat(), paint)
            }
        }
    }
}
