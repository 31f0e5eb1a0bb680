/*
 * Binds each banner in a horizontal list to a thumbnail resized to 300 plus its title, and makes
 * the cell open the banner's scheme. A click on an item with no scheme does nothing. Otherwise the
 * click logs an analytics event and routes the scheme with a bundle naming the source page, the
 * click spot, the 1-based position and the title.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemTrendGiftBinding
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import app.deeplink.DeepLinkRouter
import feed.BannerItem
import image.ImageLoader
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R

class SubjectAdTrendGiftItemAdapter(private val dataList: List<BannerItem>? = null) :
    BaseQuickAdapter<BannerItem, DataBindingViewHolder>(R.layout.item_trend_gift, dataList) {

    override fun convert(viewHolder: DataBindingViewHolder, item: BannerItem?) {
        (viewHolder.binding as ItemTrendGiftBinding?)?.apply {
            // A null item leaves the cell's views unchanged.
            if (item == null) return
            val resizedUrl = ImageUrlUtils.getResizedUrl(item.image, 300, 2)
            ImageLoader.load(mContext, R.drawable.deal_placeholder, this.ivImage,resizedUrl)
            tvTitle.text = item.title
            root.setOnThrottleClickListener {
                if (item.scheme!=null){
                    GaTracker.instance.trackPageEvent("dm-sp-click","click-dm-adtopicdetail-smallbanner","sptopicdetail")
                    val bundle = Bundle()
                    bundle.putString("rip", "spadtopicdetail")
                    bundle.putString("rip_value", "smallbanner")
                    // The position is read at click time and made 1-based, so the third cell
                    // reports "3".
                    bundle.putString("rip_position", (viewHolder.bindingAdapterPosition+1).toString())
                    bundle.putString("click_page", "spadtopicdetail-smallbanner")
                    bundle.putString("title", item.title)
                    DeepLinkRouter.routeRequestWithBundle(mContext, item.scheme, bundle)
                }
            }
        }
    }
}
