/*
 * Binds local feed rows, each a LocalFeedItem2 from the inherited dataList, into one shared
 * ItemLocalBizBinding layout inside a vlayout sub-adapter. onBindViewHolder sets spacing and the
 * pinned tag, then sends items of type "ad" to bindAdItem and all others to bindBusinessItem.
 * Those fill the shared views through bindVenue, bindGuide or bindLorbeMex, depending on what the
 * item carries. Each row's click routes item.scheme through DeepLinkRouter and logs the click.
 * City, category and tab values are read at click time, so changes made through the setters reach
 * later clicks without rebinding.
 */
package com.draleren.expressnews.local.main.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import analytics.EventLogger
import com.alibaba.android.vlayout.LayoutHelper
import app.deeplink.DeepLinkRouter
import app.local.venue.LocalBizUtils
import com.belvonor.android.databinding.ItemLocalBizBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.local.main.LocalFeedADHolder
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.renvatec.model.deal.CyroTor
import com.renvatec.model.deal.KeyValuePair
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.LocalFeedItem2
import com.renvatec.model.local.ProductDetail
import image.ImageLoader
import image.ImageUrlUtils
import feed.FeedItem
import uk.co.com.belvonor.android.R
import com.mb.library.utils.DensityUtils

/**
 * The layout helper is passed to BaseSubAdapter and also kept here. mPGN, "localhome" unless
 * given, is sent as the pgn value by both trackAdClick and trackFeedClick.
 */
class LocalHomeListAdapter(
    context: Context,
    layoutHelper: LayoutHelper? = null,
    mCityId: String = "",
    mCategoryId: String = "",
    mTabName: String = "",
    private val mPGN: String = "localhome"
) : BaseSubAdapter<LocalFeedItem2?>(context, layoutHelper) {
    /**
     * Kept for inflating row layouts in onCreateViewHolder.
     */
    private val mContext9: Context
    private var mLayoutHelper: LayoutHelper?
    private var mCityId: String
    /**
     * Category and city ids go only into the ad event in onAdItemClick; the tab name goes only
     * into trackFeedClick.
     */
    private var mCategoryId: String
    private var mTabName: String


    init {
        mContext9 = context
        mLayoutHelper = layoutHelper
        this.mCityId = mCityId
        this.mCategoryId = mCategoryId
        this.mTabName = mTabName
    }

    /**
     * Handles a click on an ad row after any deep link has been routed, and does nothing when the
     * item has no dmAd. An item of type "top" is logged as a feed click, keyed by the ad id, with
     * fixed taken from isTop. Every other item logs a local ad event through EventLogger, carrying
     * the click action, the current category and city ids and the advertiser flag, and then calls
     * trackAdClick.
     */
    private fun onAdItemClick(item: LocalFeedItem2, position: Int) {
        val dmAd = item.dmAd ?: return
        val type = item.type
        if ("top" == type) {
            val isFixed = "true" == item.isTop
            val feedType = item.type
            val topId = LocalFeedADHolder.getAdId(dmAd)
            trackFeedClick(position, isFixed, feedType, topId)
        } else {
            val eventLogger = EventLogger(
                context
            )
            // This page name is fixed here and differs from the mPGN value used by the tracking
            // helpers.
            val pgn = "uk.local"
            val id = LocalFeedADHolder.getAdId(dmAd)
            val advertiserId = dmAd.type
            // Appending the empty string only turns the slot number into text, so a slot of 3
            // becomes "3".
            val slotNum = dmAd.adSlotNum.toString() + ""
            eventLogger.logLocalAdEvent(
                pgn,
                id,
                advertiserId,
                slotNum,
                "click",
                mCategoryId,
                mCityId,
                dmAd.isAdvertiser
            )
            trackAdClick(position, dmAd)
        }
    }

    /**
     * Fills title, promotions, tags, address, like count, distance and city from a venue. Each
     * view it touches gets a visibility in both branches, so a recycled row does not keep text
     * from its previous item.
     */
    private fun bindVenue(binding: ItemLocalBizBinding, venue: CyroTor) {
        val tvTitle = binding.itemTitle
        // With both names present they are joined by two spaces, as in "name  nameEn". Otherwise
        // whichever name exists is shown, or an empty title.
        if (isNotEmpty(venue.name) && isNotEmpty(venue.nameEn)) {
            tvTitle.text = String.format("%s  %s", venue.name, venue.nameEn)
        } else if (!TextUtils.isEmpty(venue.name)) {
            tvTitle.text = venue.name
        } else if (!TextUtils.isEmpty(venue.nameEn)) {
            tvTitle.text = venue.nameEn
        } else {
            tvTitle.text = ""
        }


        // Promotions are chosen in order: the voucher list, then the package list, then the
        // discount title. The first one found sets the icon, and hasPromos records whether any
        // promotion text was written.
        val tvPromos = binding.itemPromos
        tvPromos.visibility = View.VISIBLE
        val sb = StringBuilder()
        var hasPromos = false
        var iconResId: Int
        if (venue.voucherList != null && venue.voucherList.isNotEmpty()) {
            iconResId = R.drawable.ic_business_a_new
            hasPromos = true
            // The flag puts a comma before every name after the first, so vouchers "A" and "B"
            // produce "A,B".
            var _isOneOfVouchers = true
            for (voucher in venue.voucherList) {
                if (_isOneOfVouchers) {
                    _isOneOfVouchers = false
                } else {
                    sb.append(",")
                }
                sb.append(voucher.voucherName)
            }
        } else if (venue.packageList != null && venue.packageList.isNotEmpty()) {
            // Packages are joined the same way, reading each entry's voucherName.
            iconResId = R.drawable.ic_business_b_new
            hasPromos = true
            var isOneOfVouchers = true
            for (voucher in venue.packageList) {
                if (isOneOfVouchers) {
                    isOneOfVouchers = false
                } else {
                    sb.append(",")
                }
                sb.append(voucher.voucherName)
            }
        } else {
            // When there is neither list, the third icon is still set, even when the promotions
            // line is then hidden.
            iconResId = R.drawable.ic_business_c_new
            if (venue.discount != null && isNotEmpty(venue.discount.title)) {
                sb.append(venue.discount.title)
                hasPromos = true
            } else {
                tvPromos.visibility = View.GONE
            }
        }

        tvPromos.text = sb.toString()
        tvPromos.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
        val tvTags = binding.itemTags
        if (isNotEmpty(venue.featureTags)) {
            tvTags.visibility = View.VISIBLE
            // Tags are held to one line when a promotions line is shown above them.
            tvTags.isSingleLine = hasPromos
            tvTags.maxLines = 2
            tvTags.text = venue.featureTags
        } else {
            tvTags.visibility = View.GONE
        }


        val tvAddress = binding.itemAddress
        // The address takes the place of the promotions line and shows only when there is no
        // promotion text.
        if (!hasPromos && isNotEmpty(venue.address)) {
            tvAddress.visibility = View.VISIBLE
            tvAddress.text = venue.address
        } else {
            tvAddress.visibility = View.GONE
        }


        val tvLike = binding.itemLikeNum
        // A zero or negative share count hides the counter; positive counts are formatted by
        // LocalBizUtils.formatCount.
        if (venue.shareNum > 0) {
            tvLike.visibility = View.VISIBLE
            tvLike.text = LocalBizUtils.formatCount(venue.shareNum)
        } else {
            tvLike.visibility = View.GONE
        }

        val tvDistance = binding.itemDistance
        if (isNotEmpty(venue.distance)) {
            tvDistance.visibility = View.VISIBLE
            tvDistance.text = venue.distance
        } else {
            tvDistance.visibility = View.GONE
        }

        val tvCity = binding.itemCity
        if (isNotEmpty(venue.cityName)) {
            tvCity.visibility = View.VISIBLE
            tvCity.text = venue.cityName
        } else {
            tvCity.visibility = View.GONE
        }
    }

    /**
     * Binds an ad carrying a ProductDetail: titleEx goes in the promotions line and the favourite
     * count in the like counter. Tags, address, distance and city are hidden because this item
     * supplies no values for them. The caller sets the title.
     */
    private fun bindLorbeMex(binding: ItemLocalBizBinding, deal: ProductDetail) {
        val tvPromos = binding.itemPromos
        if (deal.titleEx == null || deal.titleEx.isEmpty()) {
            tvPromos.visibility = View.GONE
        } else {
            tvPromos.visibility = View.VISIBLE
            tvPromos.text = deal.titleEx
        }

        val tvTags = binding.itemTags

        tvTags.visibility = View.GONE
        val tvAddress = binding.itemAddress
        tvAddress.visibility = View.GONE
        val tvDistance = binding.itemDistance
        tvDistance.visibility = View.GONE
        val tvCity = binding.itemCity
        tvCity.visibility = View.GONE


        // favNums is text, and an empty value counts as zero likes, which hides the counter.
        val likeNum: Int =
            if (isNotEmpty(deal.favNums)) deal.favNums.toInt() else 0
        val tvLike = binding.itemLikeNum
        if (likeNum > 0) {
            tvLike.visibility = View.VISIBLE
            tvLike.text = LocalBizUtils.formatCount(likeNum)
        } else {
            tvLike.visibility = View.GONE
        }
    }


    /**
     * Binds a post or guide: the discount title goes in the promotions line, plus the like count
     * and a location line. City, tags and address are always hidden.
     */
    private fun bindGuide(binding: ItemLocalBizBinding, localGuide: GuidePost) {
        val tvPromos = binding.itemPromos
        if (localGuide.discount != null && isNotEmpty(localGuide.discount.title)) {
            tvPromos.visibility = View.VISIBLE
            tvPromos.text = localGuide.discount.title
        } else {
            tvPromos.visibility = View.GONE
        }
        val tvLike = binding.itemLikeNum
        if (localGuide.likeNum > 0) {
            tvLike.visibility = View.VISIBLE
            tvLike.text = LocalBizUtils.formatCount(localGuide.likeNum)
        } else {
            tvLike.visibility = View.GONE
        }
        val tvDistance = binding.itemDistance
        // When geo info holds a distance, the distance shows. With only a county name, the county
        // shows instead; otherwise the line is hidden.
        if (localGuide.geoAddressInfo != null) {
            if (isNotEmpty(localGuide.geoAddressInfo.distance)) {
                tvDistance.visibility = View.VISIBLE
                tvDistance.text = localGuide.geoAddressInfo.distance
            } else if (isNotEmpty(localGuide.geoAddressInfo.countyName)) {
                tvDistance.visibility = View.VISIBLE
                tvDistance.text = localGuide.geoAddressInfo.countyName
            } else {
                tvDistance.visibility = View.GONE
            }
        } else {
            tvDistance.visibility = View.GONE
        }

        val tvCity = binding.itemCity
        tvCity.visibility = View.GONE
        val tvTags = binding.itemTags
        tvTags.visibility = View.GONE
        val tvAddress = binding.itemAddress
        tvAddress.visibility = View.GONE
    }

    /**
     * Formats the url through ImageUrlUtils with 320 before display, and shows deal_placeholder
     * until the image loads.
     */
    private fun loadImage(view: ImageView, url: String?) {
        val formattedUrl = ImageUrlUtils.formatUrl(url, 320, 1)
        ImageLoader.display(
            context, R.drawable.deal_placeholder,
            view, formattedUrl
        )
    }

    /**
     * Binds an ad row from item.dmAd and returns without binding or setting a click listener when
     * it is missing. Only the first ad image is used as the icon. "post" or "guide" use bindGuide
     * with the matching post or guide, and "local_business" uses bindVenue, which writes the title
     * itself. "local" uses bindLorbeMex.
     */
    private fun bindAdItem(binding: ItemLocalBizBinding, item: LocalFeedItem2, position: Int) {
        val dmAd = item.dmAd
        if (dmAd == null) {
            return
        }
        val adType = dmAd.type
        val picUrls = dmAd.images
        // With no images the url stays empty and loadImage still runs, so the placeholder replaces
        // any previous picture.
        var imageUrl: String? = ""
        if (picUrls != null && picUrls.isNotEmpty()) {
            imageUrl = picUrls[0]
        }
        loadImage(binding.itemIcon, imageUrl)
        if ("post" == adType || "guide" == adType) {
            binding.itemTitle.text = dmAd.title

            val localGuide = if ("post" == adType) dmAd.post else dmAd.guide
            if (localGuide != null) {
                bindGuide(binding, localGuide)
            }
        } else if (TextUtils.equals(adType, "local_business")) {
            val venue = dmAd.localBusiness
            if (venue != null) {
                bindVenue(binding, venue)
            }
        } else if (TextUtils.equals(adType, "local")) {
            binding.itemTitle.text = dmAd.title
            val deal = dmAd.lorbeMex
            if (deal != null) {
                bindLorbeMex(binding, deal)
            }
        }
        // The throttled listener first routes the deep link, when there is a scheme, and then
        // records the click with the position captured at bind time.
        binding.root.setOnThrottleClickListener {
            if (item.scheme != null) {
                DeepLinkRouter.routeRequest(context, item.scheme)
            }

            onAdItemClick(item, position)
        }
    }


    /**
     * Binds a business row from item.business and returns early when it is absent. The logo
     * becomes the icon, the venue fields are filled, and a click routes the scheme and logs a feed
     * click keyed by the venue id.
     */
    private fun bindBusinessItem(binding: ItemLocalBizBinding, item: LocalFeedItem2, position: Int) {
        val venue = item.business
        if (venue == null) {
            return
        }
        loadImage(binding.itemIcon, venue.logo)
        bindVenue(binding, venue)
        binding.root.setOnThrottleClickListener {
            if (item.scheme != null) {
                DeepLinkRouter.routeRequest(context, item.scheme)
            }

            trackFeedClick(
                position,
                "true" == item.isTop,
                item.type,
                venue.id
            )
        }
    }

    /**
     * Each row is made full span when the parent uses a staggered grid, so the list shows one item
     * per row. Other layout params are left alone.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            return
        }
        layoutParams.isFullSpan = true
    }


    /**
     * Logs click-local-ads under local-banner for the current city. The position is sent
     * one-based, so the row at index 2 is reported as pt "3". adt and keyid come from the ad's
     * type and id.
     */
    private fun trackAdClick(position: Int, item: FeedItem) {
        val params: MutableList<KeyValuePair> = ArrayList<KeyValuePair>()
        params.add(KeyValuePair("pgn", mPGN))
        params.add(KeyValuePair("pt", (position + 1).toString() + ""))
        params.add(KeyValuePair("adt", item.type))
        params.add(KeyValuePair("keyid", item.id))
        LocalBizUtils.trackCategoryEvent(
            context,
            "click-local-ads",
            LocalBizUtils.getCityName(context),
            "local-banner",
            params as ArrayList<KeyValuePair>?,
            null
        )
    }


    /**
     * Logs click-feed-local-home under local-feed with tab, one-based position, fixed as "y" or
     * "n", item type and key id. The page name goes in the separate extra list rather than in
     * params.
     */
    private fun trackFeedClick(position: Int, isFixed: Boolean, type: String?, keyId: String) {
        val params: MutableList<KeyValuePair> = ArrayList<KeyValuePair>()
        params.add(KeyValuePair("tab", mTabName))
        params.add(KeyValuePair("pt", (position + 1).toString() + ""))
        params.add(KeyValuePair("fixed", if (isFixed) "y" else "n"))
        params.add(KeyValuePair("type", type))
        params.add(KeyValuePair("keyid", keyId))
        val extra: MutableList<KeyValuePair> = ArrayList<KeyValuePair>()
        extra.add(KeyValuePair("pgn", mPGN))
        LocalBizUtils.trackCategoryEvent(
            context,
            "click-feed-local-home",
            LocalBizUtils.getCityName(context),
            "local-feed",
            params as ArrayList<KeyValuePair>?,
            extra as ArrayList<KeyValuePair>?
        )
    }

    /**
     * Every view type gets the same ItemLocalBizBinding layout. It is inflated without attaching
     * to the parent, so the RecyclerView can add it.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ItemLocalBizBinding> {
        val binding = ItemLocalBizBinding.inflate(
            LayoutInflater.from(mContext9),
            parent,
            false
        )
        return ViewBindingViewHolder<ItemLocalBizBinding>(binding)
    }

    /**
     * These setters only replace stored values and do not rebind rows, but later clicks read the
     * new values.
     */
    fun setCategoryId(categoryId: String) {
        this.mCategoryId = categoryId
    }

    fun setCityId(cityId: String) {
        this.mCityId = cityId
    }

    fun setTabName(tabName: String) {
        this.mTabName = tabName
    }


    /**
     * Skips holders that are not view-binding holders and null entries in dataList, so such rows
     * keep whatever they last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewBindingViewHolder<*>) {
            return
        }
        val item = dataList[position]
        if (item == null) {
            return
        }
        val binding =
            holder.binding as ItemLocalBizBinding
        // The first row has no top padding and 14 dp at the bottom. Every other row has 14 dp on
        // both top and bottom, converted to pixels by DensityUtils.
        if (position == 0) {
            binding.itemContent
                .setPadding(0, 0, 0, DensityUtils.toPx(context, 14.0))
        } else {
            binding.itemContent.setPadding(
                0, DensityUtils.toPx(context, 14.0),
                0, DensityUtils.toPx(context, 14.0)
            )
        }

        val type = item.type
        // The pinned tag shows for items of type "top" or with isTop equal to "true". It is hidden
        // otherwise, because the view may be recycled.
        if ("top" == type || item.isTop == "true") {
            // 置顶
            binding.itemTopTag
                .visibility = View.VISIBLE
        } else {
            // 非置顶
            binding.itemTopTag
                .visibility = View.GONE
        }
        // Only type "ad" goes to the ad binder, and every other type, including "top", is bound as
        // a business item. The holder's bindingAdapterPosition is passed for click tracking.
        if (item.type == "ad") {
            bindAdItem(binding, item, holder.bindingAdapterPosition)
        } else {
            bindBusinessItem(
                binding, item,
                holder.bindingAdapterPosition
            )
        }
    }
}
