/*
 * Binds a GuidePost into a grid card of view type 10117. Items that are not a post or article hide
 * the whole card. Every other bind first restores visibility, because holders are recycled, then
 * sets the like state, the type mark, the count of the post's sp entries, the image with its
 * aspect ratio, the title and the author. The like area gets a new PribeNexLikeClickListener on
 * each bind, built from the current item and holder.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexImage
import app.pribenex.PribeNexLikeClickListener
import app.format.NumberFormatUtils
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R

class PribeNexGridProvider : BaseItemProvider<Pair<Int, GuidePost>, DataBindingViewHolder>() {
    /**
     * Fixed at true, so the cleaned title built from title and description is used only when
     * isNotEmpty rejects the title.
     */
    private val preferPlainTitle = true

    override fun viewType(): Int {
        return 10117
    }

    override fun layout(): Int {
        return R.layout.griditem_sub_pribenex_item
    }

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, GuidePost>, position: Int) {
        val binding = dbvh.getBinding<GriditemSubPribenexItemBinding>() ?: return
        val data = pair.second
        // Returning early leaves every other view with whatever a previous item bound into it;
        // only the root is hidden.
        if (!data.isPostOrArticle()) {
            binding.root.visibility = View.GONE
            return
        }

        // Reset visibility for view recycling
        binding.root.visibility = View.VISIBLE

        binding.itemCheck.visibility = View.GONE
        binding.itemTagInfo.visibility = View.GONE
        binding.numberOfViews.visibility = View.GONE

        val likeTextView = binding.pribenexLike
        if (data.getStateCode() == 13 || data.getStateCode() == 4) {
            likeTextView.visibility = View.GONE
        } else {
            likeTextView.visibility = View.VISIBLE
            likeTextView.isChecked = data.getIsLike()
            // A count of zero or less shows empty text rather than 0.
            likeTextView.text =
                if (data.getLikeNum() > 0) NumberFormatUtils.formatCount(
                    data.getLikeNum()
                ) else ""
        }

        val markIcon = binding.itemMark
        // Guides show the article icon; posts and any other type use INVISIBLE, so the icon's
        // space stays reserved.
        if ("guide" == data.contentType) {
            markIcon.visibility = View.VISIBLE
            markIcon.setImageResource(R.drawable.icon_article_type)
        } else if ("post" == data.contentType) {
            markIcon.visibility = View.INVISIBLE
        } else {
            markIcon.visibility = View.INVISIBLE
        }

        val mlinkRl = binding.buyRl
        if (data.getSp() == null || data.getSp().isEmpty()) {
            mlinkRl.visibility = View.GONE
        } else {
            mlinkRl.visibility = View.VISIBLE
            binding.picPayIcon.text = data.getSp().size.toString()
        }

        val postImg = binding.pribenexImg
        // scaleRate is height over width: guides use a fixed 0.75, and a first image 600 wide and
        // 900 high gives 900 / 600 = 1.5.
        var scaleRate = 1f

        var url: String? = null
        if ("guide" == data.contentType) {
            scaleRate = 0.75f
            url = data.image?.url
        } else {
            val images = data.getImages()
            if (images == null || images.isEmpty()) {
                scaleRate = 1f
            } else {
                // Only the first image decides the URL and the ratio. The element must be a
                // PribeNexImage or the cast throws.
                val pribeNexImage = data.getImages()[0] as PribeNexImage
                url = pribeNexImage.url
                // A zero dimension falls back to a square ratio of 1 instead of a zero or infinite
                // one.
                if (pribeNexImage.getWidth() == 0 || pribeNexImage.getHeight() == 0) {
                    scaleRate = 1f
                } else {
                    scaleRate = pribeNexImage.getHeight().toFloat() / pribeNexImage.getWidth()
                }
            }
        }

        if (url != null && !url.isEmpty()) {
            url = ImageUrlUtils.getScaledUrl(url, 640, 0, 3)
            // When setAspectRatio returns true, the placeholder is shown and loading waits for a
            // posted task; otherwise the image loads at once.
            if (postImg.setAspectRatio(scaleRate)) {
                postImg.setImageResource(R.drawable.dealmoonshow_d)
                // Load once the new aspect ratio has been laid out
                postImg.post(Runnable { postImg.loadImage(url) })
            } else {
                postImg.loadImage(url)
            }
        } else {
            // Without a URL the ratio and a placeholder are still set, so a recycled card does not
            // keep the previous item's image.
            postImg.setAspectRatio(scaleRate)
            postImg.setImageResource(R.drawable.deal_placeholder)
        }

        // Title: the full title when present, else text built from title and description
        val titleTextView = binding.pribenexDescription
        if (preferPlainTitle && isNotEmpty(data.title)) {
            titleTextView.text = data.title
            // A plain title may use any number of lines; the cleaned fallback is limited to two.
            titleTextView.maxLines = Int.Companion.MAX_VALUE
        } else {
            titleTextView.text = UgcUtils.cleanTitle(
                data.title,
                data.getDescription()
            )
            titleTextView.maxLines = 2
        }

        val author = data.getAuthor()
        binding.userIcon.bindUser(author)
        // bindUser receives the author even when it is null; only the name falls back to empty
        // text.
        binding.userName.text = if (author != null) author.getName() else ""

        binding.pribenexLikeLayout.setOnClickListener(
            PribeNexLikeClickListener(
                mContext, data, dbvh, null
            )
        )
    }
}
