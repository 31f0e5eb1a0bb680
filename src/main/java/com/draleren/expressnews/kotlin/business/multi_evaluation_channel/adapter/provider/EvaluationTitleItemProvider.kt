/*
 * Binds a section header from a HeaderItemModel: background color, an optional right-hand image,
 * text color, title, subtitle, and finally the title's padding. Both sides of the image branch set
 * visibility and content. That way a recycled header never shows the previous model's image.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationTitleItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import header.HeaderItemModel
import uk.co.com.belvonor.android.R

class EvaluationTitleItemProvider : BaseItemProvider<Pair<Int, HeaderItemModel>, DataBindingViewHolder>() {

    override fun layout(): Int {
        return R.layout.view_evaluation_title_item
    }

    override fun viewType(): Int {
        return 10301
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, HeaderItemModel>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationTitleItemBinding? ?: return
        val headerItemModel = pair.second
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // backgroundColor must hold a valid color string.
        binding.root.setBackgroundColor(Color.parseColor(headerItemModel.backgroundColor))
        if (headerItemModel.rightImageResId != null) {
            binding.ivTitleImage.setVisible()
            binding.ivTitleImage.setImageResource(headerItemModel.rightImageResId!!)
        } else {
            binding.ivTitleImage.setGone()
            // Clearing the drawable as well as hiding the view releases the previous image from a
            // recycled holder.
            binding.ivTitleImage.setImageDrawable(null)
        }
        // These are data-binding variables; the layout's expressions decide how text color, title
        // and subtitle are shown.
        binding.setTextColor(headerItemModel.textColor)
        binding.setTitle(headerItemModel.first)
        binding.setSubtitle(headerItemModel.second)
        // Only a header whose first text equals this exact literal gets a 4dp bottom padding; all
        // others get 14dp. Both cases use 15dp on the sides and 14dp on top.
        if (headerItemModel.first == "合作商家"){
            binding.titleTv.setPadding(mContext.dpToPx( 15f),mContext.dpToPx( 14f),mContext.dpToPx( 15f),mContext.dpToPx( 4f))
        } else {
            binding.titleTv.setPadding(mContext.dpToPx( 15f),mContext.dpToPx( 14f),mContext.dpToPx( 15f),mContext.dpToPx( 14f))
        }

    }
}
