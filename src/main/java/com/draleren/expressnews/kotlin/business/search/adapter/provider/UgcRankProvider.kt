/*
 * Binds one ranked post or guide row in the search rank list. The isPost flag drives the layout:
 * it picks the image source, which of the two image views is shown, and whether a view count or a
 * like button appears. The row then shows the author's avatar and name, plus the same rank badge,
 * margins and card background as the other rank rows.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchUgcRankItemBinding
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.renvatec.model.guide.GuidePost
import image.ImageUrlUtils
import app.format.NumberFormatUtils
import uk.co.com.belvonor.android.R

/**
 * 内容/好文优惠卡片
 */
class UgcRankProvider : BaseItemProvider<Pair<Int, GuidePost>, DataBindingViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, GuidePost>, position: Int) {
        val binding = dbvh.binding as SearchUgcRankItemBinding? ?: return
        val data = pair.second

        // Posts use the first entry of their image list and others use their single image; a null
        // or empty list, or a missing image, gives a null URL.
        val imgUrl = if (data.isPost) {
            data.images?.takeIf { it.isNotEmpty() }?.getOrNull(0)?.url
        } else {
            data.image?.url
        }
        val picture = ImageUrlUtils.buildUrlWithFormat(imgUrl, 480, 0, 3)

        // Exactly one of the two image views is visible, matching the item kind, so a recycled row
        // never shows both.
        if (data.isPost) {
            binding.postIcon.loadImage(picture)
            binding.postIcon.visibility = View.VISIBLE
            binding.guideIcon.visibility = View.GONE
        } else {
            binding.guideIcon.loadImage(picture)
            binding.guideIcon.visibility = View.VISIBLE
            binding.postIcon.visibility = View.GONE
        }

        val rankInfoView = binding.rankInfo.root
        rankInfoView.visibility = View.VISIBLE
        // Positions 0 to 2 use ic_sort_a and later positions use ic_sort_b; position 0 shows "1".
        rankInfoView.setBackgroundResource(if ((position > 2)) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        rankInfoView.text = (position + 1).toString()

        // cleanTitle receives both the title and the description, and its result goes to subtitle.
        binding.subtitle.text = UgcUtils.cleanTitle(data.title, data.description)
        // Non-posts show the formatted view count. Posts show the like button instead, checked
        // from isLike and labelled with likeNum.
        if (!data.isPost) {
            binding.countText.text = NumberFormatUtils.formatCount(data.viewNum)
            binding.countText.visibility = View.VISIBLE
            binding.followButton.visibility = View.GONE
        } else {
            binding.countText.visibility = View.GONE
            binding.followButton.visibility = View.VISIBLE
            binding.followButton.isChecked = data.isLike
            binding.followButton.text = data.likeNum.toString()
        }
        val author = data.author
        binding.avatar.bind(author)
        // titleText carries the author name rather than the item title and takes null when there
        // is no author.
        binding.titleText.text = author?.name

        val params = binding.root.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setHorizontalMargin(binding.root.viewDpToPx(15f))
        }
        // Only the first row gets the top background so the rows read as one card.
        if (position == 0) {
            binding.root.setBackgroundResource(R.drawable.bg_search_rank_top)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_search_rank_center)
        }

    }

    override fun layout(): Int {
        return R.layout.search_ugc_rank_item
    }

    override fun viewType(): Int {
        return 10110
    }
}
