/*
 * Binds a GuidePost into a staggered two-column card of view type 10201. It sizes the card and
 * picture, loads the cover, and fills in title, author and like state. Guide posts get a fixed 4:3
 * picture box and a type icon. Other posts use their first image's height-to-width ratio, or a
 * square box when that size is not positive. The like view is hidden for state codes 13 and 4, and
 * otherwise shows a formatted count.
 */
package com.draleren.expressnews.kotlin.business.commonui.adapter.provider

import android.app.Activity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBinding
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

class ArticleStaggeredItemProvider : BaseItemProvider<Pair<Int, GuidePost>, DataBindingViewHolder>() {
    /**
     * Worked out once on first use. If ScreenUtils.getScreenWidth() is 1080 and SizeUtils.dp2px(6f) is 18, the width is (1080 -
     * 54) / 2 = 513.
     */
    private val columnWidthLazy = lazy { (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6f) * 3) / 2 }
    private val columnWidth: Int
        get() = columnWidthLazy.value

    private val imageRatio = 0.75f
    /**
     * Shared across binds, so it is reset to 1 before each non-guide item sets it. Guide items
     * never read it.
     */
    private var imageAspectRatio = 1f

    override fun convert(dbvh: DataBindingViewHolder, t: Pair<Int, GuidePost>, position: Int) {
        // If the holder yields no binding, the whole bind is skipped.
        dbvh.getBinding<ViewCommonArticleStaggeredItemBinding>()?.run {
            val model = t.second
            //设置布局的宽
            itemLayout.layoutParams.width = columnWidth
            var cover = ""

            if (model.contentType == "guide") {
                setVisible(ivType)
                cover = model.image?.url ?: ""
                //设置图片显示区域的宽高
                ivPicture.layoutParams.also {
                    it.width = columnWidth
                    // With a 513 px column the box is 384 px tall, because 513 × 0.75 = 384.75
                    // truncates.
                    it.height = (columnWidth * imageRatio).toInt()
                }
            } else {
                setGone(ivType)
                imageAspectRatio = 1f
                cover = model.images?.getOrNull(0)?.let { image ->
                    if (image.width > 0 && image.height > 0) {
                        // A 800x1200 image gives 1.5, so the height is 769. If the size is not
                        // positive, the ratio is 1.
                        imageAspectRatio = image.height.toFloat() / image.width
                    }
                    image.url
                } ?: ""
                //设置图片显示区域的宽高
                ivPicture.layoutParams.also {
                    it.width = columnWidth
                    it.height = (columnWidth * imageAspectRatio).toInt()
                }
            }
            // The cover is empty when the post has no image, and it is still passed to the
            // converter and the loader.
            val url = ImageUrlUtils.convertImageUrlEx(cover, 640, 0, 3)
            ivPicture.loadImage(target = url)
            tvTitle.text = UgcUtils.cleanTitle(model.title, model.description)
            authorView.setUser(model.author)
            tvAuthorName.text = model.author.name
            tvPraiseCount.isChecked = model.isLike
            if (model.stateCode == 13 || model.stateCode == 4) {
                setGone(tvPraiseCount)
            } else {
                setVisible(tvPraiseCount)
                // A count of zero or less shows no text rather than 0.
                tvPraiseCount.text = if (model.likeNum > 0) NumberFormatUtils.formatCount(model.likeNum) else ""
            }
            // mContext is cast to Activity, so the adapter must be built with an Activity context.
            // A new listener is created on each bind and carries the current model and holder.
            tvPraiseCount.setOnClickListener(PribeNexLikeClickListener(mContext as Activity, model, dbvh, "evaluation_city"))
        }
    }

    override fun viewType(): Int {
        return 10201
    }

    override fun layout(): Int {
        return R.layout.view_common_article_staggered_item
    }
}
