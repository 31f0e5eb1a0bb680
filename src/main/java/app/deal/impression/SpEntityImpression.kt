/*
 * Logs one "sp" bean per AdGuideItem in the group that DealFeedImpression fills for type-40 rows.
 * It uses the item's spEntity spId as the id and passes the position both as a number and as a
 * string.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean
import feed.AdGuideItem
import java.util.HashMap

class SpEntityImpression : ItemImpression<AdGuideItem>() {
    override fun getImpressionId(item: AdGuideItem): String = item.spEntity.spId

    override fun createImpression(position: Int, item: AdGuideItem): DealImpLogBean {
        val extra = HashMap<String, Any>()
        extra["position_type"] = "h"

        return DealImpLogBean(getImpressionId(item), "sp", "deal",
                null, "search_list", position, position.toString(),
                false, "search_list", null, null, "feed_list", extra)
    }

}
