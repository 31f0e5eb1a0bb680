/*
 * Fills the tag_tag_item layout for each tag item, showing its name and a scaled image with a
 * placeholder while it loads, and hiding the count view. A tap reports the holder's position and
 * the item to the optional itemClickListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.TagTagItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import image.ImageLoader
import image.ImageUrlUtils
import listener.ItemClickListener
import app.deal.model.TagGroup
import uk.co.com.belvonor.android.R

class BrandStoreTagAdapter(
    
    dataList: List<TagGroup.TagItem>? = null
) : BaseQuickAdapter<TagGroup.TagItem, DataBindingViewHolder>(
    R.layout.tag_tag_item, dataList
) {

    var itemClickListener: ItemClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: DataBindingViewHolder, aTag: TagGroup.TagItem?) {
        aTag ?: return
        // Returns without binding if the holder carries no binding.
        val itemBinding = holder.binding as TagTagItemBinding? ?: return
        itemBinding.itemName.text = aTag.resName
        itemBinding.itemImage.apply {
            val imagePath = ImageUrlUtils.scaledUrl(aTag.showImage, 480, 2)
            ImageLoader.display(mContext, R.drawable.deal_placeholder, this, imagePath)
        }
        itemBinding.itemNum.visibility = View.GONE
        itemBinding.root.setOnThrottleClickListener {
            // The position is read when the tap happens, so it matches the row's current place
            // even after the list has shifted. If no listener is set, the tap is ignored.
            itemClickListener?.onItemClick(holder.bindingAdapterPosition, aTag)
        }
    }
}
