package com.draleren.expressnews.kotlin.business.search.fragment

import com.alibaba.android.vlayout.layout.GridLayoutHelper

class TypeSpanLookup(
    private val fragment: SearchDealV3Fragment,
    private val layoutHelper: GridLayoutHelper
) : GridLayoutHelper.SpanSizeLookup() {
    // Items of view type 20 or 306 take the whole row; all others take one span.
    override fun getSpanSize(position: Int): Int {
        // Shifted by e() before querying hotRecommendAdapter; a wrong shift would size the wrong
        // item.
        val adapterPosition = position - startPosition
        val dAdapter = fragment.hotRecommendAdapter
        val type = dAdapter.getItemViewType(adapterPosition)
        return if (type == 20 || type == 306) layoutHelper.spanCount else 1
    }
}
