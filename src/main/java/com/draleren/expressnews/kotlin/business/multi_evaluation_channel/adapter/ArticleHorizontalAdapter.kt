/*
 * Binds guide posts into fixed-size square cards for a horizontal list. On each bind it sizes the
 * card from the screen width and picks a cover image by content type. It then fills in the title
 * and author, and shows or hides the like count based on the state code. Liking is handled by a
 * click listener built on each bind from the host Activity, the post and the holder.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.app.Activity
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewCommonArticleHItemBinding
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.renvatec.model.guide.GuidePost
import image.ImageUrlUtils
import app.format.NumberFormatUtils
import app.pribenex.PribeNexLikeClickListener
import uk.co.com.belvonor.android.R

class ArticleHorizontalAdapter(dataList: List<GuidePost>? = null) :
    BaseQuickAdapter<GuidePost, DataBindingViewHolder>(
        R.layout.view_common_article_h_item,
        dataList
    ) {

    /**
     * Computed once, on first use, from the screen width minus three 6dp gaps. The result is
     * divided by 5 before being doubled, so integer division truncates first: a 1080px screen at
     * 3x density gives (1080 - 54) / 5 * 2 = 205 * 2 = 410px.
     */
    private val itemSize: Int by lazy {
        (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6f) * 3) / 5 * 2
    }

    override fun convert(holder: DataBindingViewHolder, bean: GuidePost) {
        val binding = holder.binding as ViewCommonArticleHItemBinding? ?: return
        binding.layoutItem.layoutParams.width = itemSize
        binding.ivPicture.layoutParams.apply {
            width = itemSize
            height = itemSize
        }
        // Guide posts show the type badge and use their single image. Other types hide the badge
        // and use the first entry of the images list. Either way a missing image falls back to an
        // empty URL.
        val imageUrl = if (bean.contentType == "guide") {
            binding.ivType.setVisible()
            bean.image?.url ?: ""
        } else {
            binding.ivType.setGone()
            if (!bean.images.isNullOrEmpty()) bean.images[0]?.url ?: "" else ""
        }
        val convertImageUrl =
            ImageUrlUtils.convertImageUrlEx(imageUrl, 640, 0, 3)
        binding.ivPicture.loadImage(convertImageUrl)
        binding.tvTitle.text = UgcUtils.cleanTitle(bean.title, bean.description)
        binding.authorView.setUser(bean.author)
        binding.tvAuthorName.text = bean.author.name

        binding.tvPraiseCount.isChecked = bean.isLike
        // 状态码为 13 或 4 时不显示点赞数
        if (bean.stateCode == 13 || bean.stateCode == 4) {
            binding.tvPraiseCount.setGone()
        } else {
            binding.tvPraiseCount.setVisible()
            val displayString =
                if (bean.likeNum > 0) NumberFormatUtils.formatCount(bean.likeNum) else ""
            binding.tvPraiseCount.text = displayString
        }
        // The Activity cast throws if the adapter's context is not an Activity.
        binding.tvPraiseCount.setOnClickListener(
            PribeNexLikeClickListener(
                mContext as Activity, bean, holder, "evaluation"
            )
        )
    }

}
