package com.draleren.expressnews.search.adapter

import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionEntryProvider as ErrorCorrectionProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonProvider as ErrorCorrectionProvider2
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonHOneProvider as ErrorCorrectionProvider3
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionAmazonHTwoProvider as ErrorCorrectionProvider4
import errorcorrection.TitleHighLightProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.TitleHighLightClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import kotlin.Pair as ValuePair

class SearchNoResultErrorCorrectionAdapter: MultipleItemRvAdapter<ValuePair<Int, *>, BaseViewHolder>(null) {

    private val titleHighLightProvider:TitleHighLightProvider = TitleHighLightProvider()

    /**
     * Runs after titleHighLightProvider is initialized, because property initializers above it run
     * first, and registerItemProvider reads that property.
     */
    init {
        finishInitialize()
    }

    fun getTitleHighLightProvider(): TitleHighLightProvider {
        return titleHighLightProvider
    }

    override fun getViewType(p0: ValuePair<Int, *>): Int {
        // Throws if an item's first is null; first is the item's view type.
        return p0.first!!
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val adapter = this
        // These item types take the full row; all others take one column
        setSpanSizeLookup { _, position ->
            val pair = adapter.getItem(position) as ValuePair<Int, Any>?
            val first = pair?.first
            if((first == 100001) || (first == 10103) || (first == 10104)){
                (recyclerView.layoutManager as GridLayoutManager).spanCount
            } else {
                1
            }
        }
    }

    override fun registerItemProvider() {
        // Registers the same instance the click listener is set on, so a listener set later still
        // reaches it.
        mProviderDelegate.registerProvider(getTitleHighLightProvider())
        mProviderDelegate.registerProvider(ErrorCorrectionProvider4())
        mProviderDelegate.registerProvider(ErrorCorrectionProvider3())
        mProviderDelegate.registerProvider(ErrorCorrectionProvider())
        mProviderDelegate.registerProvider(ErrorCorrectionProvider2())
    }

    fun setOnTitleHighLightClickListener(listener: TitleHighLightClickListener){
        titleHighLightProvider.setOnTitleHighLightClickListener(listener)
    }
}
