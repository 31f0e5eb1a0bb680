/*
 * Adds spacing to every result item, on its right and bottom only.
 */
package com.draleren.expressnews.singleproduct

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt

class ResultItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Converts with the constructor's RecyclerView, not the parent. Left and top stay 0, so
        // the first row and column touch the list's edges.
        outRect.right = recyclerView.viewDpToPxInt(10)
        outRect.bottom = recyclerView.viewDpToPxInt(10)
    }

}
