/*
 * Feeds a two-column grid of search-result products to a vlayout sub-adapter, optionally preceded
 * by a single title row naming the search keyword. getItemCount and getItemViewType decide whether
 * row 0 is that title, and onBindViewHolder subtracts it again to reach the index into dataList.
 * Each product cell gets its half-screen width and its margins from its column and row, then its
 * image, prices, title and extra badges are bound. setData also passes each loaded product to the
 * impression tracker, if one was set. The discount line depends on the neighbouring cell and on a
 * flag carried from one bind to the next, so cells are expected to bind in pair order.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.blankj.utilcode.util.ScreenUtils
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper
import com.draleren.expressnews.singleproduct.adapter.SingleProductListViewHolderkt
import com.draleren.expressnews.viewholder.other.Title3ViewHolder
import model.FeedItem
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SingleProductDetail
import app.deal.impression.DealSingleProductImpression
import uk.co.com.belvonor.android.R
import datetime.DateFormatUtils

class SearchDealThreeSpListAdapter(
    context: Context,
    layoutHelper: LayoutHelper
) : BaseSubAdapter<SingleProductDetail>(context, layoutHelper) {

    /**
     * The header row only appears while this is non-empty; see shouldShowKeywordHeader.
     */
    private var keyword: String? = null
    /**
     * Added to the data index before it reaches the click listener, e.g. offset 20 and data index
     * 3 give 23.
     */
    private var offset: Int = 0
    private var impression: DealSingleProductImpression? = null
    /**
     * Read once when the adapter is created; a product shows its interest count only when viewNum
     * is strictly above this value.
     */
    private var viewThreshold: Int = AppPrefs.getInterestNumShowThreshold(context)
    /**
     * Set when an even-indexed cell shows its discount line, so the next cell bound, its row
     * partner, shows the line too without checking again.
     */
    private var previousDiscountShown = false

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * False whenever the adapter is hidden, so a hidden adapter never reserves the header row.
     */
    fun shouldShowKeywordHeader(): Boolean {
        return !isHidden && keyword.isNotEmpty()
    }

    fun setOffset(offsetValue: Int) {
        offset = offsetValue
    }

    fun setImpression(impressionTrack: DealSingleProductImpression) {
        impression = impressionTrack
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEWTYPE_KEYWORD_TITLE -> {
                // The header reuses Title3ViewHolder with its divider line hidden and bold text
                // that embeds the keyword.
                val titleViewHolder = holder as Title3ViewHolder
                setGone(titleViewHolder.mItemLine)
                titleViewHolder.mItemTitle.setTypeface(Typeface.DEFAULT_BOLD)
                titleViewHolder.mItemTitle.setText("匹配 $keyword 的打折商品")
                val params = titleViewHolder.mItemTitle.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.run {
                        topMargin = dpToPxInt(mContext, 14)
                        bottomMargin = dpToPxInt(mContext, 14)
                        leftMargin = dpToPxInt(mContext, 15)
                    }
                }
            }
            VIEWTYPE_SINGLEPRODUCT -> {
                // Removes the header offset: with the header shown, adapter position 1 is data
                // index 0.
                val actualPosition = if (shouldShowKeywordHeader()) position - 1 else position
                val productList: List<SingleProductDetail> = dataList
                val singleProductListViewHolderkt = holder as SingleProductListViewHolderkt
                val binding = singleProductListViewHolderkt.binding
                val rootView = binding.itemContainer
                if (rootView.layoutParams is ViewGroup.MarginLayoutParams) {
                    (rootView.layoutParams as ViewGroup.MarginLayoutParams).run {
                        val screenWidth = ScreenUtils.getScreenWidth()
                        val marginDpValue = 30
                        // Each cell takes half of the screen width left after 30dp of horizontal
                        // margins, e.g. a 1080px screen at density 3 gives (1080 - 90) / 2 =
                        // 495px.
                        val marginBothSides = (screenWidth - viewDpToPxInt(rootView, marginDpValue)) / 2
                        width = marginBothSides
                        val margin = 10
                        val marginSmall = 5
                        // Even indices form the left column; 10dp outer plus 5dp inner margin on
                        // each of the two cells adds up to the 30dp reserved above.
                        if (actualPosition % 2 == 0) {
                            leftMargin = viewDpToPxInt(rootView, margin)
                            rightMargin = viewDpToPxInt(rootView, marginSmall)
                        } else {
                            leftMargin = viewDpToPxInt(rootView, marginSmall)
                            rightMargin = viewDpToPxInt(rootView, margin)
                        }
                        // Integer division gives the row, so indices 0 and 1 form the first row,
                        // which gets no top margin.
                        if (actualPosition / 2 == 0) {
                            topMargin = viewDpToPxInt(rootView, 0)
                        } else {
                            topMargin = viewDpToPxInt(rootView, margin)
                        }
                        // Only the last row loses its bottom margin, e.g. with 5 items index 4
                        // sits alone in row (5 - 1) / 2 = 2.
                        if (actualPosition / 2 == (productList.size - 1) / 2) {
                            bottomMargin = viewDpToPxInt(rootView, 0)
                        } else {
                            bottomMargin = viewDpToPxInt(rootView, margin)
                        }
                    }
                }
                val singleProductDetail = productList[actualPosition]
                // The listener captures this cell's index and item at bind time; a click does
                // nothing while itemClickListener is null.
                binding.root.setOnThrottleClickListener {
                    itemClickListener?.let {
                        it.onItemClick(
                            actualPosition + offset,
                            singleProductDetail
                        )
                    }
                }

                binding.itemGrab.setVisibility(View.GONE)
                val imageUrl: String =
                    ImageUrlUtils.getSizedImageUrl(singleProductDetail.imgUrl, 480, 2)
                ImageLoader.loadImage(
                    mContext,
                    R.drawable.dealmoonshow_d,
                    binding.itemImage,
                    imageUrl
                )

                val originalPriceString = singleProductDetail.originalPrice
                val discountPriceString = singleProductDetail.discountPrice
                // With a null or empty discount price, the original price, if present, becomes the
                // main price and the second price view is hidden.
                val hasDiscount = discountPriceString != null && !discountPriceString.isEmpty()
                if (!hasDiscount) {
                    binding.itemOriginalPrice.setVisibility(View.GONE)
                    if (originalPriceString.isNotEmpty()) {
                        binding.itemPrice.setVisibility(View.VISIBLE)
                        binding.itemPrice.setText(singleProductDetail.originalCurrencyType + originalPriceString)
                    } else {
                        // INVISIBLE keeps the view's space in the layout, unlike GONE.
                        binding.itemPrice.setVisibility(View.INVISIBLE)
                    }
                } else {
                    binding.itemPrice.setVisibility(View.VISIBLE)
                    binding.itemPrice.setText(singleProductDetail.discountCurrencyType + discountPriceString)
                    if (originalPriceString.isNotEmpty()) {
                        binding.itemOriginalPrice.setVisibility(View.VISIBLE)
                        binding.itemOriginalPrice.setText(singleProductDetail.originalCurrencyType + originalPriceString)
                    } else {
                        binding.itemOriginalPrice.setVisibility(View.INVISIBLE)
                    }
                }
                binding.itemStoreName.setText(singleProductDetail.storeName)
                binding.itemTitle.setText(singleProductDetail.getDisplayTitle())
                binding.itemTitle.setTextSize(16f)
                // hideExtraViews has to run before bindExtraInfo, which shows some of these views
                // again and reads sourceLayout's visibility.
                hideExtraViews(binding)
                bindExtraInfo(binding, actualPosition, singleProductDetail)
            }
            else -> Unit
        }
    }

    /**
     * Every entry, nulls included, becomes a FeedItem with type 75, the same value as
     * VIEWTYPE_SINGLEPRODUCT; the tracker is called only after the base class has stored the data.
     */
    override fun setData(productDetails: List<SingleProductDetail?>) {
        super.setData(productDetails)
        run {
            val feedItems = ArrayList<FeedItem>(productDetails.size)
            for (detail in productDetails) {
                feedItems.add(
                    FeedItem(75, detail)
                )
            }
            impression?.onDataLoaded(feedItems)
        }
    }

    /**
     * A hidden adapter reports no rows; otherwise one row per product plus one for the header,
     * e.g. 6 products and a keyword give 7.
     */
    override fun getItemCount(): Int {
        if (isHidden) {
            return 0
        }
        val baseCount = if (dataList != null) {
            dataList.size
        } else {
            0
        }
        val keywordRow = if (shouldShowKeywordHeader()) 1 else 0
        return baseCount + keywordRow
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && shouldShowKeywordHeader()) VIEWTYPE_KEYWORD_TITLE else VIEWTYPE_SINGLEPRODUCT
    }

    /**
     * View types other than the two constants fall back to the base class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEWTYPE_KEYWORD_TITLE -> Title3ViewHolder(mContext, parent)
            VIEWTYPE_SINGLEPRODUCT -> {
                SingleProductListViewHolderkt(
                    SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(mContext), parent, false), false
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private fun hideExtraViews(binding: SingleproductRecyclerItemBinding) {
        binding.itemFeedGoods.setVisibility(View.GONE)
        binding.itemInterestNum.setVisibility(View.GONE) // 隐藏 感兴趣
        binding.itemShowOrder.setVisibility(View.GONE)
        binding.itemComment.setVisibility(View.GONE)
        binding.itemTopic.setVisibility(View.GONE)
        binding.itemSource.sourceLayout.setVisibility(View.GONE)
    }

    @SuppressLint("SetTextI18n")
    private fun bindExtraInfo(
        binding: SingleproductRecyclerItemBinding,
        dataPosition: Int,
        singleProductDetail: SingleProductDetail
    ) {
        // Starts hidden, so a cell that updateDiscountVisibility leaves untouched, such as a lone
        // item at index 0, shows no discount line.
        binding.itemDiscountDesc.setVisibility(View.GONE)
        updateDiscountVisibility(
            binding.itemDiscountDesc, dataPosition, singleProductDetail.discountDescCn
        )

        binding.itemStoreName.setVisibility(View.VISIBLE) // 展示店家
        val showHeartCount = binding.itemInterestNum
        if (singleProductDetail.viewNum > viewThreshold) {
            showHeartCount.setVisibility(View.VISIBLE)
            showHeartCount.setText(DateFormatUtils.formatCount(singleProductDetail.viewNum) + "人感兴趣")
        } else {
            showHeartCount.setVisibility(View.GONE)
        }

        val awardsImage = binding.itemAwards
        // On the onBindViewHolder path hideExtraViews has just set sourceLayout to GONE, so there
        // the awards are bound through AwardImageHelper.
        if (binding.itemSource.sourceLayout.getVisibility() == View.GONE) {
            AwardImageHelper.bindAwards(awardsImage, singleProductDetail.awards)
        } else {
            awardsImage.setVisibility(View.GONE)
        }
        binding.itemRecommend.setVisibility(View.GONE)
    }

    // Items sit two to a row: the discount line is shown in both cells of a row
    // when either of them has a description, so the cells stay aligned.
    private fun updateDiscountVisibility(
        discountTextView: TextView,
        dataPosition: Int,
        discountText: String
    ) {
        discountTextView.setText(discountText)
        // The cell bound right after a left cell that showed the line shows it unconditionally and
        // clears the flag.
        if (previousDiscountShown) {
            discountTextView.setVisibility(View.VISIBLE)
            previousDiscountShown = false
            return
        }

        // An even index followed by another item is the left cell of a full row, e.g. index 2 in a
        // list of 4 compares itself with index 3.
        val matchingOddNumberPosition = dataPosition % 2 == 0 && dataList.size > dataPosition + 1
        if (matchingOddNumberPosition) {
            val nextItem: SingleProductDetail = dataList[dataPosition + 1]
            if (
                discountText.isNotEmpty() ||
                nextItem.discountDescCn.isNotEmpty()
            ) {
                // The left cell shows the line when either cell has text and tells its partner to
                // follow.
                previousDiscountShown = true
                discountTextView.setVisibility(View.VISIBLE)
            } else {
                discountTextView.setVisibility(View.GONE)
                previousDiscountShown = false
            }
        } else {
            // Right cells, and a left cell with no partner, compare with index - 1, e.g. index 4
            // of 5 looks at index 3; index 0 alone has no predecessor and stays GONE.
            val previousDataPosition = dataPosition - 1
            if (previousDataPosition >= 0) {
                val previousItem: SingleProductDetail = dataList[previousDataPosition]
                if (
                    discountText.isNotEmpty() ||
                    previousItem.discountDescCn.isNotEmpty()
                ) {
                    previousDiscountShown = false
                    discountTextView.setVisibility(View.VISIBLE)
                } else {
                    discountTextView.setVisibility(View.GONE)
                    previousDiscountShown = false
                }
            }
        }
    }

    companion object {
        /**
         * A value distinct from the product type, so onCreateViewHolder can pick Title3ViewHolder
         * for the header.
         */
        private const val VIEWTYPE_KEYWORD_TITLE = 24
        private const val VIEWTYPE_SINGLEPRODUCT = 75
    }
}
