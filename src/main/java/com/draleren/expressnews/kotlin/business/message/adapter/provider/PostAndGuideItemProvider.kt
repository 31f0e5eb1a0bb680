/*
 * Binds a user-post MessageBean, registered under the TYPE_POST ordinal, to its row layout. Title,
 * author, view count and comment count come from bean.post. When post is null, each of these views
 * is reset to an empty or zero value, so a reused row shows nothing stale. The first post image,
 * if any, becomes the cover: a click goes to onItemClick and a long-press previews the resized
 * URL.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import app.format.NumberFormatUtils
import image.ImageUrlUtils
import message.MessageBean
import message.MessageType
import uk.co.com.belvonor.android.R

/**
 * 用户发布的攻略消息Item
 */
class PostAndGuideItemProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {

    override fun viewType(): Int = MessageType.TYPE_POST.ordinal

    override fun layout(): Int = R.layout.item_view_topic_v2_post_and_guide_layout

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {

        val binding = dvh.binding as ItemViewTopicV2PostAndGuideLayoutBinding?
        binding?.run {

            // The date text is assigned even when empty; visibility alone decides whether it takes
            // up space.
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.setVisible()
            } else {
                tvDateStr.setGone()
            }
            tvDateStr.text = bean.dateFormatStr


            // 据接口设置内容
            bean.post?.also { post ->
                if (post.title.isNotEmpty()) {
                    // An empty title falls back to description, which is shown as is even if it is
                    // also empty.
                    tvTitle.text = post.title
                } else {
                    tvTitle.text = post.description
                }

                // 分享者
                authorView.setAvatar(post.author)
                // A null author gives an empty name and passes null to setAvatar.
                tvAuthorName.text = post.author?.name ?: ""

                // 阅读数
                tvViewNum.text = NumberFormatUtils.formatCount(post.viewNum)
                // 评论数
                tvCommentNum.text = NumberFormatUtils.formatCount(post.commentNum)
            } ?: kotlin.run {
                // These defaults mirror the non-null branch field for field, with the counts shown
                // as a literal "0".
                tvTitle.text = ""
                // 分享者
                authorView.setAvatar(null)
                tvAuthorName.text = ""
                // 阅读数
                tvViewNum.text = "0"
                // 评论数
                tvCommentNum.text = "0"
            }

            // This uses let, not ?.let, so a null post and a null image list both reach
            // isNullOrEmpty and yield an empty string.
            val tmpImage = bean.post?.images.let {
                if (it.isNullOrEmpty()) "" else it[0].url
            }

            val coverImage = tmpImage.let { image ->
                if (image.isNotEmpty()) {
                    val imageUrl = ImageUrlUtils.convertImageUrlEx(image, 480, 480, 3)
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
                    // Removing the long-press listener keeps a recycled row from previewing an
                    // earlier post's image.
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
