package com.draleren.expressnews.kotlin.business.search.fragment

import com.alibaba.android.vlayout.layout.GridLayoutHelper

class ItemSpanLookup(
    private val fragment: SearchDealV3Fragment,
    private val layoutHelper: GridLayoutHelper
) : GridLayoutHelper.SpanSizeLookup() {

    // Items of view type 24 take the whole row; all others take one span.
    override fun getSpanSize(position: Int): Int {
        // The offset from startPosition is removed before looking up the type in threeSpAdapter.
        val adapterPosition = position - startPosition
        val dAdapter = fragment.threeSpAdapter
        return if (dAdapter.getItemViewType(adapterPosition) == 24) layoutHelper.spanCount else 1
    }
}
