/*
 * Lists search rank content through MultipleItemRvAdapter, using each Pair's first value as the
 * view type and letting the matching provider bind the second value. The deal, special-price, UGC
 * and more-link providers are registered once, when finishInitialize runs in init, so a list
 * passed to the constructor is shown with them from the start.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.provider.DealRankProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.RankListMoreProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SpecialPriceRankProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.UgcRankProvider

class SearchRankAdapter(dataList: MutableList<Pair<Int, Any>>? = null) :
    MultipleItemRvAdapter<Pair<Int, Any>, BaseViewHolder>(dataList) {

    init {
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        return t.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(DealRankProvider())
        mProviderDelegate.registerProvider(SpecialPriceRankProvider())
        mProviderDelegate.registerProvider(UgcRankProvider())
        mProviderDelegate.registerProvider(RankListMoreProvider())
    }
}
