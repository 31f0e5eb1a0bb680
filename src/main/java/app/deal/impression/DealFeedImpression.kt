/*
 * Builds impression log beans for a mixed deal feed, choosing the bean arguments by FeedItem.type.
 * In init, two child impressions are registered under types 40 and 65. For a type-40 row,
 * getChildImpression gives its child the row's AdGuideItem list; for a type-65 row, it gives its
 * child the GuidePost of each AdGuideItem, then returns that child. createImpression uses fixed
 * arguments for group rows. For deal and ad rows it computes a position that depends on impType
 * and hasSpTitle. getSpImpression and getUgcImpression cast the registered children back out by
 * the same keys.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebug
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.guide.GuidePost
import feed.AdGuideItem
import feed.FeedItem as DmAd
import model.FeedItem

class DealFeedImpression(
        private val impType: String = "",
        private var hasSpTitle: Boolean = false,
): GroupImpression<FeedItem>() {
    init {
        // These keys must match item.type for getImpressionByKey to find them, and the two getters
        // cast them back by the same numbers.
        addImpression(40, SpEntityImpression())
        addImpression(65, GuideImpression())
    }

    override fun getChildImpression(item: FeedItem): ItemImpression<*>? {
        val itemValue = item.value ?: return null
        // Only list values can feed a child. Any other value, or a type with no registered child,
        // yields null.
        if (itemValue !is ArrayList<*>) return null
        val impression = getImpressionByKey(item.type) ?: return null

        when (impression) {
            is SpEntityImpression -> {
                impression.setItems(itemValue as ArrayList<AdGuideItem>)
            }
            is GuideImpression -> {
                val guideList = arrayListOf<GuidePost>()
                for (guide in itemValue) {
                    // Every element must be an AdGuideItem. GuideImpression receives the inner
                    // guide post, not the wrapper.
                    guideList.add((guide as AdGuideItem).guide)
                }
                impression.setItems(guideList)
            }
        }

        return impression
    }

    override fun getImpressionId(item: FeedItem): String {
        // Type 15 values must be DealEntry and report their dealId, and group rows share fixed
        // ids. Any other type reports the DmAd id, or "0" when the value is not a DmAd.
        return when (item.type) {
            15 -> {
                (item.value as DealEntry).dealId
            }
            40 -> {
                "sp"
            }
            65 -> {
                "oc"
            }
            71 -> {
                "0"
            }
            else -> {
                (item.value as? DmAd)?.id ?: "0"
            }
        }
    }

    override fun createImpression(position: Int, item: FeedItem): DealImpLogBean? {
        val extra = hashMapOf<String, Any>()
        // Every non-null bean below carries this map, so position_type "v" is always present. Type
        // 71 adds esCount, and type 15 may add searchHitGroupNum and abtest.
        extra["position_type"] = "v"

        when (item.type) {
            40 -> {
                return DealImpLogBean(null, "sp", "deal",
                        null, "search_list", position, null, false,
                        "search_list", null, null, "feed_list", extra)
            }
            65 -> {
                return DealImpLogBean(null, null, "deal",
                        null, "ugc_content", "search_list", position,
                        null, false, "search_list", null, null, "feed_list", extra)
            }
            71 -> {
                // esCount is the list size, or 0 when the value is null or not a list.
                val esCount = (item.value as? List<*>)?.size ?: 0
                val impLogBean = DealImpLogBean()
                impLogBean.isGA = true
                impLogBean.position = position
                extra["esCount"] = esCount
                impLogBean.extra = extra
                return impLogBean
            }
            72 -> {
                return DealImpLogBean(null, "sp", "deal",
                        null, "search_list", position, null, false,
                        "search_list", null, null, "feed_list", extra)
            }
            73 -> {
                return DealImpLogBean(null, null, "deal",
                        null, "ugc_content", "search_list", position,
                        null, false, "search_list", null, null, "feed_list", extra)
            }
            // Type 74 rows are never logged.
            74 -> {
                return null
            }
            75 -> {
                // Example: position 2 with an offset of 5 reports index 6, one less than offset
                // plus position.
                val index = position + (getPositionOffset() - 1)
                return DealImpLogBean(null, "sp", "deal",
                        null, "search_list", index, null, false,
                        "search_list", null, null, "feed_list", extra)
            }
            else -> {
                // A type-15 row must hold a DealEntry. Any other type reaching this branch must
                // hold a DmAd, whose own type becomes the bean's second argument.
                val value: String?
                if (item.type == 15) {
                    val deal = item.value as DealEntry
                    val searchHitGroupNum = deal.searchHitGroupNum
                    // Counts of zero or below are left out of extra.
                    if (searchHitGroupNum > 0) {
                        extra["searchHitGroupNum"] = searchHitGroupNum
                    }

                    val abtestInfo = getAbTestInfo()
                    if (abtestInfo != null) {
                        extra["abtest"] = abtestInfo
                    }
                    value = "deal"
                } else {
                    value = (item.value as DmAd).type
                }

                val impPosition: Int
                // For "threeDeals", the adapter position is shifted by getPositionOffset, minus
                // one when an SP title row precedes it. Example: offset 10, position 3 and a title
                // give 12. Any other impType reports the adapter position unchanged.
                if ("threeDeals" == impType) { //第三组
                    //有sp标题时在列表位置上再减1
                    val recyclerPosition = getPositionOffset() + position
                    impPosition = if (hasSpTitle) recyclerPosition - 1 else recyclerPosition
                    logDebug("第三组折扣imp: adapter position = $position, recycler position = $recyclerPosition, impPosition = $impPosition   ")
                } else { //第一组
                    logDebug("第一组折扣imp: adapter position = $position, impPosition = $position   ")
                    impPosition = position
                }


                val impBean = DealImpLogBean(getImpressionId(item), value, "deal",
                        null, null, impPosition, impPosition.toString(),
                        false, "search_list", null, null, "feed_list")

                // A non-empty tag becomes the bean's sub_model; an empty one leaves sub_model as
                // built.
                val tag = tag
                if (tag.isNotEmpty()) {
                    impBean.sub_model = tag
                }
                impBean.extra = extra
                return impBean
            }
        }
    }

    fun getSpImpression(): SpEntityImpression = getImpressionByKey(40) as SpEntityImpression

    fun getUgcImpression(): GuideImpression = getImpressionByKey(65) as GuideImpression

    /**
     * Affects only beans created afterwards for threeDeals rows.
     */
    fun setHasSpTitle(hasSpTitle: Boolean) {
        this.hasSpTitle = hasSpTitle
    }

}
