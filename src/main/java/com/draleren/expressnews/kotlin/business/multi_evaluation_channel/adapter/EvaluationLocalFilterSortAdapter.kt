package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewCommonSimpleTextItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import uk.co.com.belvonor.android.R

/**
 * 排序列表
 */
class EvaluationLocalFilterSortAdapter(dataList: MutableList<SimpleItemMode>? = null) :
    BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
        R.layout.view_common_simple_text_item,
        dataList
    ) {

    override fun convert(holder: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = holder.binding as ViewCommonSimpleTextItemBinding? ?: return
        binding.tvName.text = bean.name
        binding.tvName.isSelected = bean.isSelected
        // The first row gets an 8dp top margin and the last an 8dp bottom margin. With one item
        // only the top margin applies, because of the else-if. Both margins are reset to 0 first,
        // so other rows have none.
        (binding.tvName.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        (binding.tvName.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        if (holder.bindingAdapterPosition == 0) {
            (binding.tvName.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                binding.tvName.viewDpToPxInt(8)
        } else if (holder.bindingAdapterPosition == data.size - 1) {
            (binding.tvName.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                binding.tvName.viewDpToPxInt(8)
        }
    }
}
