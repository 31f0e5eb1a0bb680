/*
 * Binds single-product entries into a RecyclerView and can add one "no more" footer row after
 * them. The hosting screen calls the setters first: display mode, sort type, list id, aggregate
 * kind and rank limit. On each bind, onBindViewHolder fills the image, price, store and title, and
 * hideExtraViews clears the optional extras. showMsgByItemType then turns back on the extras that
 * the settings call for. View type 76 links getItemViewType to onCreateViewHolder for the footer.
 * The titleHidden flag carries over between consecutive binds, so paired items in a two-column
 * grid show or hide their discount line together.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.viewholder.SearchFixedNoMoreViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import datetime.DateFormatUtils
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SingleProductDetail

open class SingleProductListAdapter protected constructor() : BaseSubAdapter<SingleProductDetail>(null, null) {
    /**
     * Values 1 and 2 pick the two special layouts in showMsgByItemType; any other value, including
     * the default 0, takes the default branch.
     */
    private var displayMode = 0
    /**
     * Set by setAggregateInfo and compared against "countdown", "discount" and "user"; any other
     * value, null included, takes the fallback branch.
     */
    private var itemTag: String? = null
    private var hasMoreFooter = false
    private var isCard = false
    /**
     * A view count must be greater than this to be shown; at its starting value 0, any positive
     * count passes.
     */
    private var hotViewThreshold = 0
    /**
     * Seconds subtracted from each item's countdown before display; it is multiplied by 1000 to
     * match the countdown's unit.
     */
    private var countDownBaseSec = 0
    private var listType: String? = null
    /**
     * Highest zero-based position that gets a rank number in the default display mode; -1 means no
     * position qualifies.
     */
    private var hotRankLimit = 0
    private var sortType: String? = null
    private var showViewNum = false
    /**
     * Carries state from one updateDiscountVisibility call to the next: true means the partner of
     * the item just bound must show its discount line.
     */
    private var titleHidden = false

    /**
     * The public way in; it stores the context in both base-class context fields and hands the
     * list to the base as its data.
     */
    constructor(context: Context?, items: ArrayList<SingleProductDetail>) : this() {
        this.context = context
        this.mContext = context
        this.dataList = items
    }

    fun setSortType(sortType: String?) {
        this.sortType = sortType
    }

    /** The list's id ("Seen", "GuessLike", "spTrending" or a category), which picks what an item shows. */
    fun setCategoryId(categoryId: String?) {
        this.listType = categoryId
    }

    /**
     * Writes the same field as setCategoryId, so whichever of the two is called last decides
     * listType.
     */
    fun setTagId(tagId: String?) {
        this.listType = tagId
    }

    fun setDisplayType(displayMode: Int) {
        this.displayMode = displayMode
    }

    /** Category lists (type 0) rank their first ten hot items; aggregates rank none. */
    fun setTagType(tagType: Int) {
        // Example: tagType 0 gives limit 9, so under the hot sort positions 0 to 9 show ranks 1 to
        // 10. Any other tagType gives -1, and every position is above it.
        this.hotRankLimit = if (tagType == 0) 9 else -1
    }

    /** The aggregate's kind ("countdown", "discount", "user" …), which picks an item's extra line. */
    fun setAggregateInfo(aggregateInfo: String?) {
        this.itemTag = aggregateInfo
    }

    /** Clicks as a list view reports them: the position, also as the id. */
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        // Wraps the list-view style listener in the base adapter's two-argument listener. It drops
        // the item, passes null for the parent and the view, and clears the listener when given
        // null.
        setOnItemClickListener(if (listener == null) null else BaseSubAdapter.ItemClickListener { position, _ ->
            listener.onItemClick(null, null, position, position.toLong())
        })
    }

    /**
     * hide other view
     */
    private fun hideExtraViews(binding: SingleproductRecyclerItemBinding) {
        binding.itemDepositRate.visibility = View.GONE
        binding.itemViewInfo.visibility = View.GONE
        binding.itemCountDownLabel.visibility = View.GONE
        binding.itemCountDown.visibility = View.GONE
        binding.itemUserLayout.visibility = View.GONE
        binding.itemRank.rankNumber.visibility = View.GONE
    }

    /**
     * Keeps the discount lines of the two items in a grid row in step. If either item has discount
     * text, both lines are VISIBLE, even an empty one; if neither has any, both are GONE.
     */
    private fun updateDiscountVisibility(view: TextView, position: Int, text: String) {
        view.text = text
        // The even partner has just set the flag, so this item shows its line whatever its own
        // text, and the flag is cleared. Example: position 4 has no text and position 5 has some.
        // Binding 4 sees 5's text, shows its empty line and sets the flag; binding 5 then lands
        // here.
        if (titleHidden) {
            view.visibility = View.VISIBLE
            titleHidden = false
            return
        }
        // 如果当前为偶数并且不是最后一个元素时，需要判断下一个元素是否需要隐藏
        if (position % 2 == 0 && dataList.size > position + 1) {
            val info = dataList[position + 1]
            if (isNotEmpty(text) || isNotEmpty(info.discountDescCn)) {
                titleHidden = true
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
                titleHidden = false
            }
            return
        }
        // 当前数字为奇数，需要判断上一个元素是否更新了在此元素隐藏的展示
        if (position % 2 == 1) {
            val info = dataList[position - 1]
            if (isNotEmpty(text) || isNotEmpty(info.discountDescCn)) {
                titleHidden = true
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
                titleHidden = false
            }
        } else {
            view.visibility = if (isNotEmpty(text)) View.VISIBLE else View.GONE
            titleHidden = false
        }
    }

    /**
     * Returns 0 while the base adapter's isHidden is set. Otherwise it returns the data size, plus
     * one footer slot when hasMoreFooter is true; a null list counts as empty.
     */
    override fun getItemCount(): Int {
        if (isHidden) {
            return 0
        }
        val itemCount = if (dataList != null) dataList.size else 0
        return if (this.hasMoreFooter) {
            itemCount + 1
        } else itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the data, which can only be the footer slot, get view type 76;
        // onCreateViewHolder turns that into the no-more footer holder.
        return if (position < dataList.size) {
            super.getItemViewType(position)
        } else 76
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty list returns before any binding, the footer slot included.
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        // The footer holder needs no data and is left as inflated.
        if (holder is SearchFixedNoMoreViewHolder) {
        } else if (holder is SingleProductListViewHolderkt) {
            val singleProductListViewHolder = holder
            val binding = singleProductListViewHolder.binding
            val mData = dataList[position]
            // The listener captures the position and item at bind time. It reports to the item
            // click listener and to the tracker, each only when that listener is set.
            singleProductListViewHolder.binding.root.setOnThrottleClickListener {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, mData)
                }
                if (trackerListener != null) {
                    trackerListener.onItemClick(position)
                }
            }

            binding.itemWantButton.visibility = View.GONE
            val picImg = binding.itemImage
            // Display mode 2 also rounds the image corners.
            if (displayMode == 2) {
                picImg.setCornerRadiusDimen(uk.co.com.belvonor.android.R.dimen.pad3)
            }
            val imgUrl = ImageUrlUtils.getProductImageUrl(mData.imgUrl, 480, 2)
            ImageLoader.loadWithPlaceholder(
                context,
                uk.co.com.belvonor.android.R.drawable.dealmoonshow_d,
                picImg, imgUrl
            )
            // A non-empty discount price becomes the main price, with the original price beside
            // it. Without one, the original price becomes the main price and the second line is
            // removed. Example: discount "9.99" with an empty original shows the discount with its
            // currency and leaves the second line INVISIBLE, which keeps its space. If neither
            // price is set, the main price is INVISIBLE.
            var price = mData.discountPrice
            val originalPrice = mData.originalPrice
            if (null != price && !price.isEmpty()) {
                binding.itemPrice.visibility = View.VISIBLE
                binding.itemPrice.text = mData.discountCurrencyType + price
                if (isNotEmpty(originalPrice)) {
                    binding.itemOriginalPrice.visibility = View.VISIBLE
                    binding.itemOriginalPrice.text = mData.originalCurrencyType + originalPrice
                } else {
                    binding.itemOriginalPrice.visibility = View.INVISIBLE
                }
            } else {
                binding.itemOriginalPrice.visibility = View.GONE
                if (isNotEmpty(originalPrice)) {
                    binding.itemPrice.visibility = View.VISIBLE
                    binding.itemPrice.text = mData.originalCurrencyType + originalPrice
                } else {
                    binding.itemPrice.visibility = View.INVISIBLE
                }
            }
            binding.itemStoreName.text = mData.storeName
            binding.itemTitle.text = mData.displayTitle
            // This is reset to 16 on every bind because display mode 2 shrinks it to 13 on a
            // holder that may be reused.
            binding.itemTitle.setTextSize(16f)
            // hideExtraViews must run first because showMsgByItemType only switches extras on;
            // without it, a recycled holder would keep the previous item's extras.
            hideExtraViews(binding)
            showMsgByItemType(displayMode, binding, position, mData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 76) {
            holder =
                SearchFixedNoMoreViewHolder(SearchCommonNoMoreItemLayoutBinding.inflate(LayoutInflater.from(context)))
        } else {
            // Item holders get the card flag, which fixes the container padding once, when the
            // holder is created.
            holder = SingleProductListViewHolderkt(
                SingleproductRecyclerItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                , isCard
            )
        }
        return holder
    }

    /**
     * Starts with the discount line hidden and the bottom layout visible. The display mode decides
     * the extras, and within modes 1 and 2 the aggregate kind (itemTag) decides as well. Awards
     * and the trending layout are then settled for every mode.
     */
    @SuppressLint("SetTextI18n")
    private fun showMsgByItemType(
        displayMode: Int,
        binding: SingleproductRecyclerItemBinding,
        position: Int,
        mData: SingleProductDetail
    ) {
        binding.itemDiscountDesc.visibility = View.GONE
        binding.itemBottomLayout.visibility = View.VISIBLE
        when (displayMode) {
            1 -> {
                updateDiscountVisibility(binding.itemDiscountDesc, position, mData.discountDescCn)
                // Under the hot sort, mode 1 ranks the first ten items no matter what setTagType
                // set: position 9 shows 10, and position 10 shows none.
                if (sortType == "hot") {
                    if (position > 9) {
                        binding.itemRank.rankNumber.visibility = View.GONE
                    } else {
                        binding.itemRank.rankNumber.visibility = View.VISIBLE
                        binding.itemRank.rankNumber.text = (position + 1).toString() + ""
                    }
                }
                when (itemTag) {
                    "countdown" -> {
                        val countDown = binding.itemCountDown
                        // Example: countDown 5000 with a base of 2 gives 3000, which is shown with
                        // its label. Any result under 1000 sets the timer to zero, and the timer
                        // stays hidden as hideExtraViews left it.
                        val surplus = mData.countDown - countDownBaseSec * 1000
                        if (surplus < 1000) {
                            countDown.setRemainingTime(0)
                        } else {
                            binding.itemCountDownLabel.visibility = View.VISIBLE
                            countDown.visibility = View.VISIBLE
                            countDown.setRemainingTime(surplus)
                        }
                    }
                    "discount" -> {
                        val viewsView = binding.itemViewInfo
                        if (sortType == "hot") {
                            // Shown counts are formatted by formatCount and followed by a fixed
                            // suffix; with the threshold at 0, any positive count shows.
                            if (mData.viewNum > hotViewThreshold) {
                                viewsView.visibility = View.VISIBLE
                                viewsView.text = DateFormatUtils.formatCount(mData.viewNum) + "人感兴趣"
                            } else {
                                viewsView.visibility = View.GONE
                            }
                        } else if (sortType == "new") {
                            viewsView.visibility = View.VISIBLE
                            DateFormatUtils.showPublishedTime(viewsView, mData.publishedTime, context)
                        } else {
                            viewsView.visibility = View.GONE
                        }
                        val depositRateView = binding.itemDepositRate
                        // A deposit rate starting with "0%" counts as none and stays hidden.
                        if (isNotEmpty(mData.depositRate) && !mData.depositRate
                                .startsWith("0%")
                        ) {
                            depositRateView.visibility = View.VISIBLE
                            depositRateView.text = mData.depositRate
                        } else {
                            depositRateView.visibility = View.GONE
                        }
                    }
                    "user" -> {
                        // Without fans data, the user layout stays hidden as hideExtraViews left
                        // it.
                        if (mData.fans != null) {
                            binding.itemUserLayout.visibility = View.VISIBLE
                            binding.itemUserName.text = mData.fans.nickname
                            binding.itemUserName.setTextSize(13f)
                            ImageLoader.loadWithPlaceholder(
                                context,
                                uk.co.com.belvonor.android.R.drawable.account_avatar,
                                binding.itemUserAvatar, mData.fans.avatar
                            )
                        }
                    }
                    else -> {
                        // Other aggregate kinds hide the rank set just above, so in mode 1 only
                        // countdown, discount and user lists show ranks.
                        binding.itemRank.rankNumber.visibility = View.GONE
                        binding.itemStoreName.visibility = View.VISIBLE
                        if (sortType == "hot") {
                            val viewsView = binding.itemViewInfo
                            // Unlike the discount branch, a view count here also needs
                            // showViewNum.
                            if (showViewNum && mData.viewNum > hotViewThreshold) {
                                viewsView.visibility = View.VISIBLE
                                viewsView.text = DateFormatUtils.formatCount(mData.viewNum) + "人感兴趣"
                            } else {
                                viewsView.visibility = View.GONE
                            }
                        } else if (sortType == "new") {
                            val viewsView = binding.itemViewInfo
                            // The published time is written in either case; showViewNum alone
                            // decides whether it is seen.
                            viewsView.visibility = if (showViewNum) View.VISIBLE else View.GONE
                            DateFormatUtils.showPublishedTime(viewsView, mData.publishedTime, context)
                        } else {
                            binding.itemViewInfo.visibility = View.GONE
                        }
                    }
                }
            }
            2 -> {
                // Mode 2 is a compact item: a 13-size title and 8dp of vertical padding, converted
                // to pixels by viewDpToPxInt.
                binding.itemTitle.setTextSize(13f)
                binding.itemContainer.setPadding(
                    0, viewDpToPxInt(binding.itemContainer, 8), 0,
                    viewDpToPxInt(binding.itemContainer, 8)
                )
                when (itemTag) {
                    "countdown" -> {
                        binding.itemExtraLayout.visibility = View.GONE
                        val countDown = binding.itemCountDown
                        // Same remaining-time rule as mode 1, but here a running timer takes the
                        // store name's place.
                        val surplus = mData.countDown - countDownBaseSec * 1000
                        if (surplus < 1000) {
                            countDown.setRemainingTime(0)
                            binding.itemStoreName.visibility = View.VISIBLE
                        } else {
                            binding.itemStoreName.visibility = View.GONE
                            binding.itemCountDownLabel.visibility = View.VISIBLE
                            countDown.visibility = View.VISIBLE
                            countDown.setRemainingTime(surplus)
                        }
                    }
                    "discount" -> {
                        // In mode 2 the discount kind drops the extra and bottom layouts, leaving
                        // at most the deposit rate.
                        binding.itemExtraLayout.visibility = View.GONE
                        binding.itemBottomLayout.visibility = View.GONE
                        binding.itemViewInfo.visibility = View.GONE
                        val depositRateView = binding.itemDepositRate
                        depositRateView.visibility = View.GONE
                        if (isNotEmpty(mData.depositRate) && !mData.depositRate
                                .startsWith("0%")
                        ) {
                            depositRateView.visibility = View.VISIBLE
                            depositRateView.text = mData.depositRate
                        }
                    }
                    "user" -> {
                        if (mData.fans != null) {
                            binding.itemUserLayout.visibility = View.VISIBLE
                            binding.itemStoreName.visibility = View.GONE
                            binding.itemUserName.text = mData.fans.nickname
                            binding.itemUserName.setTextSize(11f)
                            ImageLoader.loadWithPlaceholder(
                                context,
                                uk.co.com.belvonor.android.R.drawable.account_avatar,
                                binding.itemUserAvatar, mData.fans.avatar
                            )
                        } else {
                            binding.itemStoreName.visibility = View.VISIBLE
                        }
                    }
                    else -> binding.itemStoreName.visibility = View.GONE
                }
            }
            else -> {
                // Default mode: ranks follow hotRankLimit from setTagType instead of a fixed ten.
                updateDiscountVisibility(binding.itemDiscountDesc, position, mData.discountDescCn)
                binding.itemStoreName.visibility = View.VISIBLE
                if (sortType == "hot") {
                    if (position > hotRankLimit) {
                        binding.itemRank.rankNumber.visibility = View.GONE
                    } else {
                        binding.itemRank.rankNumber.visibility = View.VISIBLE
                        binding.itemRank.rankNumber.text = (position + 1).toString() + ""
                    }
                    val viewsView = binding.itemViewInfo
                    if (showViewNum && mData.viewNum > hotViewThreshold) {
                        viewsView.visibility = View.VISIBLE
                        viewsView.text = DateFormatUtils.formatCount(mData.viewNum) + "人感兴趣"
                    } else {
                        viewsView.visibility = View.GONE
                    }
                } else if (sortType == "new") {
                    binding.itemRank.rankNumber.visibility = View.GONE
                    DateFormatUtils.showPublishedTime(binding.itemViewInfo, mData.publishedTime, context)
                } else {
                    binding.itemRank.rankNumber.visibility = View.GONE
                    binding.itemViewInfo.visibility = View.GONE
                }
                // Seen and GuessLike lists never show view info or a rank, whatever the sort.
                if ("Seen" == listType || "GuessLike" == listType) {
                    binding.itemViewInfo.visibility = View.GONE
                    binding.itemRank.rankNumber.visibility = View.GONE
                }
            }
        }
        val awardView = binding.itemAward
        // Awards appear only where no rank number is shown, so the two never appear together.
        if (binding.itemRank.rankNumber.visibility == View.GONE) {
            AwardImageHelper.bindAwards(awardView, mData.awards)
        } else {
            awardView.visibility = View.GONE
        }

        // Reset on every bind; only the spTrending list shows this layout, and there it replaces
        // the bottom layout.
        binding.itemTrendingLayout.visibility = View.GONE
        if ("spTrending" == listType) {
            binding.itemBottomLayout.visibility = View.GONE
            binding.itemTrendingLayout.visibility = View.VISIBLE
            binding.itemTrendingStoreName.text = mData.storeName
            // Only a positive climb is shown, as the number followed by a fixed suffix; zero or a
            // drop hides the layout.
            if (mData.positionUpValue > 0) {
                binding.itemRankUpLayout.visibility = View.VISIBLE
                binding.itemRankUp.text = mData.positionUpValue.toString() + "名"
            } else {
                binding.itemRankUpLayout.visibility = View.GONE
            }
        }
    }
}
