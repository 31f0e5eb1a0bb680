/*
 * Shows the no-result error-correction list with MultipleItemRvAdapter: each item is a Pair whose
 * first value is the view type, and the provider registered for that type binds the second value.
 * Providers are registered once, when finishInitialize runs during construction. Once attached,
 * the adapter gives three item types a full GridLayoutManager row and every other type a single
 * cell. A title click listener can be set at any time because it is stored on the same provider
 * instance that was registered.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonHOneProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonHTwoProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionEntryProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionTitleProvider
import listener.TitleHighLightClickListener

class SearchNoResultErrorCorrectionAdapter :
    MultipleItemRvAdapter<Pair<Int, Any>, BaseViewHolder>(null) {

    /**
     * Must stay declared above init: its initializer runs first, so it is non-null when
     * finishInitialize calls registerItemProvider.
     */
    private val titleHighLightProvider = SearchErrorCorrectionTitleProvider()

    init {
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        return t.first
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Items of type 10105, 10103 or 10104 take the grid's spanCount, e.g. both columns of a
        // 2-column grid; other types, and positions where getItem returns null, take 1. The cast
        // requires a GridLayoutManager.
        setSpanSizeLookup { _, position ->
            val first = getItem(position)?.first
            if (first == 10105 || first == 10103 || first == 10104
            ) (recyclerView.layoutManager as GridLayoutManager).spanCount else 1
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.run {
            registerProvider(titleHighLightProvider)
            registerProvider(SearchErrorCorrectionEntryProvider())
            registerProvider(SearchErrorCorrectionAmazonProvider())
            registerProvider(SearchErrorCorrectionAmazonHOneProvider())
            registerProvider(SearchErrorCorrectionAmazonHTwoProvider())
        }


    }

    fun setOnTitleHighLightClickListener(listener: TitleHighLightClickListener) {
        titleHighLightProvider.mOnTitleHighLightClickListener = listener
    }


}
