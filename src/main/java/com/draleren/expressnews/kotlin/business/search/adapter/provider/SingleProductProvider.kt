/*
 * Binds a SingleProductDetail into a product card of view type 10115. convert sets the image,
 * prices, store and title, resets several optional views to GONE, and then calls
 * bindProductDetails. That method fills the discount line, the rank number or view count, and the
 * award image according to listType. listType and hotRankLimit are public and are read on each
 * bind, so a change reaches only cards bound afterwards. bindDiscountDesc reads the adapter's item
 * list to match a card's discount line with its neighbour's.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SingleProductDetail
import datetime.DateFormatUtils
import uk.co.com.belvonor.android.R

class SingleProductProvider : BaseItemProvider<Pair<Int, SingleProductDetail>, DataBindingViewHolder>() {
    /**
     * "hot" shows rank numbers and view counts, "new" shows the published time, and any other
     * value shows neither.
     */
    var listType = "hot"
    /**
     * Zero-based positions up to this value get a rank number, so the default 9 numbers the first
     * ten items 1 to 10.
     */
    var hotRankLimit = 9
    /**
     * Never changed here, so a view count shows only when it is above zero.
     */
    private var viewNumThreshold = 0
    override fun viewType(): Int {
        return 10115
    }

    override fun layout(): Int {
        return R.layout.singleproduct_recycler_item
    }

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, SingleProductDetail>, position: Int) {
        val binding = dbvh.getBinding<SingleproductRecyclerItemBinding>() ?: return
        // The adapter position, not the position parameter, drives both the rank numbers and the
        // neighbour lookup in mData.
        val adapterPos = dbvh.bindingAdapterPosition
        val productInfo = pair.second

        // Reset visibility for views reused in RecyclerView
        binding.viewPoint.visibility = View.GONE
        val url =
            ImageUrlUtils.getSizedUrl(productInfo.imgUrl, 480, 2)
        ImageLoader.loadWithPlaceholder(
            mContext,
            R.drawable.dealmoonshow_d,
            binding.sppic,
            url
        )
        val originalPrice = productInfo.originalPrice
        val dealPrice = productInfo.discountPrice
        // With no deal price, the main price shows the original price and the second line is GONE;
        // with one, the main price shows the deal price and the second line the original. For
        // example, a discount of £19.99 and an original of £29.99 show £19.99 and £29.99. A
        // missing original price leaves its slot INVISIBLE, keeping its space.
        if (dealPrice == null || dealPrice.isEmpty()) {
            binding.llPricelayout.visibility = View.GONE
            if (isNotEmpty(originalPrice)) {
                binding.tvDisneyprice.visibility = View.VISIBLE
                binding.tvDisneyprice.text =
                    productInfo.originalCurrencyType + originalPrice
            } else {
                binding.tvDisneyprice.visibility = View.INVISIBLE
            }
        } else {
            binding.tvDisneyprice.visibility = View.VISIBLE
            binding.tvDisneyprice.text =
                productInfo.discountCurrencyType + dealPrice
            if (isNotEmpty(originalPrice)) {
                binding.llPricelayout.visibility = View.VISIBLE
                binding.llPricelayout.text = (productInfo.originalCurrencyType
                        + originalPrice)
            } else {
                binding.llPricelayout.visibility = View.INVISIBLE
            }
        }
        binding.tvShopname.text = productInfo.storeName

        binding.tvTitle.text = productInfo.getDisplayTitle()
        // TextView.textSize is in sp, so every title is 16sp whatever the layout sets.
        binding.tvTitle.textSize = 16f

        // These views are hidden on every bind; bindProductDetails may show tvCode and vhSpreadNum
        // again.
        binding.webPriceText.visibility = View.GONE
        binding.vhSpreadNum.visibility = View.GONE
        binding.viewIsad.visibility = View.GONE
        binding.viewIsRise.visibility = View.GONE
        binding.ivDealPrice.visibility = View.GONE
        binding.rankBoxLayout.tvCode.visibility = View.GONE

        // bind product details (discount, rank, view count, award)
        bindProductDetails(binding, adapterPos, productInfo)
    }

    private fun bindProductDetails(
        binding: SingleproductRecyclerItemBinding,
        position: Int,
        productInfo: SingleProductDetail
    ) {
        // Discount description
        binding.itemDiscountDesc.visibility = View.GONE
        bindDiscountDesc(binding.itemDiscountDesc, position, productInfo.discountDescCn)
        binding.tvShopname.visibility = View.VISIBLE

        // Rank display (hot list mode)
        if ("hot" == listType) {
            val tvCode = binding.rankBoxLayout.tvCode
            // Position 3 shows rank 4; with the default limit, position 10 and beyond show none.
            if (position > hotRankLimit) {
                tvCode.visibility = View.GONE
            } else {
                tvCode.visibility = View.VISIBLE
                tvCode.text = (position + 1).toString()
            }

            // View count ("N人感兴趣")
            val viewNumTextView = binding.vhSpreadNum
            if (productInfo.viewNum > viewNumThreshold) {
                viewNumTextView.visibility = View.VISIBLE
                viewNumTextView.text = (DateFormatUtils.formatCount(productInfo.viewNum)
                        + "人感兴趣")
            } else {
                viewNumTextView.visibility = View.GONE
            }
        } else if ("new" == listType) {
            binding.rankBoxLayout.tvCode.visibility = View.GONE
            DateFormatUtils.showPublishedTime(
                binding.vhSpreadNum, productInfo.publishedTime, mContext
            )
        } else {
            binding.rankBoxLayout.tvCode.visibility = View.GONE
            binding.vhSpreadNum.visibility = View.GONE
        }

        // Award image
        val awardImageView = binding.imgTop
        // Reads the visibility set just above, so a card never shows both a rank number and an
        // award; this check must stay after the rank branch.
        if (binding.rankBoxLayout.tvCode.visibility == View.GONE) {
            AwardImageHelper.bindAwards(awardImageView, productInfo.awards)
        } else {
            awardImageView.visibility = View.GONE
        }
        binding.tagDescText.visibility = View.GONE
    }

    /**
     * With a SingleProductDetail neighbour, the line hides only when both texts are empty, so an
     * empty line at position 4 stays visible when position 5 has text. With no neighbour, such as
     * a last item at an even position, only the item's own text decides.
     */
    private fun bindDiscountDesc(textView: TextView, position: Int, desc: String) {
        textView.text = desc
        // Neighbouring item: the next one for even positions, the previous one for odd
        val adjacent: Any? = if (position % 2 == 0) {
            // Positions 0 and 1, 2 and 3 and so on form pairs; the bounds checks give null past
            // either end of mData.
            if (position + 1 < mData.size) mData[position + 1].second else null
        } else {
            if (position - 1 >= 0) mData[position - 1].second else null
        }
        if (adjacent is SingleProductDetail) {
            if (!isNotEmpty(desc) && !isNotEmpty(adjacent.discountDescCn)) {
                setGone(textView)
            } else {
                setVisible(textView)
            }
        } else if (isNotEmpty(desc)) {
            setVisible(textView)
        } else {
            setGone(textView)
        }
    }
}
