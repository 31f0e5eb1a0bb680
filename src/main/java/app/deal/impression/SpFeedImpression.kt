/*
 * Turns a UgcProduct into an sp impression log keyed by its spId, with its dealId carried in
 * extra. The constructor's fromMode fills from_model, and page, rip and sub_model are fixed to the
 * sphome list.
 */
package app.deal.impression

import app.deal.model.UgcProduct
import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean

class SpFeedImpression(private val fromMode: String = "feed_list") : ItemImpression<UgcProduct>() { //feed_list

    override fun getImpressionId(item: UgcProduct): String {
        return item.spId
    }

    override fun buildImpressionLog(position: Int, item: UgcProduct): DealImpLogBean {
        val extra = hashMapOf<String, Any>()
        extra["position_type"] = "h"
        // dealId goes into extra because the bean's id already holds the spId.
        extra["dealId"] = item.dealId
        return DealImpLogBean().apply {
            id = getImpressionId(item)
            type = "sp"
            this.position = position
            rip = "sphome"
            from_page = "sphome"
            from_model = fromMode
            sub_model = "sp_list"
            createTime = System.currentTimeMillis()
            this.extra = extra
        }
    }
}
