/*
 * Feeds a RecyclerView with a ranking list that mixes product rows and deal rows. getItemCount and
 * getItemViewType work out the row layout from the sizes of products and deals. onCreateViewHolder
 * picks one of two bindings by view type, and onBindViewHolder maps a row position back to an
 * index in the matching list before bindProductItem or bindDealItem fills the shared row layout.
 * Which sections of that layout show is fixed once per holder, by view type and categoryPath,
 * while price visibility is reset on every bind. Taps on either row kind go to clickListener with
 * the adapter position.
 */
package com.draleren.expressnews.rank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemRankListBinding
import com.belvonor.android.databinding.ItemRankListMoreBinding
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper
import com.renvatec.model.deal.DealEntry
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SingleProductDetail
import uk.co.com.belvonor.android.R

/**
 * Rows are up to three products and a "more" row when products exist, then every deal in list order.
 */
class RankListAdapter(
    private val context: Context,
    val categoryPath: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_PRODUCT = 0
        const val TYPE_MORE = 1
        const val TYPE_DEAL = 2
    }

    /**
     * Both lists are plain properties, so replacing one does not notify the RecyclerView; a notify
     * call has to follow, since every deal row's position depends on the product count.
     */
    var deals: List<DealEntry> = mutableListOf()
    var products: List<SingleProductDetail> = mutableListOf()

    /**
     * Writable only through setOnRankItemClickListener; it is read when a row is tapped, not when
     * it is bound, so a later replacement still receives taps on rows already shown.
     */
    var clickListener: RankItemListener? = null
        private set

    fun setOnRankItemClickListener(rankItemListener: RankItemListener?) {
        this.clickListener = rankItemListener
    }

    /**
     * Caps product rows at three, so 2 products give 2 rows and 7 products give 3.
     */
    private fun productRowCount(): Int = minOf(products.size, 3)

    override fun getItemCount(): Int {
        var count = 0
        if (products.isNotEmpty()) {
            // One row per product, at most three, plus the "more" row. With 5 products and
            // 10 deals the count is 14.
            count += productRowCount() + 1
        }
        if (deals.isNotEmpty()) {
            count += deals.size
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // With products, the first rows (at most three) are products, then the "more" row; deals follow
        if (products.isEmpty()) {
            // Positions outside 0 until itemCount return -1 instead of a real type.
            return if (0 <= position && itemCount > position) TYPE_DEAL else -1
        }

        return when {
            position < productRowCount() -> TYPE_PRODUCT
            position == productRowCount() -> TYPE_MORE
            // With 5 products, positions 0 to 2 are products, 3 is "more", and 4 onward are deals.
            productRowCount() + 1 <= position && itemCount > position -> TYPE_DEAL
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Products come first, so the row position is also the index into products.
            TYPE_PRODUCT -> bindProductItem(
                holder as RankItemViewHolder,
                position,
                products[position]
            )
            TYPE_MORE -> {
                // the "more" row has no data to bind
            }
            else -> {
                // Deal rows start after the product/"more" rows, so with three or more products,
                // position 4 binds deals[0].
                val dealPosition: Int = if (products.isNotEmpty()) position - (productRowCount() + 1) else position
                bindDealItem(
                    holder as RankItemViewHolder,
                    position,
                    dealPosition,
                    deals[dealPosition]
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the "more" row has its own layout; product and deal rows share ItemRankListBinding
        // and differ only through the viewType passed to the holder.
        return if (viewType == TYPE_MORE) {
            val binding = ItemRankListMoreBinding.inflate(LayoutInflater.from(context), parent, false)
            RankItemMoreViewHolder(binding)
        } else {
            val binding = ItemRankListBinding.inflate(LayoutInflater.from(context), parent, false)
            RankItemViewHolder(binding, viewType)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindProductItem(holder: RankItemViewHolder, position: Int, item: SingleProductDetail) {
        holder.binding.run {
            // Recycled holders may still have the price hidden from an earlier item, so it is made
            // visible again before the checks below.
            txtPrice.visibility = View.VISIBLE

            val dealImg = ImageUrlUtils.getSizedUrl(item.imgUrl, 300, 2)
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, imgPic, dealImg)

            AwardImageHelper.bindAwards(imgAward, item.awards)

            // With a discount, both prices show and the original is struck through; without one,
            // only the original price shows, and no price shows when that is also empty.
            if (item.discountPrice.isNotEmpty()) {
                txtOriginalPrice.visibility = View.VISIBLE
                txtPrice.text = item.discountCurrencyType + item.discountPrice
                txtOriginalPrice.text = item.originalCurrencyType + item.originalPrice
                txtOriginalPrice.paintFlags = txtOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                txtOriginalPrice.visibility = View.GONE

                if (item.originalPrice.isNullOrEmpty()) {
                    txtPrice.visibility = View.GONE
                } else {
                    txtPrice.text = item.originalCurrencyType + item.originalPrice
                }
            }

            txtTitle.text = item.displayTitle

            // The listener captures the position and item at bind time.
            holder.binding.root.setOnThrottleClickListener {
                clickListener?.onShopClicked(position, item)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDealItem(
        holder: RankItemViewHolder,
        position: Int,
        dealPosition: Int,
        item: DealEntry
    ) {
        holder.binding.run {
            root.setOnThrottleClickListener {
                clickListener?.onDealClicked(position, item)
            }

            // The title joins prefix, titleEx or price, and title. Prefix "Hot", empty titleEx,
            // price "$5" and title "Shoes" give "Hot：$5 Shoes".
            val sb = StringBuilder()
            if (item.titlePrefix.isNotEmpty()) {
                sb.append(item.titlePrefix)
                // "：" is added only when the prefix's first "：" is not its last character, so a
                // prefix that already ends with it is not doubled.
                if (item.titlePrefix.indexOf("：") != (item.titlePrefix.length - 1)) {
                    sb.append("：")
                }
            }

            if (item.titleEx.isNotEmpty()) {
                sb.append(item.titleEx)
            } else if (!TextUtils.isEmpty(item.price)) {
                sb.append(item.price)
            }
            if (item.title.isNotEmpty()) {
                sb.append(" ")
                sb.append(item.title)
            }
            txtTitle.text = sb

            txtStore.text = item.store

            txtUpValue.text = item.positionUpValue.toString()

            val dealImg = ImageUrlUtils.getSizedUrl(item.imgUrl, 320, 2)
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, imgPic, dealImg)

            // Deals at index 0 to 9 (ranks 1 to 10) get the ic_sort_a badge and later ones get
            // ic_sort_b; the shown rank is the index plus one.
            if (dealPosition <= 9) {
                layoutRank.txtRank.setBackgroundResource(R.drawable.ic_sort_a)
            } else {
                layoutRank.txtRank.setBackgroundResource(R.drawable.ic_sort_b)
            }
            layoutRank.txtRank.text = (dealPosition + 1).toString()
        }
    }

    /**
     * Sets visibility once at creation. Product rows show the price block and hide the trending
     * info and rank badge. Deal rows hide the price and show the up-value only when categoryPath
     * is "dealTrending". Holders are pooled by view type, so a recycled holder keeps the layout of
     * its own kind.
     */
    inner class RankItemViewHolder(
        val binding: ItemRankListBinding,
        itemType: Int
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.run {
                llPrice.visibility = View.VISIBLE
                rlTrendingInfo.visibility = View.VISIBLE
                layoutRank.root.visibility = View.VISIBLE

                if (itemType == TYPE_PRODUCT) {
                    rlTrendingInfo.visibility = View.GONE
                    layoutRank.root.visibility = View.GONE
                } else {
                    llPrice.visibility = View.GONE
                    llUpValue.visibility = View.GONE

                    if (categoryPath == "dealTrending") {
                        llUpValue.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Holds only the inflated "more" layout; nothing is bound to it.
     */
    inner class RankItemMoreViewHolder(
        private val binding: ItemRankListMoreBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
