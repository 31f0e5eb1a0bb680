/*
 * Binds a special-subject message row: the date comes from the message, and the title, count label
 * and cover image come from its spSubjectDetail. Taps and long presses are wired as in
 * RewardProductProvider: an image or row tap calls onItemClick, and an image long press calls
 * previewImage.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2SpSubjectDetailLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import image.ImageUrlUtils
import com.draleren.expressnews.kotlin.utils.setVisible
import message.MessageBean
import message.MessageType
import uk.co.com.belvonor.android.R

class SpSubjectDetailProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {
    override fun layout() = R.layout.item_view_topic_v2_sp_subject_detail_layout
    override fun viewType() = MessageType.TYPE_SP_SUBJECT.ordinal

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {
        (dvh.binding as ItemViewTopicV2SpSubjectDetailLayoutBinding?)?.let { binding ->
            // time
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.setVisible()
            } else {
                binding.tvDateStr.setGone()
            }
            binding.tvDateStr.text = bean.dateFormatStr

            // Prefers customTitle over title, the same rule RewardProductProvider applies to the
            // message itself.
            bean.spSubjectDetail?.let { spSubjectDetail ->

                if (isNotEmpty(spSubjectDetail.customTitle)) {
                    binding.tvTitle.text = spSubjectDetail.customTitle
                } else {
                    binding.tvTitle.text = spSubjectDetail.title
                }


                // Any count of zero or below shows the fixed label instead of a number; for
                // example spNum 3 shows "3", and spNum 0 shows the label.
                if (spSubjectDetail.spNum > 0) {
                    binding.tvSpNum.text = spSubjectDetail.spNum.toString()
                } else {
                    binding.tvSpNum.text = "单品"
                }

            } ?: run {
                binding.tvTitle.text = ""
                binding.tvSpNum.text = ""
            }

            val imagesList = bean.spSubjectDetail?.customImages
            // Image order is the detail's first custom image, then its coverUrl, then empty; a
            // null detail yields empty, which disables image taps below.
            var imageUrl: String = if (!imagesList.isNullOrEmpty()) {
                imagesList[0]
            } else {
                bean.spSubjectDetail?.coverUrl ?: ""
            }
            if (isNotEmpty(imageUrl)) {
                // Uses different fixed arguments than RewardProductProvider, and the long-press
                // lambda below captures this converted value.
                imageUrl = ImageUrlUtils.convertImageUrlEx(imageUrl, 300, 200, 2, true)

                binding.ivPic.setOnThrottleClickListener {
                    onItemClick(bean)
                }
                binding.ivPic.setOnLongClickListener {
                    previewImage(imageUrl)
                    true
                }
            } else {
                binding.ivPic.setOnClickListener(null)
                binding.ivPic.setOnLongClickListener(null)
                binding.ivPic.isClickable = false
                binding.ivPic.isLongClickable = false
            }
            binding.ivPic.loadImage(imageUrl)

            // onclick
            binding.root.setOnThrottleClickListener { onItemClick(bean) }
        }
    }
}
