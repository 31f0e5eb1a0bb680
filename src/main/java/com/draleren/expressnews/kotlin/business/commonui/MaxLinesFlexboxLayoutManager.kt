/*
 * A FlexboxLayoutManager that keeps at most maxLines flex lines and then shortens the bound
 * adapter's data to the items those lines hold, so overflow items are removed from the list
 * itself. Trimming runs each time flexbox asks for its internal line list. A maxLines below 1
 * means no limit.
 */
package com.draleren.expressnews.kotlin.business.commonui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager
import com.draleren.expressnews.kotlin.utils.logDebug

class MaxLinesFlexboxLayoutManager(context: Context, private val recyclerView: RecyclerView, private var maxLines: Int) : FlexboxLayoutManager(context) {

    private fun trimAdapterData(flexLines: List<FlexLine>) {
        // Only a BaseQuickAdapter exposes the data list trimmed here. Any other adapter is left
        // untouched.
        if (null == recyclerView.adapter || recyclerView.adapter !is BaseQuickAdapter<*, *>) return
        var newSize = 0
        flexLines.forEach { newSize += it.itemCount }
        val adapter = recyclerView.adapter as BaseQuickAdapter<*, *>
        val data = adapter.data
        logDebug("max lines flex layout: updateRealDataCount(): before data.size = ${data.size}")
        if (newSize < data.size) {
            // The list is cut in place. For example, lines holding 3 and 4 items keep the first 7
            // of 10 entries.
            data.subList(newSize, data.size).clear()
        }
        logDebug("max lines flex layout: updateRealDataCount(): after data.size = ${data.size}")
    }

    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val flexLines = super.getFlexLinesInternal()
        val originSize = flexLines.size
        if (1 <= maxLines && maxLines < originSize) {
            flexLines.subList(maxLines, originSize).clear()
            trimAdapterData(flexLines)
        }
        logDebug("max lines flex layout: getFlexLinesInternal(): 实际显示行数 flexLines.size = ${flexLines.size}")
        return flexLines
    }


}
