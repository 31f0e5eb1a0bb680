/*
 * Shows full-width collection banner images for one deal in a RecyclerView. setBanners replaces
 * the list and refreshes every row. Each bound row loads a resized image. A tap opens the banner's
 * scheme link and logs a lead-in click when that link points at a deal show page. An analytics
 * event with the 1-based position is sent on every tap, with or without a link.
 */
package com.draleren.expressnews.dealdetail.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import com.belvonor.android.databinding.BannerViewItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.renvatec.model.deal.DealCollection
import image.ImageUrlUtils
import feed.Scheme
import androidx.recyclerview.widget.RecyclerView
import java.util.regex.Pattern

class DealCollectionBannerAdapter(private val mContext: Context, private val mDealId: String) :
    RecyclerView.Adapter<ViewBindingViewHolder<BannerViewItemBinding>>() {
    /**
     * The adapter keeps its own list; setBanners copies the incoming items into it rather than
     * holding the caller's list.
     */
    private val banners = arrayListOf<DealCollection.CollectionBanner>()
    /**
     * Used only to log lead-in clicks on deal links.
     */
    private val helper = EventLogger(mContext)

    override fun onBindViewHolder(
        holder: ViewBindingViewHolder<BannerViewItemBinding>,
        position: Int
    ) {
        with(holder.binding) {
            val banner = banners[position]
            this.banner.scaleType = ImageView.ScaleType.CENTER_CROP
            this.banner.loadImage(ImageUrlUtils.resize(banner.imageUrl, 1080, 0, 3))

            // The listener captures this row's banner and position; setBanners does a full
            // refresh, which rebinds rows so these values stay current.
            this.banner.setOnClickListener { onBannerClick(banner, position, it) }
        }
    }

    private fun onBannerClick(banner: DealCollection.CollectionBanner, position: Int, it: View?) {
        // A banner without a scheme type is not routed anywhere, but the analytics event below
        // still fires.
        if (!TextUtils.isEmpty(banner.schemeType)) {
            val scheme = Scheme()
            if (!TextUtils.isEmpty(banner.schemeValue)) {
                // Type and value are joined with no separator, so type T and value V give the
                // scheme string TV.
                scheme.scheme = "${banner.schemeType}${banner.schemeValue}"
            } else {
                scheme.scheme = "${banner.schemeType}"
            }

            val bundle = Bundle().apply {
                putString("rip", "deal_collection_banner")
                // Positions are reported 1-based, so the first banner sends "1".
                putString("rip_position", "${position + 1}")
                putString("rip_value", mDealId)
            }
            val uri = Uri.parse(scheme.scheme)
            // A lead-in click is logged only when the host is "deal", the path is "/show" or
            // "/show/", and the id query parameter is non-empty; "/shows" does not match.
            if (uri != null && "deal" == uri.host) {
                if (uri.path != null && Pattern.compile("/show/?").matcher(uri.path!!).matches()) {
                    val dealId = uri.getQueryParameter("id")
                    if (!TextUtils.isEmpty(dealId)) {
                        helper.logDealLeadinClick(dealId!!, "deal_collection_banner", mDealId)
                    }
                }
            }
            // Every built scheme is routed here, whether it points at a deal or not.
            DeepLinkRouter.routeRequest(mContext, scheme)
        }

        // The action also uses the 1-based position, so position 2 gives "click-dm-heji-top-3".
        val action = "click-dm-heji-top-${position + 1}"
        val label = EventLabelBuilder.buildLabel("dealheji")
        val event = AnalyticsEvent()
        event.channel = "dm"
        event.type = "deal"
        event.dealId = mDealId
        event.title = banner.title
        event.id = banner.id.toString()
        GaTracker.trackEventAsync("dm-deal-click", action, label, event)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<BannerViewItemBinding> {
        val inflate = BannerViewItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        // The row fills its parent in both directions; the zeroed corner radius and side margins
        // below let the image run edge to edge.
        inflate.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        with(inflate.banner) {
            cornerRadius = 0f
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                leftMargin = 0
                rightMargin = 0
            }
        }
        return ViewBindingViewHolder(inflate)
    }

    override fun getItemCount() = banners.size

    /**
     * Passing null leaves the list empty; notifyDataSetChanged then redraws every row.
     */
    fun setBanners(banners: ArrayList<DealCollection.CollectionBanner>?) {
        this.banners.clear()
        banners?.run {
            this@DealCollectionBannerAdapter.banners.addAll(banners)
        }
        notifyDataSetChanged()
    }
}
