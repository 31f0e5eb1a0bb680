/*
 * Binds one ranked special-price product row in the search rank list. It loads the image, draws
 * the rank badge, chooses between discount price, original price or a discount description, and
 * shows an interest count only above a stored threshold. The threshold comes from preferences once
 * and is reused for every later row.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchSpRankItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setInvisible
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.more.set.AppPrefs
import datetime.DateFormatUtils
import image.ImageUrlUtils
import app.deal.model.SingleProductDetail
import uk.co.com.belvonor.android.R

/**
 * 特价卡片
 */
class SpecialPriceRankProvider : BaseItemProvider<Pair<Int, SingleProductDetail>, DataBindingViewHolder>() {

    /**
     * Read lazily from AppPrefs on the first convert call, so mContext must be set by then; the
     * value is kept for this provider's lifetime.
     */
    private val viewThreshold by lazy {
        AppPrefs.getInterestNumShowThreshold(mContext)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, SingleProductDetail>, position: Int) {
        val binding = dbvh.binding as SearchSpRankItemBinding? ?: return
        val data = pair.second

        val picture = ImageUrlUtils.buildUrl(data.imgUrl, 480, 2)
        binding.icon.loadImage(picture)

        val rankInfoView = binding.rankInfo.root
        rankInfoView.visibility = View.VISIBLE
        // Positions 0 to 2 (ranks 1 to 3) use ic_sort_a and position 3 onward uses ic_sort_b, with
        // the text one above the position.
        rankInfoView.setBackgroundResource(if ((position > 2)) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        rankInfoView.text = (position + 1).toString()

        binding.titleText.text = data.displayTitle

        val price: String = data.originalPrice
        val discount: String = data.discountPrice
        // Each price is shown with its own currency prefix. For example, with currency "$",
        // originalPrice "99" and discountPrice "", price shows "$99" and listPrice is gone. With
        // discountPrice "79" as well, price shows "$79" and listPrice shows "$99". With a discount
        // but no original price, listPrice is invisible and keeps its space.
        if (price.isNotEmpty() || discount.isNotEmpty()) {
            if (TextUtils.isEmpty(discount)) {
                binding.listPrice.setGone()
                if (!TextUtils.isEmpty(price)) {
                    binding.price.setVisible()
                    binding.price.text = (data.originalCurrencyType + price)
                } else {
                    binding.price.setInvisible()
                }
            } else {
                binding.price.setVisible()
                binding.price.text = (data.discountCurrencyType + discount)
                if (!TextUtils.isEmpty(price)) {
                    binding.listPrice.setVisible()
                    binding.listPrice.text = (data.originalCurrencyType + price)
                } else {
                    binding.listPrice.setInvisible()
                }
            }
        } else if (data.discountDescCn.isNotEmpty()) {
            binding.listPrice.setGone()
            binding.price.setVisible()
            binding.price.text = data.discountDescCn
        } else {
            // Nothing to show: price turns invisible so its space is kept, and its text is cleared
            // to drop recycled content.
            binding.listPrice.setGone()
            binding.price.setInvisible()
            binding.price.text = ""
        }
        binding.storeName.text = data.storeName

        // The comparison is strict, so a viewNum equal to the threshold hides the count.
        if (data.viewNum > viewThreshold) {
            binding.viewNum.setVisible()
            val txt: String = DateFormatUtils.formatCount(data.viewNum) + "人感兴趣"
            binding.viewNum.text = txt
        } else {
            binding.viewNum.setGone()
        }

        binding.viewNum.isVisible = data.viewNum > viewThreshold
        binding.upIcon.setGone()
        binding.upValue.setGone()

        val params = binding.root.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setHorizontalMargin(binding.root.viewDpToPx(15f))
        }
        // Only position 0 gets the top background; the "see all" row supplies the bottom one.
        if (position == 0) {
            binding.root.setBackgroundResource(R.drawable.bg_search_rank_top)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_search_rank_center)
        }

    }

    override fun layout(): Int {
        return R.layout.search_sp_rank_item
    }

    override fun viewType(): Int {
        return 10109
    }
}
