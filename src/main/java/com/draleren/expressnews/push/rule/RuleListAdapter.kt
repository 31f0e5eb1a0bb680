/*
 * Shows each RuleItem as a row with its keyword, store, categories and a delete button, and
 * reports taps through ItemDelListener. The delete button calls onDelete with the position and
 * rule id, and the rest of the row calls onRuleClick. Empty fields are shown with placeholder
 * text. onItemDelListener must be assigned before any tap, since both handlers dereference it with
 * !!.
 */
package com.draleren.expressnews.push.rule

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleListBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import model.RuleItem
import uk.co.com.belvonor.android.R

class RuleListAdapter(dataList: List<RuleItem>? = null) :
    BaseQuickAdapter<RuleItem, DataBindingViewHolder>(
        R.layout.item_rule_list, dataList
    ) {
    var onItemDelListener: ItemDelListener? = null

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun convert(holder: DataBindingViewHolder, item: RuleItem?) {
        val binding = holder.binding as ItemRuleListBinding?
        binding?.let {
            item ?: return
            // Hides the divider on the last row only; every other row keeps it.
            it.divider.visibility =
                if (holder.bindingAdapterPosition == mData!!.size - 1) View.GONE else View.VISIBLE
            it.tvKeyword.apply {
                // Both branches set the colour so a recycled row does not keep the grey
                // placeholder colour.
                if (item.keyword.isEmpty()) {
                    text = "无关键词"
                    setTextColor(resources.getColor(R.color.text_color_99))
                } else {
                    setTextColor(resources.getColor(R.color.text_color_33))
                    text = item.keyword
                }
            }
            it.tvStore.apply {
                if (item.storeName.isEmpty()) {
                    text = "全部"
                } else {
                    text = item.storeName
                }
            }
            it.tvCategories.apply {
                if (item.categories.isNullOrEmpty()) {
                    text = "全部"
                } else {
                    // Category names are joined with a space after each, so "Food" and "Toys" give
                    // "Food Toys " with a trailing space.
                    val sb = StringBuilder()
                    for (i in item.categories!!) {
                        sb.append(i.categoryName).append(" ")
                    }
                    text = sb
                }
            }
            it.tvDelete.apply {
                text = "删除"
                // The delete button gets a fixed 66dp width, converted to pixels.
                layoutParams.width = viewDpToPxInt(66)
                setOnThrottleClickListener {
                    onItemDelListener!!.onDelete(
                        holder.bindingAdapterPosition, item.id
                    )
                }
            }
            binding.root.setOnThrottleClickListener { onItemDelListener!!.onRuleClick(item) }
        }
    }

    interface ItemDelListener {
        fun onDelete(position: Int, id: String?)

        fun onRuleClick(item: RuleItem?)
    }
}
