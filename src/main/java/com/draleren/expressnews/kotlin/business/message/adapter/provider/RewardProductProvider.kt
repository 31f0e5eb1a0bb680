/*
 * Binds a reward-type message to its list row: it fills the date and title, picks and converts an
 * image URL, and wires taps on the image and the whole row to onItemClick, while a long press on
 * the image calls previewImage. layout() and viewType() match the provider to rows, and convert
 * does all per-row work on each bind.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2RewardProductLayoutBinding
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

class RewardProductProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {
    override fun layout() = R.layout.item_view_topic_v2_reward_product_layout
    /**
     * Uses the enum ordinal, so reordering MessageType changes this view type id.
     */
    override fun viewType() = MessageType.TYPE_REWARD.ordinal

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {
        (dvh.binding as ItemViewTopicV2RewardProductLayoutBinding?)?.let { binding ->
            // time
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.setVisible()
            } else {
                binding.tvDateStr.setGone()
            }
            // The text is assigned in both cases, so a hidden date view never keeps text from an
            // earlier bind.
            binding.tvDateStr.text = bean.dateFormatStr

            if (isNotEmpty(bean.customTitle)) {
                binding.tvName.text = bean.customTitle
            } else {
                binding.tvName.text = bean.title
            }

            // Prefers the first custom image, then bean.image, and falls back to an empty string
            // so the check below treats a missing image as empty.
            var imageUrl: String = if (bean.customImages.isNullOrEmpty()) {
                bean.image ?: ""
            } else {
                bean.customImages[0]
            }
            if (isNotEmpty(imageUrl)) {
                imageUrl = ImageUrlUtils.convertImageUrlEx(imageUrl, 320, 320, 2, true)

                binding.ivPic.setOnThrottleClickListener {
                    onItemClick(bean)
                }
                binding.ivPic.setOnLongClickListener {
                    // Captures imageUrl after the conversion above, so the preview gets the
                    // converted URL, not the raw one.
                    previewImage(imageUrl)
                    true
                }
            } else {
                binding.ivPic.setOnClickListener(null)
                binding.ivPic.setOnLongClickListener(null)
                // Reset after clearing the listener because Android's setOnClickListener marks a
                // view clickable even for a null listener; this also drops handlers left from an
                // earlier bind of this view.
                binding.ivPic.isClickable = false
                binding.ivPic.isLongClickable = false
            }
            binding.ivPic.loadImage(imageUrl)

            // onclick
            binding.root.setOnThrottleClickListener { onItemClick(bean) }
        }
    }
}
