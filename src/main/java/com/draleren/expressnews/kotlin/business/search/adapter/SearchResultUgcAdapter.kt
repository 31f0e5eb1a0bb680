/*
 * Shows UGC search results in one list. Grid posts, explore ads and the everyone-searches block
 * are bound by their providers, which finishInitialize registers once in init, while getViewType
 * reads each Pair's first value to pick one.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.provider.ExploreAdProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.PribeNexGridProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchResultSpAndUgcEveryOneSearchItemProvider

/**
 * Items are Pairs keyed by view type. PribeNexGridProvider, ExploreAdProvider and the
 * everyone-searches provider each handle their own type.
 */
class SearchResultUgcAdapter : MultipleItemRvAdapter<Pair<Int, Any>, BaseViewHolder>(null) {

    init {
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        return t.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.run {
            registerProvider(PribeNexGridProvider())
            registerProvider(ExploreAdProvider())
            registerProvider(SearchResultSpAndUgcEveryOneSearchItemProvider())
        }
    }

}
