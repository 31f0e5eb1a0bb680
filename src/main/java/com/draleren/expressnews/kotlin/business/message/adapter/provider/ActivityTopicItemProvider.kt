/*
 * Fills an activity-topic row from a message bean. The date line is shown only when it has text.
 * The title and picture come from the custom fields first, with the bean's own fields as fallback.
 * Taps on the picture or the row go through onItemClick. If the holder has no binding, the row is
 * left untouched.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2ActivityLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import image.ImageUrlUtils
import message.MessageBean
import message.MessageType
import uk.co.com.belvonor.android.R

class ActivityTopicItemProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_activity_layout
    }

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {
        dvh.getBinding<ItemViewTopicV2ActivityLayoutBinding?>()?.run {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.setVisible()
            } else {
                tvDateStr.setGone()
            }
            tvDateStr.text = bean.dateFormatStr
            if (bean.customTitle.isNotEmpty()) {
                tvTitle.text = bean.customTitle
            } else {
                tvTitle.text = bean.title
            }
            var customImagesList = bean.customImages
            // An empty custom list falls back to bean.images; only the first entry of whichever
            // list wins is used.
            if (customImagesList.isNullOrEmpty()) {
                customImagesList = bean.images
            }
            var imageUrl = ""
            if (!customImagesList.isNullOrEmpty()) {
                imageUrl = customImagesList[0]
            }
            if (imageUrl.isNotEmpty()) {
                // 480,3
                imageUrl = ImageUrlUtils.convertImageUrl(imageUrl, 480, 3)
                ivPic.setOnThrottleClickListener {
                    onItemClick(bean)
                }
                ivPic.setOnLongClickListener {
                    // The lambda reads imageUrl after it has been converted, so the long-press
                    // preview shows the converted URL.
                    previewImage(imageUrl)
                    true
                }
            } else {
                // Rows are recycled, so listeners left by an earlier bean that had a picture are
                // cleared here; otherwise a tap on an empty picture would still route to that
                // bean.
                ivPic.setOnClickListener(null)
                ivPic.isClickable = false
                ivPic.setOnLongClickListener(null)
                ivPic.isLongClickable = false
            }
            ivPic.loadImage(target = imageUrl)
            // The whole row stays clickable even when there is no picture.
            root.setOnThrottleClickListener {
                onItemClick(bean)
            }
        }
    }

    override fun viewType(): Int {
        return MessageType.TYPE_ACTIVITY.ordinal
    }
}
