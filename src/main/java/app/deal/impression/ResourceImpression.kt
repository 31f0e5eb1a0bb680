/*
 * Builds a horizontal impression log for a tag resource, keyed by its resId and typed by its
 * resType. from_model comes from the constructor and defaults to feed_list, while page, rip and
 * sub_model are fixed.
 */
package app.deal.impression

import app.deal.model.TagGroup.TagItem
import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean

class ResourceImpression(private val fromMode: String = "feed_list") : ItemImpression<TagItem>() {

    override fun getImpressionId(item: TagItem): String {
        return item.resId
    }

    override fun buildImpressionLog(position: Int, item: TagItem): DealImpLogBean {
        val extra = hashMapOf<String, Any>()
        extra["position_type"] = "h"
        return DealImpLogBean().apply {
            id = getImpressionId(item)
            type = item.resType
            this.position = position
            rip = "sphome"
            from_page = "sphome"
            from_model = fromMode
            sub_model = "sp_list"
            // The timestamp is taken at the moment the log is built.
            createTime = System.currentTimeMillis()
            this.extra = extra
        }
    }
}
