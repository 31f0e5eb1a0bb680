/*
 * Binds hot-brand rows that show the name and product count. Rows whose id is in selectedIds are
 * highlighted, and taps are forwarded to onItemSeclectListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpBrandStoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import dd.HotBrand
import listener.ItemClickListener
import uk.co.com.belvonor.android.R

class SPSelectBrandStoreAdapter(dataList: List<HotBrand>? = null) :
    BaseQuickAdapter<HotBrand, DataBindingViewHolder>(R.layout.item_sp_brand_store, dataList) {

    var selectedIds = ArrayList<String>()
    var onItemSeclectListener: ItemClickListener? = null

    override fun convert(holder: DataBindingViewHolder, item: HotBrand?) {
        item ?: return
        val binding = holder.binding as ItemSpBrandStoreBinding? ?: return
        binding.tvName.text = item.name
        binding.tvSpNum.text = item.spNum.toString()

        // The adapter position and the item go to the listener. This class never changes
        // selectedIds, so the caller must update it and refresh the list before the highlight
        // changes.
        binding.root.setOnThrottleClickListener {
            onItemSeclectListener?.onItemClick(holder.bindingAdapterPosition, item)
        }

        // Both branches set the state explicitly, so a recycled row never keeps a stale highlight.
        if (selectedIds.isNotEmpty() && selectedIds.contains(item.id)) {
            binding.tvName.isSelected = true
            binding.tvSpNum.isSelected = true
        } else {
            binding.tvName.isSelected = false
            binding.tvSpNum.isSelected = false
        }


    }
}
