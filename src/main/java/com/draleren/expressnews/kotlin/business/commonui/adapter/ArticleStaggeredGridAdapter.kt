/*
 * A multi-type RecyclerView adapter whose items are (view type, payload) pairs. The first value of
 * each pair selects the provider, and ArticleStaggeredItemProvider is the only provider
 * registered.
 */
package com.draleren.expressnews.kotlin.business.commonui.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.commonui.adapter.provider.ArticleStaggeredItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class ArticleStaggeredGridAdapter(dataList: List<Pair<Int, Any>>? = null) :
    MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(dataList) {

    init {
        // Needed so that registerItemProvider fills the provider delegate before items are bound.
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        return t.first
    }

    override fun onViewAttachedToWindow(holder: DataBindingViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ArticleStaggeredItemProvider())
    }
}
