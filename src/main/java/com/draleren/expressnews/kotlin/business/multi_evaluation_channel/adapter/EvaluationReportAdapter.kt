/*
 * Drives the report page as one list of mixed rows. Each entry pairs a view type with its payload,
 * and the view type decides which of the five registered providers inflates and binds the row.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationCategoryItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationCityItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationHotItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationStoreItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationTitleItemProvider

/**
 * 报告页列表，条目类型取自 Pair.first
 */
class EvaluationReportAdapter(
    private val dataItems: MutableList<Pair<Int, Any>>? = null
) : MultipleItemRvAdapter<Pair<Int, Any>, BaseViewHolder>(dataItems) {

    init {
        // Must run during construction: it triggers registerItemProvider, and no row can be bound
        // before the providers are registered.
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        // Every first value in the data must match a view type that one of the providers handles.
        return t.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.apply {
            registerProvider(EvaluationTitleItemProvider())
            registerProvider(EvaluationHotItemProvider())
            registerProvider(EvaluationCategoryItemProvider())
            registerProvider(EvaluationCityItemProvider())
            registerProvider(EvaluationStoreItemProvider())
        }
    }
}
