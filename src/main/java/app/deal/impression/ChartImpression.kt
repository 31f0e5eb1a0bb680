/*
 * Turns rank list rows into DealImpLogBean exposure records for the GroupImpression base class.
 * getItemId keys each row by its tag. createImpression sends 'sp' rows to buildSpImpression and
 * 'deal' rows to buildDealImpression, and returns null for any other tag. Only deal rows have
 * positionOffset subtracted. The offset is read when each record is built, so setPositionOffset
 * only changes records created after the call.
 */
package app.deal.impression

import app.deal.model.SingleProductDetail
import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.rank.RankItemWrapper
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.deal.DealEntry

/**
 * 热榜页曝光计算
 */
class ChartImpression(mCategoryId: String): GroupImpression<RankItemWrapper>(3, true) {
    private val categoryId: String = mCategoryId

    // deal 曝光位置需减去的偏移量
    private var positionOffset = 0
    /**
     * Returns null when the row has no deal. Otherwise it fills the record with the deal id and
     * type, the category given to the constructor, and the position as both a number and text, and
     * stamps it with the current time.
     */
    private fun buildDealImpression(position: Int, deal: DealEntry?): DealImpLogBean? {
        if (deal != null) {
            val extra = HashMap<String, Any>()
            extra.put("position_type", "v")
            val impression =
                DealImpLogBean(
                    deal.dealId,
                    deal.type,
                    categoryId,
                    "",
                    "",
                    position,
                    "$position",
                    false,
                    "chart_home|deal",
                    "",
                    "",
                    "deal_click"
                )
            impression.extra = extra
            impression.createTime = System.currentTimeMillis()
            return impression
        }
        return null
    }

    /**
     * Same shape as the deal record, but keyed by spId with the fixed type 'sp' and 'sp_click'.
     * The linked deal id is carried in extra.
     */
    private fun buildSpImpression(position: Int, spDetail: SingleProductDetail?): DealImpLogBean? {
        if (spDetail != null) {
            val extra = HashMap<String, Any>()
            extra.put("position_type", "v")
            extra.put("dealId", spDetail.dealId)
            val impression = DealImpLogBean(
                spDetail.spId,
                "sp",
                categoryId,
                "",
                "",
                position,
                "$position",
                false,
                "chart_home|deal",
                "",
                "",
                "sp_click"
            )
            impression.extra = extra
            impression.createTime = System.currentTimeMillis()
            return impression
        }
        return null
    }

    /**
     * Rows with an unknown tag, or whose shop or deal is null, all share the id '0'.
     */
    override fun getItemId(item: RankItemWrapper): String {
        when (item.tag) {
            "sp" -> {
                return item.shop?.spId ?: "0"
            }
            "deal" -> {
                return item.deal?.dealId ?: "0"
            }
            else -> {
                return "0"
            }
        }
    }

    override fun createImpression(position: Int, item: RankItemWrapper): DealImpLogBean? {
        when (item.tag) {
            "sp" -> {
                return buildSpImpression(position, item.shop)
            }
            "deal" -> {
                // Deal positions are shifted by the offset, while sp positions stay raw. For
                // example, position 5 with offset 2 is logged as 3.
                return buildDealImpression(position - positionOffset, item.deal)
            }
        }

        return null
    }

    override fun setPositionOffset(offset: Int) {
        this.positionOffset = offset
    }
}
