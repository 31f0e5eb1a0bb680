/*
 * Fills a hot-topic row from the bean's nested hotSp. The date line is shown only when present,
 * the title prefers customTitle, and the picture comes from the custom images or else the cover
 * URL. The picture URL is rewritten with convertImageUrlEx, not with the convertImageUrl the other
 * providers use. Taps on the picture or the row go to onItemClick.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2HotSpLayoutBinding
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

class HotSpTopicItemProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_hot_sp_layout
    }

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {
        dvh.getBinding<ItemViewTopicV2HotSpLayoutBinding?>()?.run {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.setVisible()
            } else {
                tvDateStr.setGone()
            }
            tvDateStr.text = bean.dateFormatStr

            // run yields Unit here, so the ?: branch that blanks the title runs only when hotSp is
            // null.
            bean.hotSp?.run {
                if (this.customTitle.isNotEmpty()) {
                    tvTitle.text = this.customTitle
                } else {
                    tvTitle.text = this.title
                }
            } ?: run {
                tvTitle.text = ""
            }
            // 没有自定义图片 就获取网络地址
            var customImagesList = bean.hotSp?.customImages
            var imageUrl = ""
            if (!customImagesList.isNullOrEmpty()) {
                imageUrl = customImagesList[0]
            } else {
                // A null hotSp or null coverUrl leaves the URL empty, which leads to the branch
                // that removes the picture's listeners.
                imageUrl = bean.hotSp?.coverUrl ?: ""
            }
            if (imageUrl.isNotEmpty()) {
                // The long-press preview below reads this converted URL, not the raw one.
                imageUrl = ImageUrlUtils.convertImageUrlEx(imageUrl, 300, 200, 2, true)
                ivPic.setOnThrottleClickListener {
                    onItemClick(bean)
                }
                ivPic.setOnLongClickListener {
                    previewImage(imageUrl)
                    true
                }
            } else {
                // Recycled views may keep listeners from a previous bean with a picture, so they
                // are cleared here.
                ivPic.setOnClickListener(null)
                ivPic.setOnLongClickListener(null)
                ivPic.isClickable = false
                ivPic.isLongClickable = false
            }
            ivPic.loadImage(target = imageUrl)
            root.setOnThrottleClickListener {
                onItemClick(bean)
            }
        }
    }

    override fun viewType(): Int {
        return MessageType.TYPE_HOT_SP.ordinal
    }
}
