/*
 * Reports only the "ad" entries of a local-channel feed, as LocalAdImpLogBean objects stamped with
 * their creation time. onItemVisible forwards a position only while it is below trackedCount. That
 * count starts at Int.MAX_VALUE, so every row qualifies until setTrackedCount lowers it. Non-ad
 * items get an empty impression id and no bean, and an ad with a null dmAd gets no bean either.
 */
package app.deal.impression

import analytics.EventLogger
import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.local.main.LocalFeedADHolder
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.local.LocalAdImpLogBean
import com.renvatec.model.local.LocalFeedItem2

/**
 * 本地频道信息流广告的统计
 */
class LocalAdImpression: GroupImpression<LocalFeedItem2>(2) {
    private var category: String? = null    //上报category
    private var source: String? = null
    private var trackedCount = Int.MAX_VALUE

    /** Rows from the top of the list that hold the ads and local entries; rows below are not reported. */
    fun setTrackedCount(count: Int) {
        trackedCount = count
    }

    override fun onItemVisible(position: Int) {
        // Example: with a count of 5, positions 0 to 4 go through, and positions 5 and above are
        // dropped.
        if (position < trackedCount) {
            super.onItemVisible(position)
        }
    }

    override fun getImpressionId(item: LocalFeedItem2): String {
        return if (item.type == "ad") {
            // A null dmAd still gives an id, ending in "null".
            item.type + "_" + item.dmAd?.id
        } else {
            ""
        }
    }

    override fun createImpression(position: Int, item: LocalFeedItem2): DealImpLogBean? {
        if (item.type == "ad") {
            val dmAd = item.dmAd
            if (dmAd != null) {
                val impression = LocalAdImpLogBean(
                        LocalFeedADHolder.getAdId(dmAd),
                        dmAd.type,
                        category,
                        EventLogger.localAd,
                        position,
                        dmAd.adSlotNum.toString(),
                        dmAd.isAdvertiser,
                        source,
                        "local"
                )
                // Milliseconds since the epoch, taken when the bean is built rather than when the
                // row appeared.
                impression.createTime = System.currentTimeMillis()
                return impression
            }
            return null
        }
        return null
    }
}
