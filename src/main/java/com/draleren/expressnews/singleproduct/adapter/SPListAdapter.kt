/*
 * Supplies a RecyclerView, through a vlayout sub-adapter, with single-product rows, optional
 * four-tag recommendation rows and, when mDataTwo has items, a gap row followed by a second
 * product list. getItemViewType and onBindViewHolder map each adapter position to dataList, the
 * gap or mDataTwo. bindProductItem fills the image and prices and hides the optional views, then
 * showMsgByItemType picks the extra details from layoutStyle, extraType, sortType and pageSource.
 * setDataWithCountdown replaces the data and may start a one-second ticker; its elapsedSeconds
 * count is subtracted from each product's countDown at bind time. bindDiscountDesc carries the
 * showTitleOnce flag from one bind to the next, so it depends on each pair of rows being bound in
 * order.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belvonor.android.databinding.ItemSpTagRecommendBinding
import com.belvonor.android.databinding.LayoutSpTagRecommendGapBinding
import com.belvonor.android.databinding.LayoutSpTagRecommendItemBinding
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import datetime.DateFormatUtils
import image.ImageLoader
import image.ImageUrlUtils
import com.alibaba.android.vlayout.LayoutHelper as AdapterHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deal.model.SingleProductDetail as SingleProduct
import analytics.EventLogger
import uk.co.com.belvonor.android.R

/**
 * When isCard is set, it is passed to every product view holder. The helper is handed to the base
 * sub-adapter as this adapter's layout helper.
 */
open class SPListAdapter @JvmOverloads constructor(
    context: Context,
    list: ArrayList<SingleProduct>?,
    private val helper: AdapterHelper = LinearLayoutHelper(),
    private val isCard: Boolean = false
) : BaseSubAdapter<SingleProduct>(context, helper) {
    /**
     * Read by bindTagRecommend, which indexes entries 0 to 3. A tag row must therefore not be
     * bound until this list holds at least four entries.
     */
    var tagRecommends: ArrayList<TagRecommend> = ArrayList<TagRecommend>()

    /**
     * Selects the branch in showMsgByItemType: 2, 1, or any other value. Style 2 also rounds the
     * thumbnail corners in bindProductItem.
     */
    var layoutStyle: Int
    /**
     * Selects the per-row detail in styles 2 and 1: "user", "discount" or "countdown". When it is
     * "countdown", setDataWithCountdown starts the ticker for lists of up to 20 items.
     */
    var extraType: String? = null
    /**
     * Seconds counted since the last setDataWithCountdown, starting from its useTime. Changing it
     * triggers no rebind; it only shortens countdowns the next time a row is bound.
     */
    var elapsedSeconds: Int = 0

    /**
     * Pairing flag for bindDiscountDesc. An even cell sets it so that its odd partner, bound next,
     * shows its description without checking again. It is reset on every data change.
     */
    private var showTitleOnce = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read once from AppPrefs when the adapter is built. A view count must be strictly greater
     * than this value before the "interested" line appears.
     */
    private var viewNumThreshold: Int
    /**
     * "Seen" and "GuessLike" hide the sub info and rank in the default style. "spTrending" swaps
     * the bottom layout for the trending layout.
     */
    var pageSource: String = ""
    /**
     * The last zero-based position that shows a rank number in the default style. With 9,
     * positions 0 to 9 show ranks 1 to 10.
     */
    var hotRankLimit: Int = 9
    /**
     * Compared with "hot", "mult" and "new" to choose between rank, view count and published time.
     */
    var sortType: String = "hot"
    var showViewNum: Boolean = true
    /**
     * The second product list, shown after dataList and a gap row. Its items are marked isTwoData
     * when they are bound.
     */
    var mDataTwo: ArrayList<SingleProduct> = ArrayList<SingleProduct>()

    init {
        // The base class holds the rows. getItemViewType and onBindViewHolder read it as dataList.
        dataList = list
        layoutStyle = 0
        viewNumThreshold = AppPrefs.getInterestNumShowThreshold(context)
    }

    /**
     * Logs a click on a recommendation tag. The tag value is sent as both id and category_value.
     * bindTagItem passes position and setPosition already converted to 1-based.
     */
    private fun trackRecommendClick(id: String?, position: Int, setPosition: Int) {
        val data: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        data.put("id", id)
        data.put("category_value", id)
        data.put("type", "rec_tag")
        data.put("page", "personalizedsp")
        data.put("module", "rec_tags")
        data.put("position", position)
        data.put("set_position", setPosition)
        EventLogger(context).logEventClick(data, null)
    }

    /**
     * Views in the product layout are recycled, so these optional views are reset to GONE before
     * showMsgByItemType shows the ones the current row needs. The award check later relies on the
     * rank number starting as GONE.
     */
    private fun hideOptionalViews(binding: SingleproductRecyclerItemBinding) {
        binding.itemDepositRate.setVisibility(View.GONE)
        binding.itemSubInfo.setVisibility(View.GONE)
        binding.itemCountdownLabel.setVisibility(View.GONE)
        binding.itemCountdown.setVisibility(View.GONE)
        binding.itemUserLayout.setVisibility(View.GONE)
        binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
    }

    /**
     * True when the text has a percentage made only of zeros, not preceded by a digit or dot.
     * Examples: "0%", "0.00%" and "up to 0%" match, while "10%", "5.0%" and "0.5%" do not.
     */
    private fun isZeroRate(rate: String): Boolean =
        Regex("(^|[^0-9.])0+(\\.0+)?%").containsMatchIn(rate)

    /**
     * Gives the two cells of a pair the same visibility for their descriptions. It reads mDataTwo
     * instead of dataList when isTwoData is set, so position must index that list.
     */
    private fun bindDiscountDesc(tvDiscountDesc: TextView, position: Int, discountDescCn: String, isTwoData: Boolean) {
        tvDiscountDesc.setText(discountDescCn)
        // The partner of the previous even cell found a description in the pair. This cell is
        // shown even if its own text is empty, and the flag is cleared.
        if (showTitleOnce) {
            tvDiscountDesc.setVisibility(View.VISIBLE)
            showTitleOnce = false
        } else {
            var list: List<SingleProduct> = dataList
            if (isTwoData) {
                list = mDataTwo
            }
            // An even cell with a partner after it checks both texts. Example: position 0 with "A"
            // and position 1 with "" gives 0 visible and sets the flag, so position 1 is also
            // shown.
            if (position % 2 == 0) {
                if (list.size > position + 1) {
                    val tempSpList: SingleProduct = list.get(position + 1)
                    if (!isNotEmpty(discountDescCn) && !isNotEmpty(tempSpList.discountDescCn)) {
                        tvDiscountDesc.setVisibility(View.GONE)
                        showTitleOnce = false
                    } else {
                        showTitleOnce = true
                        tvDiscountDesc.setVisibility(View.VISIBLE)
                    }
                    return
                }
            }
            // An odd cell reached without the flag, for example when it is bound on its own after
            // scrolling, checks the cell before it instead.
            if (position % 2 == 1) {
                val tempSpList: SingleProduct = list.get(position - 1)
                if (!isNotEmpty(discountDescCn) && !isNotEmpty(tempSpList.discountDescCn)) {
                    tvDiscountDesc.setVisibility(View.GONE)
                    showTitleOnce = false
                } else {
                    showTitleOnce = true
                    tvDiscountDesc.setVisibility(View.VISIBLE)
                }
            } else {
                // An even cell with no partner, such as the last item of an odd-length list,
                // depends only on its own text.
                tvDiscountDesc.setVisibility(if (isNotEmpty(discountDescCn)) View.VISIBLE else View.GONE)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showMsgByItemType(style: Int, binding: SingleproductRecyclerItemBinding, position: Int, productInfo: SingleProduct) {
        binding.itemDiscountDesc.setVisibility(View.GONE)
        when (style) {
            2 -> {
                binding.itemTitle.setTextSize(13f)
                binding.itemInfoLayout.setPadding(
                    0,
                    binding.itemInfoLayout.viewDpToPxInt(8),
                    0,
                    binding.itemInfoLayout.viewDpToPxInt(8)
                )

                if (extraType != null) {
                    when (extraType) {
                        "user" -> if (productInfo.fans != null) {
                            // In style 2 the user's name replaces the store name. The name is set
                            // smaller, at 11sp, and the avatar falls back to the default account
                            // drawable.
                            binding.itemUserLayout.setVisibility(View.VISIBLE)
                            binding.itemStoreName.setVisibility(View.GONE)
                            binding.itemUserName.setText(productInfo.fans.nickname)
                            binding.itemUserName.setTextSize(11f)
                            ImageLoader.displayImage(
                                context,
                                R.drawable.account_avatar,
                                binding.itemUserAvatar, productInfo.fans.avatar
                            )
                        }

                        "discount" -> {
                            // The discount variant of style 2 keeps only the title, image, price
                            // and the deposit rate.
                            binding.itemLabelLayout.setVisibility(View.GONE)
                            binding.itemBottomLayout.setVisibility(View.GONE)
                            binding.itemSubInfo.setVisibility(View.GONE)
                            binding.itemDepositRate.setVisibility(View.GONE)
                            // A rate is shown only when it is non-empty and not zero.
                            if (isNotEmpty(productInfo.depositRate) && !isZeroRate(productInfo.depositRate)) {
                                binding.itemDepositRate.setVisibility(View.VISIBLE)
                                binding.itemDepositRate.setText(productInfo.depositRate)
                            }
                        }

                        "countdown" -> {
                            binding.itemLabelLayout.setVisibility(View.GONE)
                            val timeView = binding.itemCountdown
                            // The remaining time in milliseconds is the product's countDown minus
                            // the elapsed ticks. Example: 65000 with elapsedSeconds 20 gives
                            // 45000, which starts the view at 45s. Less than one second left
                            // starts it at 0 and shows the store name instead.
                            var countDown: Long = productInfo.countDown - (elapsedSeconds * 1000).toLong()
                            if (countDown < 1000) {
                                timeView.start(0)
                                binding.itemStoreName.setVisibility(View.VISIBLE)
                            } else {
                                binding.itemStoreName.setVisibility(View.GONE)
                                binding.itemCountdownLabel.setVisibility(View.VISIBLE)
                                timeView.setVisibility(View.VISIBLE)
                                timeView.start(countDown)
                            }
                        }

                        else -> binding.itemStoreName.setVisibility(View.GONE)
                    }
                } else {
                    binding.itemStoreName.setVisibility(View.GONE)
                }
            }

            1 -> {
                // Style 1 pairs descriptions, then shows rank numbers 1 to 10 for positions 0 to 9
                // when sorting by hot.
                bindDiscountDesc(binding.itemDiscountDesc, position, productInfo.discountDescCn, productInfo.isTwoData)
                if (sortType == "hot") {
                    if (position > 9) {
                        binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                    } else {
                        binding.itemRankLayout.itemRankNum.setVisibility(View.VISIBLE)
                        binding.itemRankLayout.itemRankNum.setText((position + 1).toString())
                    }
                }

                if (extraType != null) {
                    when (extraType) {
                        "user" -> if (productInfo.fans != null) {
                            binding.itemUserLayout.setVisibility(View.VISIBLE)
                            binding.itemUserName.setText(productInfo.fans.nickname)
                            binding.itemUserName.setTextSize(13f)
                            ImageLoader.displayImage(
                                context,
                                R.drawable.account_avatar,
                                binding.itemUserAvatar, productInfo.fans.avatar
                            )
                        }

                        "discount" -> {
                            when (sortType) {
                                "hot", "mult" -> {
                                    // Only counts above the threshold read from AppPrefs are
                                    // shown, formatted by formatCount and followed by the
                                    // "interested" suffix.
                                    if (productInfo.viewNum > viewNumThreshold) {
                                        binding.itemSubInfo.setVisibility(View.VISIBLE)
                                        binding.itemSubInfo.setText(DateFormatUtils.formatCount(productInfo.viewNum.toLong()) + "人感兴趣")
                                    } else {
                                        binding.itemSubInfo.setVisibility(View.GONE)
                                    }
                                }

                                "new" -> {
                                    // For "new" sorting, the sub info shows the publish time,
                                    // formatted by DateFormatUtils.
                                    binding.itemSubInfo.setVisibility(View.VISIBLE)
                                    DateFormatUtils.setPublishedTime(
                                        binding.itemSubInfo,
                                        productInfo.publishedTime,
                                        context
                                    )
                                }

                                else -> binding.itemSubInfo.setVisibility(View.GONE)
                            }
                            binding.itemDepositRate.setVisibility(View.GONE)
                            if (isNotEmpty(productInfo.depositRate) && !isZeroRate(productInfo.depositRate)) {
                                binding.itemDepositRate.setVisibility(View.VISIBLE)
                                binding.itemDepositRate.setText(productInfo.depositRate)
                            }
                        }

                        "countdown" -> {
                            val timeView = binding.itemCountdown
                            // The same countdown arithmetic as style 2. Here the store name keeps
                            // whatever visibility the row already had.
                            val countDown: Long = (productInfo.countDown - (elapsedSeconds * 1000).toLong())
                            if (countDown < 1000) {
                                timeView.start(0)
                            } else {
                                binding.itemCountdownLabel.setVisibility(View.VISIBLE)
                                timeView.setVisibility(View.VISIBLE)
                                timeView.start(countDown)
                            }
                        }

                        else -> {
                            // With an unknown extraType, style 1 drops the rank and falls back to
                            // store name plus either a view count or a publish time, subject to
                            // showViewNum.
                            binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                            binding.itemStoreName.setVisibility(View.VISIBLE)
                            when (sortType) {
                                "hot", "mult" -> {
                                    if (productInfo.viewNum > viewNumThreshold && showViewNum) {
                                        binding.itemSubInfo.setVisibility(View.VISIBLE)
                                        binding.itemSubInfo.setText(DateFormatUtils.formatCount(productInfo.viewNum.toLong()) + "人感兴趣")
                                    } else {
                                        binding.itemSubInfo.setVisibility(View.GONE)
                                    }
                                }

                                "new" -> {
                                    binding.itemSubInfo.setVisibility(if (showViewNum) View.VISIBLE else View.GONE)
                                    DateFormatUtils.setPublishedTime(binding.itemSubInfo, productInfo.publishedTime, context)
                                }

                                else -> binding.itemSubInfo.setVisibility(View.GONE)
                            }
                        }
                    }
                } else {
                    // With no extraType, style 1 repeats the fallback used for an unknown
                    // extraType.
                    binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                    binding.itemStoreName.setVisibility(View.VISIBLE)
                    when (sortType) {
                        "hot", "mult" -> {
                            if (productInfo.viewNum > viewNumThreshold && showViewNum) {
                                binding.itemSubInfo.setVisibility(View.VISIBLE)
                                binding.itemSubInfo.setText(DateFormatUtils.formatCount(productInfo.viewNum.toLong()) + "人感兴趣")
                            } else {
                                binding.itemSubInfo.setVisibility(View.GONE)
                            }
                        }

                        "new" -> {
                            binding.itemSubInfo.setVisibility(if (showViewNum) View.VISIBLE else View.GONE)
                            DateFormatUtils.setPublishedTime(binding.itemSubInfo, productInfo.publishedTime, context)
                        }

                        else -> binding.itemSubInfo.setVisibility(View.GONE)
                    }
                }
            }

            else -> {
                // The default style: paired description, store name, then a rank or details by
                // sortType, adjusted afterwards for the second list and for certain page sources.
                bindDiscountDesc(binding.itemDiscountDesc, position, productInfo.discountDescCn, productInfo.isTwoData)
                binding.itemStoreName.setVisibility(View.VISIBLE)

                if (sortType == "hot") {
                    val rankView = binding.itemRankLayout.itemRankNum
                    // The rank limit is adjustable here, unlike style 1's fixed 9. Example: a
                    // hotRankLimit of 4 ranks only positions 0 to 4.
                    if (position > hotRankLimit) {
                        rankView.setVisibility(View.GONE)
                    } else {
                        rankView.setVisibility(View.VISIBLE)
                        rankView.setText((position + 1).toString())
                    }
                    if (showViewNum && productInfo.viewNum > viewNumThreshold) {
                        binding.itemSubInfo.setVisibility(View.VISIBLE)
                        binding.itemSubInfo.setText(DateFormatUtils.formatCount(productInfo.viewNum.toLong()) + "人感兴趣")
                    } else {
                        binding.itemSubInfo.setVisibility(View.GONE)
                    }
                } else if (sortType == "new") {
                    binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                    // Only the text is set here. The sub info stays in the GONE state set by
                    // hideOptionalViews unless a later step shows it.
                    DateFormatUtils.setPublishedTime(binding.itemSubInfo, productInfo.publishedTime, context)
                } else {
                    binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                    binding.itemSubInfo.setVisibility(View.GONE)
                }

                // Rows from the second list never show a rank. They show a view count when it
                // passes the threshold, and otherwise they fall back to writing the publish time.
                if (productInfo.isTwoData) {
                    binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                    if (showViewNum && productInfo.viewNum > viewNumThreshold) {
                        binding.itemSubInfo.setVisibility(View.VISIBLE)
                        binding.itemSubInfo.setText(DateFormatUtils.formatCount(productInfo.viewNum.toLong()) + "人感兴趣")
                    } else {
                        DateFormatUtils.setPublishedTime(binding.itemSubInfo, productInfo.publishedTime, context)
                    }
                }

                // Applied last, so these page sources hide rank and sub info whatever sortType
                // chose.
                if (pageSource == "Seen" || pageSource == "GuessLike") {
                    binding.itemSubInfo.setVisibility(View.GONE)
                    binding.itemRankLayout.itemRankNum.setVisibility(View.GONE)
                }
            }
        }

        val imgAward = binding.itemAward
        // Awards and the rank number share a place. Awards are bound only when the steps above
        // left the rank hidden.
        if (binding.itemRankLayout.itemRankNum.getVisibility() == View.GONE) {
            AwardImageHelper.bindAwards(imgAward, productInfo.awards)
        } else {
            imgAward.setVisibility(View.GONE)
        }

        binding.itemTrendingLayout.setVisibility(View.GONE)
        // The trending page replaces the bottom layout. A positive rise is shown as the number
        // with a suffix, for example 3 becomes "3名"; zero or less hides the rise row.
        if (pageSource == "spTrending") {
            binding.itemBottomLayout.setVisibility(View.GONE)
            binding.itemTrendingLayout.setVisibility(View.VISIBLE)
            binding.itemTrendingStoreName.setText(productInfo.storeName)

            if (productInfo.positionUpValue > 0) {
                binding.itemRankUpLayout.setVisibility(View.VISIBLE)
                binding.itemRankUpValue.setText(productInfo.positionUpValue.toString() + "名")
            } else {
                binding.itemRankUpLayout.setVisibility(View.GONE)
            }
        }
    }

    /**
     * position indexes dataList, or mDataTwo for second-list items. It reaches both
     * bindDiscountDesc and the click callback.
     */
    private fun bindProductItem(holder: SingleProductListViewHolderkt, productInfo: SingleProduct, position: Int) {
        val binding = holder.binding
        binding.itemTopTag.setVisibility(View.GONE)

        val imgThumb = binding.itemImage
        // Style 2 gives the thumbnail rounded corners of pad3. Other styles leave the corner
        // radius the recycled view already had.
        if (layoutStyle == 2) {
            imgThumb.setCornerRadiusDimen(R.dimen.pad3)
        }

        var pic: String? = productInfo.imgUrl
        // The image URL is resized through ImageUrlUtils with 480 and 2. The dealmoonshow_d
        // drawable is passed as the placeholder.
        val url: String = ImageUrlUtils.getResizedUrl(pic, 480, 2)
        ImageLoader.displayImage(context, R.drawable.dealmoonshow_d, imgThumb, url)

        val originalPrice: String? = productInfo.originalPrice
        val discountPrice: String? = productInfo.discountPrice

        // With no discount price, the original price moves into the main price view and the second
        // price view is removed. Example: "$" and "20" give "$20".
        if (discountPrice.isNullOrEmpty()) {
            binding.itemOriginalPrice.setVisibility(View.GONE)
            if (isNotEmpty(originalPrice)) {
                binding.itemPrice.setVisibility(View.VISIBLE)
                pic = productInfo.originalCurrencyType + originalPrice
                binding.itemPrice.setText(pic)
            } else {
                // INVISIBLE rather than GONE, so the row keeps the space of the price text.
                binding.itemPrice.setVisibility(View.INVISIBLE)
            }
        } else {
            binding.itemPrice.setVisibility(View.VISIBLE)
            // The main price is the discount currency plus the discount price, for example "$" and
            // "9.99" give "$9.99". The original price goes in the second view when present.
            pic = productInfo.discountCurrencyType + discountPrice
            binding.itemPrice.setText(pic)

            if (isNotEmpty(originalPrice)) {
                binding.itemOriginalPrice.setVisibility(View.VISIBLE)
                pic = productInfo.originalCurrencyType + originalPrice
                binding.itemOriginalPrice.setText(pic)
            } else {
                binding.itemOriginalPrice.setVisibility(View.INVISIBLE)
            }
        }

        binding.itemStoreName.setText(productInfo.storeName)
        binding.itemTitle.setText(productInfo.displayTitle)
        binding.itemTitle.setTextSize(16f)

        // It must run before showMsgByItemType, which shows only the views the current row needs.
        hideOptionalViews(binding)

        showMsgByItemType(layoutStyle, binding, position, productInfo)

        // The listener captures this row's list index and product. It replaces any listener left
        // by the recycled view, and throttles repeated clicks.
        binding.root.setOnThrottleClickListener { itemClickListener?.onItemClick(position, productInfo) }
    }

    /**
     * setPosition is the adapter position of the tag row. The four fixed slots take
     * tagRecommends[0] to [3], so fewer than four entries throws.
     */
    private fun bindTagRecommend(holder: ViewBindingViewHolder<*>, setPosition: Int) {
        val binding = holder.binding as ItemSpTagRecommendBinding

        val layoutSpTag1 = binding.layoutSpTag1
        bindTagItem(layoutSpTag1, tagRecommends[0], 0, setPosition)

        val layoutSpTag2 = binding.layoutSpTag2
        bindTagItem(layoutSpTag2, tagRecommends[1], 1, setPosition)

        val layoutSpTag3 = binding.layoutSpTag3
        bindTagItem(layoutSpTag3, tagRecommends[2], 2, setPosition)

        val layoutSpTag4 = binding.layoutSpTag4
        bindTagItem(layoutSpTag4, tagRecommends[3], 3, setPosition)
    }

    private fun bindTagItem(binding: LayoutSpTagRecommendItemBinding, recommend: TagRecommend, position: Int, setPosition: Int) {
        // Make the tag image square, using the measured row height
        binding.root.post(Runnable {
            // Inside post the row has been laid out, so its height is known. It is used as both
            // sides of the image, and only the first image URL, resized to 200, is loaded.
            val para = binding.tagImage.getLayoutParams() as LinearLayout.LayoutParams
            para.height = binding.root.getHeight()
            para.width = binding.root.getHeight()

            val url: String? = ImageUrlUtils.getResizedUrl(recommend.imgUrls.get(0), 200, 2)
            ImageLoader.displayImage(context, R.drawable.deal_placeholder, binding.tagImage, url)
        })

        // A click sends the GaTracker page event and the EventLogger event, with tag index and row
        // converted to 1-based. It then opens SPTagActivity for the tag.
        binding.root.setOnThrottleClickListener {
            GaTracker.trackPageEvent("dm-sp-click", "click-dm-personalizedsp-guesslikemoretag", "personalizedsp")
            trackRecommendClick(recommend.recommendationTag, position + 1, setPosition + 1)
            openTagActivity(recommend)
        }
        binding.tagName.setText(recommend.recommendationTagShow)
    }

    /**
     * The extras read by SPTagActivity are the fixed category "TagRecommend", the display name,
     * the tag value, the top product ids and the previous page name.
     */
    private fun openTagActivity(recommend: TagRecommend) {
        val intent = Intent(context, SPTagActivity::class.java)
        intent.putExtra("mCategoryId", "TagRecommend")
        intent.putExtra("name", recommend.recommendationTagShow)
        intent.putExtra("recommendationTags", recommend.recommendationTag)
        intent.putExtra("topSpIds", recommend.topSpIds)
        intent.putExtra("prePage", "dm-sp-personalizedsp")
        context.startActivity(intent)
    }

    /**
     * Plain replacement with no countdown layout and no elapsed time carried over. The ticker
     * still starts when extraType is "countdown" and the list has at most 20 items.
     */
    fun setData(list: ArrayList<SingleProduct>?) {
        setDataWithCountdown(list, false, 0)
    }

    fun setDataWithCountdown(list: ArrayList<SingleProduct>?, isOnlyCountDownLayout: Boolean, useTime: Int) {
        // A null or empty list clears the current rows. A null list keeps the cleared old list as
        // dataList, while an empty list replaces it.
        if (list.isNullOrEmpty()) {
            dataList?.clear()
        }
        dataList = list ?: dataList

        // It parses as (size at most 20 and extraType "countdown") or isOnlyCountDownLayout.
        // Example: 15 countdown items start the ticker, while 25 do so only with the flag set.
        if ((list?.size ?: 0) <= 20 && "countdown" == extraType || isOnlyCountDownLayout) {
            // Restarts the elapsed count from the caller's useTime, so a list that has already
            // been running for some seconds keeps counting from there.
            elapsedSeconds = useTime

            // Any earlier ticker is stopped first, so only one timer increments elapsedSeconds at
            // a time.
            if (countDownTimer != null) {
                countDownTimer!!.onFinish()
                countDownTimer!!.cancel()
            }

            // Ticks once per second for a year, or until the list leaves its RecyclerView, to track
            // the elapsed time
            countDownTimer = object : CountDownTimer(3600000L * 24 * 365, 1000) {
                // One tick per second. Bound rows read the new count only when they are bound
                // again.
                override fun onTick(l: Long) {
                    elapsedSeconds++
                }

                override fun onFinish() {
                }
            }
            countDownTimer!!.start()
        }
        // Resets the pairing state so the first pair after a data change is judged from scratch.
        showTitleOnce = false
        notifyDataSetChanged()
    }

    /**
     * Removing the adapter from its RecyclerView stops the elapsed-seconds count. It resumes only
     * through another setDataWithCountdown.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // A list taken off its RecyclerView, as a rebound row replaces it, stops its ticker.
        countDownTimer?.cancel()
    }

    /**
     * The gap row and the second list are only added while mDataTwo is non-empty.
     */
    override fun getItemCount(): Int {
        var extraListSize = 0
        if (!mDataTwo.isEmpty()) {
            extraListSize = mDataTwo.size + 1
        }
        // The row layout is every dataList entry, then one gap row, then every mDataTwo entry; the
        // gap is only counted when mDataTwo has items. Example: 10 values and 4 extra items give
        // 15 rows, with the gap at 10 and mDataTwo[0..3] at 11..14.
        return super.getItemCount() + extraListSize
    }

    /**
     * 521 is the gap row, 512 a tag-recommendation row, marked by the "spTagRecommend" id, and 511
     * a product row. Every position after the gap is a product from mDataTwo.
     */
    override fun getItemViewType(position: Int): Int {
        // Index dataList.size is the gap row between the two lists.
        if (position == dataList.size) {
            return 521
        } else if (position < dataList.size) {
            if (dataList.get(position).id == "spTagRecommend") {
                return 512
            } else {
                return 511
            }
        } else {
            return 511
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no dataList nothing is bound, including any mDataTwo rows.
        if (dataList.isNullOrEmpty()) {
            return
        }
        when (getItemViewType(position)) {
            // The adapter position is used as the set position that is logged on tag clicks.
            512 -> bindTagRecommend(holder as ViewBindingViewHolder<*>, position)
            521 -> {}
            511 -> {
                // For dataList rows, the adapter position is already the list index.
                var finalPosition = position
                val product: SingleProduct
                if (finalPosition < dataList.size) {
                    product = dataList[finalPosition]
                } else {
                    // Maps the adapter position into mDataTwo by skipping dataList and the gap row.
                    // Example: with 10 values, position 12 becomes mDataTwo[1].
                    finalPosition = finalPosition - dataList.size - 1
                    product = mDataTwo[finalPosition]
                    // The flag stays on the item. It makes bindDiscountDesc pair the row within
                    // mDataTwo and makes the default style apply its second-list rules.
                    product.isTwoData = true
                }
                bindProductItem(holder as SingleProductListViewHolderkt, product, finalPosition)
            }
        }
    }

    /**
     * The tag row inflates with the parent's context and the other rows with the adapter's
     * context. Unknown view types fall back to a product row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            512 -> {
                val itemBinding = ItemSpTagRecommendBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                holder = ViewBindingViewHolder<ViewBinding?>(itemBinding)
            }

            521 -> {
                // The gap row is only inflated. onBindViewHolder binds nothing into it.
                val binding = LayoutSpTagRecommendGapBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = ViewBindingViewHolder<ViewBinding?>(binding)
            }

            511 -> {
                val binding = SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false)
                // isCard from the constructor is passed into every product holder.
                holder = SingleProductListViewHolderkt(binding, isCard)
            }

            else -> {
                val binding = SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = SingleProductListViewHolderkt(binding, isCard)
            }
        }
        return holder
    }

    companion object {
    }
}
