/*
 * Backs a grid RecyclerView shown when a search finds nothing. Each row is a Pair whose first
 * value is the view type, which picks the provider that binds the row. Running finishInitialize in
 * init builds the provider delegate and calls registerItemProvider during construction. The span
 * lookup is set on attach because it needs the list's GridLayoutManager.
 */
package com.draleren.expressnews.search.adapter

import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionEntryProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonHOneProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonHTwoProvider
import errorcorrection.TitleHighLightProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.TitleHighLightClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class SearchNoResultErrorCorrectionAdapter: MultipleItemRvAdapter<Pair<Int, *>, BaseViewHolder>(null) {

    private val titleHighLightProvider:TitleHighLightProvider = TitleHighLightProvider()

    init {
        finishInitialize()
    }

    fun getTitleHighLightProvider(): TitleHighLightProvider {
        return titleHighLightProvider
    }

    /**
     * The pair's first value must match the viewType of one of the registered providers.
     */
    override fun getViewType(item: Pair<Int, *>): Int {
        return item.first!!
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val adapter = this
        // These item types take the full row; all others take one column
        setSpanSizeLookup { _, position ->
            val pair = adapter.getItem(position) as Pair<Int, Any>?
            val first = pair?.first
            // A null item has a null first and takes one column; on a 2-column grid, type 10103
            // spans 2.
            if((first == 100001) || (first == 10103) || (first == 10104)){
                (recyclerView.layoutManager as GridLayoutManager).spanCount
            } else {
                1
            }
        }
    }

    override fun registerItemProvider() {
        // This registers the same stored instance that setOnTitleHighLightClickListener updates,
        // so a listener set later still reaches the rows it binds.
        mProviderDelegate.registerProvider(getTitleHighLightProvider())
        mProviderDelegate.registerProvider(SearchErrorCorrectionAmazonHTwoProvider())
        mProviderDelegate.registerProvider(SearchErrorCorrectionAmazonHOneProvider())
        mProviderDelegate.registerProvider(SearchErrorCorrectionEntryProvider())
        mProviderDelegate.registerProvider(SearchErrorCorrectionAmazonProvider())
    }

    fun setOnTitleHighLightClickListener(listener: TitleHighLightClickListener){
        titleHighLightProvider.setOnTitleHighLightClickListener(listener)
    }
}
