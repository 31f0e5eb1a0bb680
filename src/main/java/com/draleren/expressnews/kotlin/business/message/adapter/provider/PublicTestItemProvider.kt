/*
 * Binds a public-test MessageBean, registered under the TYPE_PUBLIC_TEST ordinal, to its row
 * layout. The date row shows only when a formatted date exists. The title prefers customTitle over
 * title, and the cover prefers the first customImages entry over the single image field. When a
 * cover exists it is resized through ImageUrlUtils.convertImageUrl and a long-press previews it;
 * otherwise the long-press listener is cleared.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2PublicTestLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import image.ImageUrlUtils
import message.MessageBean
import message.MessageType
import uk.co.com.belvonor.android.R

/**
 * 公共测试消息Item
 */
class PublicTestItemProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {

    override fun viewType(): Int = MessageType.TYPE_PUBLIC_TEST.ordinal

    override fun layout(): Int = R.layout.item_view_topic_v2_public_test_layout

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {

        val binding = dvh.binding as ItemViewTopicV2PublicTestLayoutBinding?
        binding?.run {


            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.setVisible()
            } else {
                tvDateStr.setGone()
            }
            tvDateStr.text = bean.dateFormatStr


            // 依据接口设置标题
            bean.publicTest?.also { pt ->
                if (pt.customTitle.isNotEmpty()) {
                    // A non-empty customTitle wins; otherwise title is shown unchanged, and a null
                    // publicTest clears the title.
                    tvTitle.text = pt.customTitle
                } else {
                    tvTitle.text = pt.title
                }
            } ?: run {
                tvTitle.text = ""
            }

            val tmpImage = bean.publicTest?.customImages.let {
                // The order is customImages[0], then image, then an empty string. A null
                // publicTest also yields an empty string through the safe calls.
                if (it.isNullOrEmpty()) bean.publicTest?.image ?: "" else it[0]
            }

            val coverImage = tmpImage.let { image ->
                if (image.isNotEmpty()) {
                    // This calls convertImageUrl with a single size argument, unlike the two-size
                    // convertImageUrlEx used by the sibling providers.
                    val imageUrl = ImageUrlUtils.convertImageUrl(image, 480, 3)
                    ivPic.setOnThrottleClickListener {
                        onItemClick(bean)
                    }

                    // 长按预览图片
                    ivPic.setOnLongClickListener {
                        previewImage(imageUrl)
                        true
                    }

                    imageUrl
                } else {
                    ivPic.setOnThrottleClickListener { onItemClick(bean) }
                    // Clearing the listener keeps a recycled row from previewing the previous
                    // item's image.
                    ivPic.setOnLongClickListener(null)
                    image
                }
            }

            ivPic.loadImage(coverImage)

            // 默认点击事件
            root.setOnThrottleClickListener {
                onItemClick(bean)
            }

        }
    }
}
