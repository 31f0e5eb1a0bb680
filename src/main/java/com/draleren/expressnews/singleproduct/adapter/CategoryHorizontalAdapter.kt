/*
 * Binds each Category as a text label in the item_push_message_header layout, fixing the text size
 * at 14. A tap on the row passes its adapter position and the category to the listener set through
 * setOnItemClickListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import listener.ItemClickListener
import app.deal.model.Category
import uk.co.com.belvonor.android.R

class CategoryHorizontalAdapter(
    dataList: MutableList<Category>?
) : BaseQuickAdapter<Category, DataBindingViewHolder>(
    R.layout.item_push_message_header, dataList
) {
    var itemClickListener: ItemClickListener? = null
        /**
         * Because the setter is private, callers must assign the listener through
         * setOnItemClickListener.
         */
        private set

    override fun convert(viewHolder: DataBindingViewHolder, category: Category?) {
        val binding = viewHolder.binding as ItemPushMessageHeaderBinding? ?: return
        // A null category leaves the row's earlier content in place.
        category ?: return
        binding.tvLabel.apply {
            text = category.name
            setTextSize(14f)
        }
        binding.root.setOnThrottleClickListener {
            // A listener must be set before any label is tapped, because the !! operator throws a
            // NullPointerException when it is null.
            itemClickListener!!.onItemClick(viewHolder.bindingAdapterPosition, category)
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }
}
