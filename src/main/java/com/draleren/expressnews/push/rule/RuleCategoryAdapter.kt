/*
 * Renders a checkable list of Category3 entries and keeps the chosen ids in selectedIds,
 * lowercased with Locale.ROOT. An entry with a blank id acts as the catch-all choice: it shows as
 * checked only while nothing else is selected, and tapping it clears the selection. Every tap
 * redraws the whole list so the check marks follow selectedIds.
 */
package com.draleren.expressnews.push.rule

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleCategoryBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.category.Category3
import uk.co.com.belvonor.android.R
import java.util.Locale

class RuleCategoryAdapter(dataList: List<Category3>? = null) :
    BaseQuickAdapter<Category3, DataBindingViewHolder>(R.layout.item_rule_category, dataList) {
    var maxSelect = 0
    val selectedIds = ArrayList<String>()
    override fun convert(holder: DataBindingViewHolder, item: Category3?) {
        item ?: return
        val binding = holder.binding as ItemRuleCategoryBinding?
        binding?.let {
            it.tvName.text = item.cn
            it.ivCheck.apply {
                if (selectedIds.isEmpty()) {
                    isSelected = item.id.isNullOrEmpty()
                } else {
                    // This runs only when the selection is non-empty; a blank id here is unchecked.
                    isSelected = item.id?.lowercase(Locale.ROOT)?.let { id -> selectedIds.contains(id) } ?: false
                }
            }
            it.root.setOnThrottleClickListener {
                if (item.id.isNullOrEmpty()) {
                    selectedIds.clear()
                } else {
                    // Ids are lowercased so that ids differing only by case count as the same
                    // selection.
                    val id = item.id!!.lowercase(Locale.ROOT)
                    if (selectedIds.contains(id)) {
                        selectedIds.remove(id)
                    } else {
                        // When maxSelect is positive, a fourth id is refused with a toast; at zero
                        // there is no limit.
                        if (maxSelect > 0) {
                            if (selectedIds.size >= 3) {
                                ToastUtils.showStyled("最多选择3个分类")
                                return@setOnThrottleClickListener
                            }
                        }
                        selectedIds.add(id)
                    }
                }
                notifyDataSetChanged()
            }
        }
    }


}
