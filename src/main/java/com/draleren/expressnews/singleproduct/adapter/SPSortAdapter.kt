/*
 * Binds single-choice sort options. The row whose id equals selectedId is marked selected and gets
 * a trailing icon. A tap reports the option to the listener, moves the selection to it and rebinds
 * every row.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpSortBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import model.SortOption
import uk.co.com.belvonor.android.R

class SPSortAdapter(dataList: List<SortOption>?) :
    BaseQuickAdapter<SortOption, DataBindingViewHolder>(R.layout.item_sp_sort, dataList) {

    var selectedId: String = ""
    var onSeclectListener: ResultCallback? = null

    override fun convert(holder: DataBindingViewHolder, item: SortOption?) {
        item ?: return
        val binding = holder.binding as ItemSpSortBinding? ?: return
        binding.tvSortName.text = item.name
        // A selected row gets the icon in the end slot; other rows pass 0 for all four slots,
        // which clears any icon left from a recycled row.
        if (selectedId == item.id) {
            binding.tvSortName.isSelected = true
            binding.tvSortName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_search_sort_type_selected,
                0
            )
        } else {
            binding.tvSortName.isSelected = false
            binding.tvSortName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }

        // Only the last row hides its divider; every other row shows it, which resets recycled
        // views.
        if (holder.bindingAdapterPosition == itemCount - 1) {
            binding.divider.visibility = View.GONE
        } else {
            binding.divider.visibility = View.VISIBLE
        }


        // Without a listener a tap does nothing, and the selection stays as it is.
        binding.root.setOnThrottleClickListener {
            onSeclectListener?.let {
                it.onResult(item)
                // onResult runs before this assignment, so during the callback selectedId still
                // holds the previous choice.
                selectedId = item.id
                notifyDataSetChanged()
            }
        }

    }
}
