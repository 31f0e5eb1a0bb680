/*
 * Binds RuleStore items to item_brand_store rows through data binding: each row shows the store
 * name and a selected marker and forwards clicks to mOnItemClickListener. The marker rule uses
 * only the store id given at construction, so it does not change while the adapter lives.
 */
package com.draleren.expressnews.push.rule

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemBrandStoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setTextOrEmpty
import com.draleren.expressnews.kotlin.utils.setVisible
import com.renvatec.model.store.RuleStore
import listener.ItemClickListener
import uk.co.com.belvonor.android.R

/**
 * Store list rows. The row matching the current store id is marked selected,
 * or the "全部" row when no store id is set.
 */
class StoreListAdapter(
    private val _storeId: String?,
    private val dataList: List<RuleStore>
) : BaseQuickAdapter<RuleStore, DataBindingViewHolder>(R.layout.item_brand_store, dataList) {

    var mOnItemClickListener: ItemClickListener? = null

    /**
     * With a non-empty _storeId, only the row whose id equals it is marked; otherwise only rows
     * named "全部" are marked. Example: "12" marks just the store with id "12", and null marks the
     * "全部" row. Both branches set the marker explicitly because holders are reused.
     */
    override fun convert(holder: DataBindingViewHolder, item: RuleStore?) {
        val binding = holder.getBinding<ItemBrandStoreBinding>() ?: return
        if (item == null) return
        binding.storeName.setTextOrEmpty(item.name)
        if (_storeId.isNotEmpty()) {
            if (_storeId == item.id) {
                binding.imgSelect.setVisible()
            } else {
                binding.imgSelect.setGone()
            }
        } else {
            if (item.name == "全部") {
                binding.imgSelect.setVisible()
            } else {
                binding.imgSelect.setGone()
            }
        }

        binding.root.setOnThrottleClickListener {
            // The position is read when the click happens, not when the row is bound.
            mOnItemClickListener?.onItemClick(holder.bindingAdapterPosition, item)
        }
    }
}
