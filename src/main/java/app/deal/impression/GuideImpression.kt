/*
 * Builds one bean per GuidePost in a ugc_content group. It uses the post id as the impression id,
 * its contentType as the type, and position_type "h", and it passes the position both as a number
 * and as a string.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.guide.GuidePost

class GuideImpression: ItemImpression<GuidePost>() {
    override fun getImpressionId(item: GuidePost): String {
        return item.id
    }

    override fun createImpression(position: Int, item: GuidePost): DealImpLogBean {
        val extra = hashMapOf<String, Any>()
        extra["position_type"] = "h"
        return DealImpLogBean(getImpressionId(item), item.contentType, "deal",
                null, "ugc_content", "search_list", position,
                position.toString(), false, "search_list", null, null, "feed_list", extra)
    }
}
