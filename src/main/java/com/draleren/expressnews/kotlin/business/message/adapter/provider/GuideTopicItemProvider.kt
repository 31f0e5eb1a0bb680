/*
 * Fills a guide row from the bean's nested guide. It sets the date line, the title with the custom
 * title preferred, the author's avatar and name, formatted view and comment counts, and a picture.
 * When guide is null, every field is reset to a blank state, so a recycled row shows nothing from
 * its previous bean. Taps on the picture or the row go to onItemClick, and long-pressing a picture
 * shows a debug preview.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import app.format.NumberFormatUtils
import image.ImageUrlUtils
import message.MessageBean
import message.MessageType
import uk.co.com.belvonor.android.R

/**
 * @className: GuideTopicItemProvider
 */
class GuideTopicItemProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_post_and_guide_layout
    }

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {
        dvh.getBinding<ItemViewTopicV2PostAndGuideLayoutBinding?>()?.run {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.setVisible()
            } else {
                tvDateStr.setGone()
            }
            tvDateStr.text = bean.dateFormatStr

            // The block ends in an assignment, so run yields Unit and the ?: branch runs only when
            // guide is null.
            bean.guide?.run {
                if (this.customTitle.isNotEmpty()) {
                    tvTitle.text = this.customTitle
                } else {
                    tvTitle.text = this.title
                }
                avatarView.setAvatar(this.author)
                // A missing author gives an empty name, while setAvatar receives the author as is,
                // null included.
                tvAuthorName.text = this.author?.name ?: ""

                tvViewNum.text = NumberFormatUtils.formatCount(this.viewNum)
                tvCommentNum.text = NumberFormatUtils.formatCount(this.commentNum)

            } ?: run {
                tvTitle.text = ""
                avatarView.setAvatar(null)
                tvAuthorName.text = ""
                // The fallback counts are the literal "0" and do not go through formatCount.
                tvViewNum.text = "0"
                tvCommentNum.text = "0"
            }

            // 没有自定义图片 就获取网络地址
            var customImagesList = bean.guide?.customImages
            var imageUrl = ""
            if (!customImagesList.isNullOrEmpty()) {
                // Unlike the activity row, the fallback is guide.image.url, not a list; a null
                // guide yields an empty URL and leaves the picture non-clickable.
                imageUrl = customImagesList[0]
            } else {
                imageUrl = bean.guide?.image?.url ?: ""
            }
            if (imageUrl.isNotEmpty()) {
                // 480,3
                imageUrl = ImageUrlUtils.convertImageUrl(imageUrl, 480, 3)
                ivPic.setOnThrottleClickListener {
                    onItemClick(bean)
                }
                ivPic.setOnLongClickListener {
                    previewImage(imageUrl)
                    true
                }
            } else {
                // Clears listeners that a recycled view may still hold from a bean that had a
                // picture.
                ivPic.setOnClickListener(null)
                ivPic.setOnLongClickListener(null)
                ivPic.isClickable = false
                ivPic.isLongClickable = false
            }
            ivPic.loadImage(imageUrl)
            root.setOnThrottleClickListener {
                onItemClick(bean)
            }
        }
    }

    override fun viewType(): Int {
        return MessageType.TYPE_GUIDE.ordinal
    }
}
