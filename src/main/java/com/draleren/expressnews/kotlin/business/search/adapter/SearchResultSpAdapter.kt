/*
 * Shows single-product search results as type-keyed Pairs, bound by a single-product provider and
 * the everyone-searches provider.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchResultSpAndUgcEveryOneSearchItemProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SingleProductProvider

class SearchResultSpAdapter : MultipleItemRvAdapter<Pair<Int, Any>, BaseViewHolder>(null) {

    /**
     * Both fields must stay above init: finishInitialize calls registerItemProvider during
     * construction, and that call copies them into the provider's listType and hotRankLimit.
     */
    private var sortType = "hot"
    private var itemLimit = 9

    init {
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        return t.first
    }

    fun setSortType(type: String) {
        sortType = type
    }

    fun setItemLimit(limit: Int) {
        itemLimit = limit
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SingleProductProvider().apply {
            listType = sortType
            hotRankLimit = itemLimit
        })
        mProviderDelegate.registerProvider(SearchResultSpAndUgcEveryOneSearchItemProvider())
    }
}
