/*
 * Shows a list of push messages as two kinds of card: deal cards and special-subject cards.
 * getItemViewType picks the kind from each message's type string, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder hands off to bindDealViewHolder or
 * bindSpSubjectViewHolder. Deal binding goes through three steps: a badge (fire icons, rank or
 * time), then bindDealData for title, price and expired colours, then bindMatchedSps, which
 * refills a nested horizontal list that each deal holder builds once. Deal and sub-item taps go to
 * the listener field, which is dereferenced with !! and so must be set before those taps happen;
 * subject cards open their deep link directly instead.
 */
package com.draleren.expressnews.push.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.belvonor.android.databinding.ItemPushMessageBinding
import com.belvonor.android.databinding.ItemPushMessageSpSubjectBinding
import com.belvonor.android.databinding.LayoutImageFireBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import viewhelper.MessageItemHelper
import com.draleren.expressnews.more.set.AppPrefs
import com.renvatec.model.deal.DealEntry
import config.FeatureFlags
import datetime.DateFormatUtils
import app.deeplink.DeepLinkRouter
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SingleProductDetail
import message.PushMessage
import analytics.EventLogger
import uk.co.com.belvonor.android.R

/**
 * The sub-adapter runs inside a vlayout LinearLayoutHelper. statue is not read here; it is only
 * passed on as the "from" argument of onDealClick.
 */
class PushMessageAdapter(
    context: Context,
    data: List<PushMessage>?,
    helper: LinearLayoutHelper,
    private val statue: String
) : BaseSubAdapter<RecyclerView.ViewHolder>(context, helper) {

    companion object {
        /**
         * Every message whose type is not exactly "spSubjectDetail" gets this type, including a
         * null type.
         */
        public const val SUBTYPE_DEAL = 601
        public const val SUBTYPE_SPSUBJECT_DETAIL = 603
    }

    /**
     * Spaces the nested horizontal list so that each item has a 12dp gap on its right, except the
     * last. For example, with three items, positions 0 and 1 get 12dp and position 2 gets 0.
     */
    class CustomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Returns NO_POSITION (-1) for a view that is not bound, which never equals itemCount
            // - 1 when the list has items, so such a view keeps the 12dp gap.
            val itemPosition = parent.getChildAdapterPosition(view)
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            outRect.right = viewDpToPxInt(view, 12)
            if (itemPosition == parent.adapter!!.itemCount - 1) {
                outRect.right = 0
            }
        }
    }

    /**
     * May be null. getItemCount then reports 0, so the items!! reads below only run for positions
     * that exist.
     */
    private var items: List<PushMessage>? = data
    var listener: OnPushItemClickListener? = null
    /**
     * Read by buildTitle; when false, expired titles are only greyed and get no prefix.
     */
    var showExpiredPrefix: Boolean = true

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    /**
     * RecyclerView only calls this for positions below getItemCount, so items is non-null whenever
     * it runs.
     */
    override fun getItemViewType(position: Int): Int {
        val model = items!![position]
        return if (model.type == "spSubjectDetail") SUBTYPE_SPSUBJECT_DETAIL else SUBTYPE_DEAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is derived again from the same message, so it always matches the holder
        // class that onCreateViewHolder made for this position.
        val itemViewType = getItemViewType(position)
        if (itemViewType == SUBTYPE_SPSUBJECT_DETAIL) {
            bindSpSubjectViewHolder(holder, position, items!![position])
        } else {
            bindDealViewHolder(holder, position, items!![position])
        }
    }

    /**
     * Each view type gets its own binding and holder class. The bind methods cast the holder to
     * that class, so these two mappings must stay in step with getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == SUBTYPE_SPSUBJECT_DETAIL) {
            val binding = ItemPushMessageSpSubjectBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            )
            holder = PushMessageSPViewHolder(binding)
        } else {
            val binding = ItemPushMessageBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = PushMessageViewHolder(binding)
        }
        return holder
    }

    private fun addFireIcons(fireLayout: LinearLayout, rateByStr: Int) {
        // Holders are recycled, so any icons from an earlier bind are cleared before new ones are
        // added.
        fireLayout.removeAllViews()
        var rateByStr = rateByStr
        // Caps the icon count at three: a rate of 5 gives 3 icons, and a rate of 0 or less gives
        // none.
        if (rateByStr > 3) rateByStr = 3
        for (i in 0 until rateByStr) {
            val binding = LayoutImageFireBinding.inflate(LayoutInflater.from(context))
            binding.image.drawable.setTint(context.resources.getColor(R.color.color_bfbfbf))
            fireLayout.addView(binding.root)
        }
    }

    /**
     * Holder for deal cards. Its nested list gets its adapter, horizontal layout and spacing only
     * once, here; bindMatchedSps later casts recycleView.adapter back to PushMessageSpAdapter and
     * relies on this setup.
     */
    inner class PushMessageViewHolder(mBinding: ItemPushMessageBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        val binding: ItemPushMessageBinding

        init {
            this.binding = mBinding
            val adapter = PushMessageSpAdapter()
            val mRecycleView = mBinding.recycleView
            mRecycleView.adapter = adapter
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            mRecycleView.layoutManager = manager
            mRecycleView.addItemDecoration(CustomItemDecoration())
        }
    }

    /**
     * Holder for subject cards. The helper is made once per holder and lays out the one, two or
     * three images on each bind.
     */
    inner class PushMessageSPViewHolder(mBinding: ItemPushMessageSpSubjectBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        val binding: ItemPushMessageSpSubjectBinding
        val helper: MessageItemHelper

        init {
            this.binding = mBinding
            this.helper = MessageItemHelper(mBinding.root)
            helper.setFrameEnabled(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDealViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        pushMessage: PushMessage
    ) {
        // A message without a deal returns at once and leaves the holder's views as they were.
        val deal = pushMessage.deal ?: return
        val binding = (holder as PushMessageViewHolder).binding
        // Hides the divider only on the last row. With 4 items, position 3 hides it and positions
        // 0 to 2 show it.
        binding.lineView.visibility = if (position >= 0 && position == items!!
                .size - 1
        ) View.GONE else View.VISIBLE

        // The lambda captures the position and message as they are at bind time.
        binding.root.setOnThrottleClickListener {
            listener!!.onDealClick(position, pushMessage, statue)
        }

        val rateByStr = deal.rateByStr

        // Chooses the badge. A rate of 2 or more shows fire icons. A rate of 1 shows "Top N" for
        // ranks 1 to 10 and one fire icon otherwise. A rate of 0 or less shows "Top N" for any
        // positive rank and the time otherwise. For example, rate 1 with rank 12 shows one fire,
        // but rate 0 with rank 12 shows "Top 12".
        if (rateByStr > 1) {
            // fire >=2
            binding.llFire.visibility = View.VISIBLE
            binding.itemTime.visibility = View.GONE
            addFireIcons(binding.llFire, rateByStr)

        } else if (rateByStr == 1) {
            // fire =1
            if (deal.clickRankPosition >= 1 && deal.clickRankPosition < 11) {
                // rank
                binding.llFire.visibility = View.GONE
                binding.itemTime.visibility = View.VISIBLE
                binding.itemTime.text = "Top ${deal.clickRankPosition}"
                // Puts the rank drawable at the start of itemTime. The time branch clears it
                // again, because a recycled view may still carry it.
                binding.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.svg_ic_deal_rank,
                    0,
                    0,
                    0
                )
            } else {
                // fire 1
                binding.llFire.visibility = View.VISIBLE
                binding.itemTime.visibility = View.GONE
                addFireIcons(binding.llFire, rateByStr)
            }

        } else {
            // no fire
            if (deal.clickRankPosition > 0) {
                // rank
                binding.llFire.visibility = View.GONE
                binding.itemTime.visibility = View.VISIBLE
                binding.itemTime.text = "Top ${deal.clickRankPosition}"
                binding.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.svg_ic_deal_rank,
                    0,
                    0,
                    0
                )
            } else {
                // time
                binding.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                binding.llFire.visibility = View.GONE
                binding.itemTime.visibility = View.VISIBLE
                // The message time is in seconds. It is turned into a Long before being multiplied
                // by 1000 to get milliseconds, so a value like 1,700,000,000 does not overflow
                // Int.
                binding.itemTime.text = DateFormatUtils.formatTimestamp(
                    pushMessage.time.toLong() * 1000,
                    AppPrefs.isChinaNewsEnabled(context)
                )
            }
        }

        // Comments are hidden when the deal's flag is exactly the string "true" or when the global
        // flag is set.
        if (deal.commentDisabled == "true" || FeatureFlags.commentHidden) {
            binding.dealCommentLayout.visibility = View.GONE
        } else {
            binding.dealCommentLayout.visibility = View.VISIBLE
        }

        binding.itemCommentNum.text = deal.nComment

        val itemIconView = binding.itemIconView
        var url = deal.imgUrl
        url = ImageUrlUtils.resizeUrl(url, 320, 2)
        // The placeholder drawable fills the icon until the resized image is loaded.
        ImageLoader.load(
            context,
            R.drawable.deal_placeholder,
            itemIconView,
            url
        )

        binding.itemGoodNum.text = deal.favNums

        // Runs after the badge branch, so the expired colour set in bindDealData is applied to
        // itemTime whichever badge was chosen.
        bindDealData(binding, deal)
        bindMatchedSps(binding, pushMessage, position)
    }


    private fun bindSpSubjectViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        pushMessage: PushMessage,
    ) {
        val spSubjectDetail = pushMessage.spSubjectDetail ?: return
        val spHolder = holder as PushMessageSPViewHolder
        val binding = spHolder.binding

        val customTitle = spSubjectDetail.customTitle
        // A non-empty custom title takes precedence; otherwise the plain title is used.
        binding.titleText.text = if (customTitle.isNullOrEmpty()) {
            spSubjectDetail.title
        } else {
            spSubjectDetail.customTitle
        }
        // A positive count is shown as a number; zero or a negative count shows the fixed label
        // instead.
        binding.numText.text = if (spSubjectDetail.spNum > 0) "${spSubjectDetail.spNum}" else "单品"
        binding.timeText.text = DateFormatUtils.formatTimestamp(
            pushMessage.time.toLong() * 1000,
            AppPrefs.isChinaNewsEnabled(context),
        )
        // Subject cards do not use the listener; every tap goes to openScheme.
        binding.root.setOnThrottleClickListener {
            openScheme(pushMessage)
        }
        binding.lineView.visibility = if (position >= 0 && position == items!!
                .size - 1
        ) View.GONE else View.VISIBLE

        val helper = spHolder.helper
        val customImages = spSubjectDetail.customImages
        // Picks the image layout from the number of custom images. None uses the cover at 1080
        // wide. Three or more use the first three at 300, so five images show indexes 0 to 2. Two
        // use both at 480. One uses it at 1080. Every image tap also calls openScheme.
        if (customImages.isNullOrEmpty()) {
            // 用 coverUrl
            val coverUrl = ImageUrlUtils.resizeUrlToSize(
                spSubjectDetail.coverUrl,
                1080,
                0,
                2,
            )
            helper.showOneImage(context, coverUrl) {
                openScheme(pushMessage)
            }
        } else if (customImages.size >= 3) {
            // 用前面三个 customImages
            val image1 = ImageUrlUtils.resizeUrl(
                customImages[0],
                300,
                2,
            )
            val image2 = ImageUrlUtils.resizeUrl(
                customImages[1],
                300,
                2,
            )
            val image3 = ImageUrlUtils.resizeUrl(
                customImages[2],
                300,
                2,
            )
            helper.showThreeImages(context, image1, image2, image3, {
                openScheme(pushMessage)
            }, {
                openScheme(pushMessage)
            }, {
                openScheme(pushMessage)
            })
        } else if (customImages.size == 2) {
            // 用前面两个 customImages
            val image1 = ImageUrlUtils.resizeImageUrl(
                customImages[0],
                480,
                2,
            )
            val image2 = ImageUrlUtils.resizeImageUrl(
                customImages[1],
                480,
                2,
            )
            helper.showTwoImages(context, image1, image2, {
                openScheme(pushMessage)
            }, {
                openScheme(pushMessage)
            })
        } else {
            // 至少有 1 张可用图，用第一张展示
            val firstImage = ImageUrlUtils.resizeUrlToSize(
                customImages[0],
                1080,
                0,
                2,
            )
            helper.showOneImage(context, firstImage) {
                openScheme(pushMessage)
            }
        }
    }

    /**
     * Does nothing unless the message has a scheme and that scheme's own scheme string is
     * non-empty. When it does act, it logs the lead-in event with the type and contentId, then
     * routes the link.
     */
    private fun openScheme(
        pushMessage: PushMessage,
    ) {
        // 点击卡片跳转
        if (pushMessage.scheme != null && pushMessage.scheme!!.scheme.isNotEmpty()) {
            EventLogger(context).logHotPushLeadin(
                pushMessage.type,
                pushMessage.contentId.toString(),
                "subscribe_list",
            )
            DeepLinkRouter.routeRequest(context, pushMessage.scheme)
        }
    }

    // 过期内容的标题置灰，并可加上过期前缀
    private fun buildTitle(
        deal: DealEntry,
        textView: TextView,
    ): CharSequence {
        // Sets the colour on textView as a side effect while building the text. Both branches set
        // a colour, so a recycled view never keeps the grey. An expired deal with the prefix
        // turned on reads "[已过期]" followed by the title.
        val sb = StringBuffer()
        if (deal.isExpired == "true") {
            textView.setTextColor(
                context.resources.getColor(R.color.list_9c9c9c)
            )
            if (showExpiredPrefix) {
                sb.append("[已过期]")
            }
            sb.append(deal.title)
        } else {
            textView.setTextColor(context.resources.getColor(R.color.color_333333))
            sb.append(deal.title)
        }
        return sb
    }

    private fun bindMatchedSps(
        binding: ItemPushMessageBinding,
        pushMessage: PushMessage,
        position: Int,
    ) {
        // With no matched products, only the source header is shown and the nested list is hidden.
        // The header label depends on impressionResource, and only "subscription_push" keeps the
        // category name visible with matchedTip.
        if (pushMessage.matchedSps.isNullOrEmpty()) {
            val fromBinding = binding.fromBinding
            val impressionResource = pushMessage.impressionResource

            // 点击事件 see more tag
            fromBinding.txtPushFrom.visibility = View.VISIBLE
            // Made visible first so every bind starts from a known state; the when below hides it
            // again for the non-subscription sources.
            fromBinding.txtCategoryName.visibility = View.VISIBLE
            fromBinding.txtCategoryName.setOnThrottleClickListener {
                listener!!.onMoreClick()
            }
            when (impressionResource) {
                "subscription_push" -> {
                    fromBinding.txtPushFrom.text = "来自订阅"
                    fromBinding.txtCategoryName.visibility = View.VISIBLE
                    fromBinding.txtCategoryName.text = pushMessage.matchedTip
                }
                "personalized_push" -> {
                    fromBinding.txtPushFrom.text = "推荐"
                    fromBinding.txtCategoryName.visibility = View.GONE
                }
                else -> {
                    fromBinding.txtPushFrom.text = "热门推送"
                    fromBinding.txtCategoryName.visibility = View.GONE
                }
            }
            binding.recycleView.visibility = View.GONE
        } else {
            // With matched products, the header always reads as a subscription and the nested list
            // shows them.
            val fromBinding = binding.fromBinding
            fromBinding.txtPushFrom.text = "来自订阅"
            fromBinding.txtCategoryName.visibility = View.VISIBLE
            fromBinding.txtCategoryName.text = pushMessage.matchedTip
            fromBinding.txtCategoryName.setOnThrottleClickListener {
                listener!!.onMoreClick()
            }
            binding.recycleView.visibility = View.VISIBLE
            // Relies on the adapter installed in PushMessageViewHolder's init; the !! would fail
            // if it were not a PushMessageSpAdapter.
            val adapter = (binding.recycleView.adapter as PushMessageSpAdapter?)!!
            adapter.updateMatches(
                pushMessage.matchedSps!!,
                pushMessage.matchedTips
            )
            // Set again on every bind so that the click reports this row's current position and
            // message together with the tapped product's index.
            adapter.setOnItemClickListener { spPosition, sp ->
                listener!!.onSpItemClick(position, spPosition, pushMessage, sp as SingleProductDetail)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDealData(
        binding: ItemPushMessageBinding,
        deal: DealEntry
    ) {
        // These views are never used for push cards, so they are hidden on every bind in case a
        // recycled view left them visible.
        binding.topTagText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.sourceText.visibility = View.GONE

        // 剩余天数
        val daysLeft = DateFormatUtils.formatDaysLeft(deal.expirationTime)
        // A null or empty days-left value hides the label and removes its background.
        if (daysLeft == null || daysLeft.isEmpty()) {
            binding.lastDayText.visibility = View.GONE
            binding.lastDayText.setBackgroundResource(0)
        } else {
            binding.lastDayText.visibility = View.VISIBLE
            // The label wording follows the same app setting that the time format uses.
            val text = if (AppPrefs.isChinaNewsEnabled(context)) {
                String.format("仅剩%s天", daysLeft)
            } else {
                String.format("Last %s Day", daysLeft)
            }
            binding.lastDayText.text = text
            binding.lastDayText.setBackgroundResource(R.drawable.belvonor_last_day_icon)
        }

        setColorByExpired(
            binding.lastDayText,
            deal.isExpired,
            R.color.color_deal_buy_now_store,
            R.color.white
        )

        // 标题
        binding.itemNameText.maxLines = 2
        binding.itemNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.itemNameText.text = buildTitle(deal, binding.itemNameText)

        // 价格（titleEx > price）
        binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        binding.priceText.setPadding(0, viewDpToPxInt(binding.priceText, 4), 0, 0)
        binding.priceText.visibility = View.GONE

        setColorByExpired(
            binding.priceText,
            deal.isExpired,
            R.color.color_deal_buy_now_store,
            R.color.textcolor_red_hot
        )
        // titleEx takes precedence over price. If both are empty, priceText stays hidden from the
        // reset above.
        if (deal.titleEx.isNotEmpty()) {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = deal.titleEx
        } else if (deal.price.isNotEmpty()) {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = deal.price
        }

        // 原价
        binding.listPriceText.visibility = View.GONE
        // The list price is shown only when the price line came from price rather than titleEx and
        // a list price exists. It is padded with a space on each side.
        if (deal.titleEx.isNullOrEmpty() && deal.price.isNotEmpty() && deal.listPrice.isNotEmpty()) {
            binding.listPriceText.visibility = View.VISIBLE
            binding.listPriceText.text = String.format(" %s ", deal.listPrice)
        }

        // 点赞数
        setColorByExpired(
            binding.itemGoodNum,
            deal.isExpired,
            R.color.pribenex_line_c8c7cc,
            R.color.text_color_99
        )
        // 评论数
        setColorByExpired(
            binding.itemCommentNum,
            deal.isExpired,
            R.color.pribenex_line_c8c7cc,
            R.color.text_color_99
        )
        // 时间
        setColorByExpired(
            binding.itemTime,
            deal.isExpired,
            R.color.pribenex_line_c8c7cc,
            R.color.text_color_99
        )
    }

    /**
     * Only the exact string "true" counts as expired; null or any other value gets the normal
     * colour.
     */
    private fun setColorByExpired(
        view: TextView,
        isExpired: String?,
        @ColorRes expiredColorResId: Int,
        @ColorRes normalColorResId: Int,
    ) {
        if (isExpired == "true") {
            view.setTextColor(view.resources.getColor(expiredColorResId))
        } else {
            view.setTextColor(view.resources.getColor(normalColorResId))
        }
    }

    /**
     * Implemented by the host. Position is the row in this adapter, and spPosition is the index in
     * the nested product list.
     */
    interface OnPushItemClickListener {
        fun onDealClick(position: Int, pushMessage: PushMessage?, from: String?)
        fun onSpItemClick(position: Int, spPosition: Int, pushMessage: PushMessage?, pushSp: SingleProductDetail)
        fun onMoreClick()
    }
}
