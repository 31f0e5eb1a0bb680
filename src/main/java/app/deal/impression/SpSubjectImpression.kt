/*
 * Logs exposure only for nodes with dataType 2, which carry an sp detail. Other nodes get id '0'
 * and no record. Positions skip dataType 1 nodes, and fromModel fills from_model only when it is
 * non-empty.
 */
package app.deal.impression

import app.deal.model.SpSubjectNode
import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.model.deal.DealImpLogBean

/**
 * 专题详情页
 */
class SpSubjectImpression: GroupImpression<SpSubjectNode>(2) {
    var fromModel: String = ""

    /**
     * 计算在同一个 type 中的位置, position 是包含其他type
     */
    private fun countNonSpItemsBefore(position: Int): Int {
        // Counts dataType 1 nodes below index position. position must not exceed the size of
        // items, and a negative position is returned unchanged.
        var excludeCount = 0
        val nodes = this.items
        for (i in 0 until position) {
            if (1 == nodes[i].dataType) {
                excludeCount++
            }
        }

        return (position - excludeCount)
    }

    override fun getItemId(item: SpSubjectNode): String {
        if (item.dataType == 2) {
            return item.spDetail.spId
        }

        return "0"
    }

    override fun createImpression(position: Int, item: SpSubjectNode): DealImpLogBean? {
        if (item.dataType == 2) {
            // For example, with dataTypes [1, 2, 2] and position 3, indices 0 and 1 are scanned
            // and one dataType 1 node is dropped, giving 1. The record then logs 1 + 1 = 2.
            val indexInPosition = countNonSpItemsBefore(position - 1)
            val extra = HashMap<String, Any>()
            extra.put("position_type", "v")
            extra.put("dealId", item.spDetail.dealId)
            val impression = DealImpLogBean()
            impression.id = getItemId(item)
            impression.type = "sp"
            impression.position = indexInPosition + 1
            impression.rip = "sp_subject"
            impression.from_page = "sp_subject"
            if (fromModel.isNotEmpty()) {
                impression.from_model = fromModel
            }
            impression.sub_model = "feed_list"
            impression.createTime = System.currentTimeMillis()
            impression.extra = extra
            return impression
        }

        return null
    }
}
