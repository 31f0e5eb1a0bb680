/*
 * Shows a horizontal row of single-product cards, usually followed by one trailing "more" cell,
 * and handles clicks on both. The value of listType decides how many cells there are, how big each
 * card is and which badges it shows: a rank number, a view count or a trending rank. The view
 * holders read listType only once, when they are created, so set it before the list is first laid
 * out. setSpList copies the data and redraws. On a card click the adapter calls the listener first
 * and then passes ripSource, ripValue, fromPage and abTest to DeepLinkRouter in a Bundle.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.deal.model.SingleProductDetail
import app.deeplink.DeepLinkRouter
import com.belvonor.android.databinding.ItemSubjectProductBinding
import com.belvonor.android.databinding.ItemSubjectProductMoreBinding
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.renvatec.api.AbTestInfo
import image.ImageLoader
import image.ImageUrlUtils
import datetime.DateFormatUtils
import uk.co.com.belvonor.android.R

class HorizontalSPsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View types: positions inside spList are product cards, and the one position past its end
         * is the "more" cell.
         */
        private const val TYPE_PRODUCT = 0
        private const val TYPE_PRODUCT_MORE = 1

        /**
         * Values of listType. They are compared in getItemCount, onBindViewHolder and both holder
         * initialisers, and any other value, including null, falls into the default branches.
         */
        private const val DEAL_LIST_TYPE_NEW = "type_new"
        private const val DEAL_LIST_TYPE_HOT = "type_hot"
        private const val DEAL_LIST_TYPE_HOT_LIST = "type_hot_list"
        private const val DEAL_LIST_TYPE_SAME = "type_same"
        private const val DEAL_LIST_TYPE_TRENDING = "type_sp_trending"
    }

    /**
     * The adapter's own copy of the data. setSpList replaces its contents, so later changes to the
     * caller's list have no effect here.
     */
    private val spList = ArrayList<SingleProductDetail>()
    var listType: String? = null
    private var ripSource: String = "sphome"
    private var ripValue: String = "horizontal_list"
    var fromPage: String = ""
    var abTest: AbTestInfo? = null
    var moreListener: OnItemMoreListener? = null
        /**
         * Can be set only through setOnItemMoreListener. Clicks are silently ignored while it is
         * null.
         */
        private set

    /**
     * Read from preferences once, at construction. A product's view count must be strictly greater
     * than this value to be shown.
     */
    private val hotViewThreshold = AppPrefs.getInterestNumShowThreshold(context)

    fun setOnItemMoreListener(listener: OnItemMoreListener?) {
        moreListener = listener
    }

    /**
     * A null argument puts back the default, so passing null for both restores "sphome" and
     * "horizontal_list".
     */
    fun setRipSource(source: String?, value: String?) {
        this.ripSource = source ?: "sphome"
        this.ripValue = value ?: "horizontal_list"
    }

    /**
     * Clears the list first, so a null or empty argument leaves the row empty.
     * notifyDataSetChanged rebinds every cell.
     */
    fun setSpList(spList: List<SingleProductDetail>?) {
        this.spList.clear()
        if (!spList.isNullOrEmpty()) {
            this.spList.addAll(spList)
        }
        notifyDataSetChanged()
    }

    /**
     * For type_same, 19 items give 19 cells, while 20 items give 21 cells because the "more" cell
     * is added. type_new never gets a "more" cell. Every other type gets one whenever the list is
     * not empty, so 5 items give 6 cells and 0 items give 0 cells.
     */
    override fun getItemCount(): Int {
        return when (listType) {
            DEAL_LIST_TYPE_SAME -> {
                if (spList.size < 20) spList.size
                else spList.size + 1
            }
            DEAL_LIST_TYPE_NEW -> spList.size
            else -> {
                if (spList.isEmpty()) 0
                else spList.size + 1
            }
        }
    }

    /**
     * getItemCount adds at most one cell, so the "more" type only ever appears at position
     * spList.size.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < spList.size) TYPE_PRODUCT else TYPE_PRODUCT_MORE
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_PRODUCT) {
            val productHolder = holder as ProductViewHolder
            val binding = productHolder.binding
            val item = spList[position] ?: return
            val imgUrl = ImageUrlUtils.getResizedUrl(item.imgUrl, 300, 2)
            ImageLoader.loadImage(context, R.drawable.image_placeholder_d7_asp178, binding.imgProduct, imgUrl)
            // Holders are recycled, so every optional view is hidden here first and only the
            // branch for the current listType turns its own views back on.
            binding.includeRank.tvRank.visibility = View.GONE
            binding.layoutTrending.visibility = View.GONE
            binding.layoutViewNum.visibility = View.GONE
            binding.imgAward.visibility = View.GONE
            binding.tvTag.visibility = View.GONE
            // Shown again on each bind because the price branch below can hide it.
            binding.tvPrice.visibility = View.VISIBLE

            // 处理列表类型相关的UI逻辑
            when (listType) {
                // Rank numbers appear only for positions 0 to 19, shown as 1 to 20. At position 20
                // and beyond the badge stays hidden.
                DEAL_LIST_TYPE_HOT_LIST, DEAL_LIST_TYPE_HOT -> {
                    // 显示排名标签
                    binding.includeRank.tvRank.visibility = if (position > 19) View.GONE else View.VISIBLE
                    binding.includeRank.tvRank.text = (position + 1).toString()

                    binding.tvStoreName.text = item.storeName

                    // The check is strict: with a threshold of 100, a viewNum of exactly 100 hides
                    // the count.
                    binding.tvViewNum.visibility = if (item.viewNum > hotViewThreshold) View.VISIBLE else View.GONE
                    binding.tvViewNum.text = String.format("%s人", DateFormatUtils.formatNumber(item.viewNum))

                    binding.layoutViewNum.visibility = View.VISIBLE
                    binding.tvStoreName.visibility = View.VISIBLE

                    // The hot list drops the store name. When the count is too low, layoutViewNum
                    // becomes INVISIBLE rather than GONE, so it still takes up its space in the
                    // card.
                    if (listType == DEAL_LIST_TYPE_HOT_LIST) {
                        binding.tvStoreName.visibility = View.GONE
                        if (item.viewNum <= hotViewThreshold) {
                            binding.layoutViewNum.visibility = View.INVISIBLE
                        }
                    }
                }
                // The rank-up row is set on every trending bind. It is shown only for a positive
                // positionUpValue, so zero or a negative value hides it.
                DEAL_LIST_TYPE_TRENDING -> {
                    binding.layoutTrending.visibility = View.VISIBLE
                    binding.tvTrendingStoreName.text = item.storeName

                    if (item.positionUpValue > 0) {
                        binding.layoutRankUp.visibility = View.VISIBLE
                        binding.tvRankUp.text = String.format("%d名", item.positionUpValue)
                    } else {
                        binding.layoutRankUp.visibility = View.GONE
                    }
                }
            }

            // 显示奖项
            if (binding.includeRank.tvRank.visibility == View.GONE) {
                // The award image was hidden above and is handed to AwardImageHelper only when no
                // rank number is shown. That covers every type other than the hot lists, plus
                // hot-list positions after 19.
                AwardImageHelper.bindAwards(binding.imgAward, item.awards)
            }

            // 处理价格显示
            if (item.discountPrice.isNotEmpty()) {
                binding.tvOriginalPrice.visibility = View.VISIBLE
                val discountFormatted = item.discountCurrencyType + item.discountPrice
                val originalPrice = item.originalCurrencyType + item.originalPrice

                binding.tvPrice.text = discountFormatted
                binding.tvOriginalPrice.text = originalPrice
                binding.tvOriginalPrice.paintFlags = binding.tvOriginalPrice.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.tvOriginalPrice.visibility = View.GONE
                if (item.originalPrice.isNullOrEmpty()) {
                    binding.tvPrice.visibility = View.GONE
                } else {
                    val originalPriceFormatted = item.originalCurrencyType + item.originalPrice
                    binding.tvPrice.text = originalPriceFormatted
                }
            }

            binding.tvTitle.text = item.displayTitle

            // position and item are captured at bind time. The listener receives the 0-based
            // position, while rip_position in the Bundle is 1-based, so position 0 is sent as "1".
            holder.itemView.setOnThrottleClickListener {
                // 透传 listType 和 productId
                moreListener?.onProductClick(listType, item.id, position)
                val extra = Bundle()
                extra.putString("rip", ripSource)
                extra.putString("rip_value", ripValue)
                // The fromPage and abtest extras are added only when set, so the detail page gets
                // no key for them rather than an empty value.
                if (fromPage.length > 0) extra.putString("fromPage", fromPage)
                extra.putString("rip_position", (position + 1).toString())
                if (abTest != null) extra.putSerializable("abtest", abTest)
                // Navigation uses item.spId, while the listener above is given item.id.
                DeepLinkRouter.openSingleProductDetail(context, item.spId, extra)
            }
        } else {
            val moreHolder = holder as ProductMoreViewHolder
            val binding = moreHolder.binding
            // Clears any background on each bind.
            binding.root.setBackgroundResource(0)
            // The "more" cell has no action of its own and only forwards listType to the listener.
            binding.root.setOnThrottleClickListener {
                moreListener?.onMoreClick(listType)
            }
        }
    }

    /**
     * Inflating against the parent without attaching gives each root layout params of the parent's
     * type, which the holder initialisers then change.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PRODUCT) {
            val binding = ItemSubjectProductBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductViewHolder(binding)
        } else {
            val binding = ItemSubjectProductMoreBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductMoreViewHolder(binding)
        }
    }

    /**
     * Sizes a card once, from the listType in place when the holder is built. Hot-list cards get
     * 110dp images and smaller text, and all other types get 140dp. A holder keeps these sizes if
     * listType changes later.
     */
    inner class ProductViewHolder(val binding: ItemSubjectProductBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // 初始化不同类型的布局
            if (listType == DEAL_LIST_TYPE_HOT_LIST) {
                val productParams = binding.layoutProduct.layoutParams
                productParams.width = binding.layoutProduct.viewDpToPxInt(110)

                val imageParams = binding.imgProduct.layoutParams
                imageParams.width = binding.imgProduct.viewDpToPxInt(110)
                binding.imgProduct.layoutParams.height = binding.imgProduct.viewDpToPxInt(110)

                // These casts assume the views sit inside a RelativeLayout in the item layout. Any
                // other parent would throw ClassCastException.
                val priceParams = binding.tvPrice.layoutParams as RelativeLayout.LayoutParams
                priceParams.topMargin = binding.tvPrice.viewDpToPxInt(5)
                binding.tvPrice.setTextSize(15f)

                binding.tvOriginalPrice.setTextSize(12f)

                val titleParams = binding.tvTitle.layoutParams as RelativeLayout.LayoutParams
                titleParams.topMargin = binding.tvTitle.viewDpToPxInt(2)
                binding.tvTitle.layoutParams.let {
                    val params = it as RelativeLayout.LayoutParams
                    params.bottomMargin = binding.tvTitle.viewDpToPxInt(2)
                }
                binding.tvTitle.layoutParams.height = binding.tvTitle.viewDpToPxInt(37)
                binding.tvTitle.setTextSize(13f)

                val viewNumParams = binding.layoutViewNum.layoutParams as RelativeLayout.LayoutParams
                viewNumParams.bottomMargin = binding.layoutViewNum.viewDpToPxInt(5)
            } else {
                val productParams = binding.layoutProduct.layoutParams
                productParams.width = binding.layoutProduct.viewDpToPxInt(140)

                val imageParams = binding.imgProduct.layoutParams
                imageParams.width = binding.imgProduct.viewDpToPxInt(140)
                binding.imgProduct.layoutParams.height = binding.imgProduct.viewDpToPxInt(140)

                val priceParams = binding.tvPrice.layoutParams as RelativeLayout.LayoutParams
                priceParams.topMargin = binding.tvPrice.viewDpToPxInt(8)
                binding.tvPrice.setTextSize(17f)

                binding.tvOriginalPrice.setTextSize(13f)

                val titleParams = binding.tvTitle.layoutParams as RelativeLayout.LayoutParams
                titleParams.topMargin = binding.tvTitle.viewDpToPxInt(4)
                binding.tvTitle.layoutParams.let {
                    val params = it as RelativeLayout.LayoutParams
                    params.bottomMargin = binding.tvTitle.viewDpToPxInt(5)
                }
                binding.tvTitle.layoutParams.height = binding.tvTitle.viewDpToPxInt(45)
                binding.tvTitle.setTextSize(16f)

                val viewNumParams = binding.layoutViewNum.layoutParams as RelativeLayout.LayoutParams
                viewNumParams.bottomMargin = binding.layoutViewNum.viewDpToPxInt(8)
            }
        }
    }

    /**
     * Gives the "more" cell the same width as the product cards for the current listType: 110dp
     * for the hot list and 140dp otherwise.
     */
    inner class ProductMoreViewHolder(val binding: ItemSubjectProductMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // 根据列表类型设置布局参数
            if (listType == DEAL_LIST_TYPE_HOT_LIST) {
                val layoutParams = binding.root.layoutParams
                layoutParams.width = binding.root.viewDpToPxInt(110)
            } else {
                val layoutParams = binding.root.layoutParams
                layoutParams.width = binding.root.viewDpToPxInt(140)
            }
        }
    }

    /**
     * Receives both kinds of click. onProductClick runs before the adapter opens the detail page.
     */
    interface OnItemMoreListener {
        /**
         * 更多点击
         */
        fun onMoreClick(listType: String?)

        /**
         * 商品点击（包含点击位置、商品id以及所在列表类型）
         * @param listType 列表类型
         * @param productId 被点击商品ID
         * @param position 点击位置（0-based）
         */
        fun onProductClick(listType: String?, productId: String?, position: Int)
    }
}
