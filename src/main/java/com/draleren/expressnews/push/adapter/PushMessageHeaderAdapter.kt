/*
 * Binds each PushCondition to a selectable label chip in a list, setting the label text, selected
 * state, text colour, an optional leading icon and a throttled click. The click reports the
 * adapter position and the item to an ItemClickListener. The text colour depends on two things:
 * whether the condition has a matched deal and whether it is selected. The listener is installed
 * through setOnItemClickListener and must be set before a chip is tapped, since the click handler
 * dereferences it with !!.
 */
package com.draleren.expressnews.push.adapter

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.content.res.AppCompatResources
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import message.PushCondition
import uk.co.com.belvonor.android.R
import listener.ItemClickListener

class PushMessageHeaderAdapter(dataList: List<PushCondition>?) :
    BaseQuickAdapter<PushCondition, DataBindingViewHolder>(
        R.layout.item_push_message_header, dataList
    ) {
    var itemClickListener: ItemClickListener? = null
        private set

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun convert(holder: DataBindingViewHolder, item: PushCondition?) {
        val binding = holder.binding as ItemPushMessageHeaderBinding?
        binding?.let {
            item ?: return
            it.tvLabel.apply {
                text = item.filterLabel
                isSelected = item.isSelected
                // There are three colours: matched and selected gives dm_main, matched but
                // unselected gives text_color_33, and no matched deal gives text_color_99 whatever
                // the selection.
                val colorResId = if (item.hasMatchedDeal) {
                    if (item.isSelected) R.color.dm_main else R.color.text_color_33
                } else {
                    R.color.text_color_99
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextColor(resources.getColor(colorResId, mContext.theme))
                } else {
                    setTextColor(resources.getColor(colorResId))
                }

                // An icon id of 0 means no icon. The else branch clears the drawables so a
                // recycled view does not keep an earlier item's icon.
                if (item.icon != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        compoundDrawableTintList = AppCompatResources.getColorStateList(
                            mContext, R.color.text_color_33
                        )
                    }
                    setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }

                // The position is read at tap time, not at bind time, so it reflects any later
                // moves of the row.
                setOnThrottleClickListener { itemClickListener!!.onItemClick(holder.bindingAdapterPosition, item) }
            }
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }
}
