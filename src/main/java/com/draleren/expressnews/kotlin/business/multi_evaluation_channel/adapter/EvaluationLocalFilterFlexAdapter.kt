/*
 * Binds the same way as the plain filter adapter but inflates the flex item layout: each option's
 * name is shown, and its text view's selected state follows isSelected.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import uk.co.com.belvonor.android.R

/**
 * 本地中测 - 筛选适配器
 */
class EvaluationLocalFilterFlexAdapter(dataList: MutableList<SimpleItemMode>? = null) :
    BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
        R.layout.view_evaluation_local_filter_flex_item,
        dataList
    ) {

    override fun convert(holder: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = holder.binding as ViewEvaluationLocalFilterFlexItemBinding? ?: return
        binding.tvName.text = bean.name
        // Selection is read only at bind time; changing isSelected has no visible effect until the
        // row is bound again.
        binding.tvName.isSelected = bean.isSelected
    }
}
