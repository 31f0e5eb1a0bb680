/*
 * Item decoration that sets only horizontal offsets: a right gap after each item, plus a matching
 * leading and trailing gap at the two ends of the list.
 */
package com.mb.library.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CustomHItemDecoration @JvmOverloads constructor(private val leftSpacing: Int = 0, private val rightSpacing: Int = 0): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = 0
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0

        // The first item gets leftSpacing on its left side. If it is the only item, its right side
        // also gets leftSpacing, so both ends match.
        if (position == 0) {
            outRect.left = leftSpacing
            outRect.right = if (parent.adapter?.itemCount == 1) leftSpacing else rightSpacing
        } else if (parent.adapter != null && position == parent.adapter!!.itemCount - 1) {
            outRect.right = leftSpacing
        } else {
            outRect.right = rightSpacing
        }
    }
}
