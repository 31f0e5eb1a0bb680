/*
 * Logs an exposure record for every product on a post detail page. Type '2' is treated as a deal
 * keyed by id, and any other type as an sp keyed by spId. categoryValue is read at creation time,
 * so changing it affects only later records.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.product.SimpleProduct

/**
 * 帖子详情页商品曝光
 */
class PostDetailImpression(categoryValue: String): GroupImpression<SimpleProduct>(2, true) {
    var categoryValue = categoryValue

    override fun getItemId(item: SimpleProduct): String {
        return if ("2" == item.type) {
            item.id
        } else {
            item.spId
        }
    }

    fun getItemTypeName(type: String?): String {
        return if ("2" == type) {
            "deal"
        } else {
            "sp"
        }
    }

    /**
     * Never returns null. The position is passed both as a number and as text.
     */
    override fun createImpression(position: Int, item: SimpleProduct): DealImpLogBean? {
        return DealImpLogBean(
            getItemId(item),
            getItemTypeName(item.type),
            categoryValue,
            null,
            null,
            position,
            "$position",
            false,
            "post_detail",
            null,
            null,
            "goods_revelant_page")
    }
}
