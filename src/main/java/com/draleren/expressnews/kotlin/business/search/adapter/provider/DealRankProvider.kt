/*
 * Binds one ranked deal row in the search rank list. It loads the deal image, draws the rank badge
 * from the adapter position and dims expired deals. It then picks which price texts to show and
 * sets the margins and the card background. Every item-dependent view is set on each call, so a
 * recycled holder keeps nothing from an earlier deal.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchDealRankItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.parseBooleanOrNull
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.renvatec.model.deal.DealEntry
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R

/**
 * 好价优惠卡片
 */
class DealRankProvider : BaseItemProvider<Pair<Int, DealEntry>, DataBindingViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, DealEntry>, position: Int) {
        // Only a null binding returns early; a binding of any other type fails the cast instead of
        // being skipped.
        val binding = dbvh.binding as SearchDealRankItemBinding? ?: return
        val data = pair.second

        val picture = ImageUrlUtils.buildUrl(data.imgUrl, 320, 2)
        binding.icon.loadImage(picture)

        val rankInfoView = binding.rankInfo.root
        rankInfoView.visibility = View.VISIBLE
        // Positions 0 to 2 (ranks 1 to 3) get ic_sort_a and later ones get ic_sort_b; for example,
        // position 3 shows "4" on ic_sort_b.
        rankInfoView.setBackgroundResource(if ((position > 2)) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        rankInfoView.text = (position + 1).toString()

        // Only a parsed true counts as expired; false or null keeps full alpha and the plain
        // title.
        val isExpired: Boolean? = data.isExpired.parseBooleanOrNull()
        val alphaValue = if (true == isExpired) 0.4f else 1.0f
        val htmlText = if (true == isExpired) "[已过期] " + data.title else data.title

        binding.icon.alpha = alphaValue
        binding.titleText.alpha = alphaValue
        binding.price.alpha = alphaValue
        binding.listPrice.alpha = alphaValue
        binding.titleText.text = htmlText
        // Both price views are hidden first, so a deal with neither titleEx nor price shows no
        // price at all.
        binding.price.visibility = View.GONE
        binding.listPrice.visibility = View.GONE

        // titleEx takes precedence: when present it alone fills price and listPrice stays hidden,
        // even if price is set.
        if (!TextUtils.isEmpty(data.titleEx)) {
            binding.price.visibility = View.VISIBLE
            binding.price.text = data.titleEx
        } else if (!TextUtils.isEmpty(data.price)) {
            binding.price.visibility = View.VISIBLE
            binding.listPrice.visibility = View.VISIBLE

            binding.price.text = data.price
            // listPrice stays visible in this branch, so an empty listPrice is cleared rather than
            // hidden to drop recycled text.
            if (!TextUtils.isEmpty(data.listPrice)) {
                binding.listPrice.text = " " + data.listPrice + " "
            } else {
                binding.listPrice.text = ""
            }
        }

        binding.commentNum.text = data.nComment
        binding.upIcon.setGone()
        binding.upValue.setGone()

        val params = binding.root.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setHorizontalMargin(binding.root.viewDpToPx(15f))
        }
        // Only the first row gets the top background, so the rows join into one card with the
        // center rows below it.
        if (position == 0) {
            binding.root.setBackgroundResource(R.drawable.bg_search_rank_top)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_search_rank_center)
        }

    }

    override fun layout(): Int {
        return R.layout.search_deal_rank_item
    }

    override fun viewType(): Int {
        return 10108
    }
}
