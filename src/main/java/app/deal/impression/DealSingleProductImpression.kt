/*
 * Logs type-75 single-product rows as "tail_sp" beans, using the SingleProductDetail spId as the
 * id. Every other type gets id "0" and no bean. The reported position is the adapter position plus
 * getPositionOffset, minus one once setHasOffset(true) has been called. Abtest info goes into
 * extra when present.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.kotlin.utils.logDebug
import com.renvatec.model.deal.DealImpLogBean
import app.deal.model.SingleProductDetail
import model.FeedItem

class DealSingleProductImpression: GroupImpression<FeedItem>(2) {
    private var hasOffset = false

    override fun getImpressionId(item: FeedItem): String {
        return if (item.type == 75) {
            (item.value as SingleProductDetail).spId
        } else {
            "0"
        }
    }

    override fun createImpression(position: Int, item: FeedItem): DealImpLogBean? {
        val extra = hashMapOf<String, Any>()
        extra["position_type"] = "v"

        val abtestInfo = getAbTestInfo()
        if (abtestInfo != null) {
            extra["abtest"] = abtestInfo
        }

        // This equals impPosition before the hasOffset adjustment and only feeds the debug line.
        val recyclerAdapterPosition = getPositionOffset() + position
        // Example: position 4 with an offset of 8 gives 12, or 11 with hasOffset set.
        var impPosition = position + getPositionOffset()    //第二组
        //hasOffset为true时再减1
        impPosition = if (hasOffset) impPosition - 1 else impPosition
        val posDebug = "第二组单品imp1: adapter position = $position, recycler position = $recyclerAdapterPosition, impPosition = $impPosition   "
        logDebug(posDebug)
        if (item.type == 75) {
            return DealImpLogBean(getImpressionId(item), "sp", "deal",
                    null, "tail_sp", "search_list", impPosition,
                    null, false, "search_list",
                    null, null, "feed_list", extra)
        }

        return null
    }

    fun setHasOffset(hasOffset: Boolean) {
        this.hasOffset = hasOffset
    }


}
