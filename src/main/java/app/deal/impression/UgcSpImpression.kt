/*
 * Logs impressions for products shown on a post detail page, treating type 2 items as deals. Those
 * use id and type deal, while all others use spId and type sp.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.product.SimpleProduct

class UgcSpImpression : ItemImpression<SimpleProduct>() {

    override fun getImpressionId(item: SimpleProduct): String {
        return if (item.type == "2") item.id else item.spId
    }

    private fun getImpressionType(type: String): String = if (type == "2") "deal" else "sp"

    override fun buildImpressionLog(position: Int, item: SimpleProduct): DealImpLogBean {
        val extra = hashMapOf<String, Any>()
        extra["position_type"] = "h"
        // The positional arguments pass the position both as a number and as text, followed by the
        // post_detail and post_goods values.
        return DealImpLogBean(
            getImpressionId(item),
            getImpressionType(item.type),
            null,
            position, position.toString(), "post_detail", "post_goods").apply {
            this.extra = extra
        }
    }

}
