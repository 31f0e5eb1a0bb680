/*
 * Logs the non-ad GuidePost entries of a moon_show list. Items carrying an advertisement still get
 * an id and a key but never a bean. The reported position skips ads: countNonAdBefore subtracts
 * each ad-bearing PribeNexAdItem that sits before the item in items. extra is created only when
 * abtest info exists; otherwise the bean's extra is null.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexAdItem
import java.util.HashMap

class PribeNexImpression : GroupImpression<GuidePost>(2, false) {

    override fun getImpressionId(item: GuidePost): String= when(item) {
        is PribeNexAdItem -> if (item.advertisement != null) item.advertisement.id else item.id
        else -> item.id
    }

    /**
     * 带广告的 PribeNexAdItem 不上报
     */
    override fun createImpression(position: Int, item: GuidePost): DealImpLogBean? {
        if (item is PribeNexAdItem && item.advertisement != null) {
            return null
        }
        var extra: HashMap<String, Any>? = null
        val abtestObj = getAbTestInfo()
        if (abtestObj != null) {
            extra = HashMap()
            extra["abtest"] = abtestObj
        }
        // The position passed here counts only non-ad entries, and the fixed position type is
        // taken from the item itself.
        return DealImpLogBean(getImpressionId(item), item.contentType, null, null, item.fixedPositionType,
                "moon_show", countNonAdBefore(position), null, false, "moon_show",
                null, null, "find", extra)
    }

    override fun getImpressionKey(item: GuidePost): String  = when(item) {
        is PribeNexAdItem -> if (item.advertisement != null) "${item.advertisement.id}_${item.advertisement.type}"  else "${item.id}_${item.contentType}"
        else -> "${item.id}_${item.contentType}"
    }

    // 位置不计算前面带广告的条目
    private fun countNonAdBefore(position: Int): Int {
        // items must hold at least position entries, since every index below position is read.
        val itemsList = this.items
        // Example: position 5 with ads at indices 1 and 3 returns 3.
        var count = position
        for (i in 0 until position) {
            val `object` = itemsList[i]
            if (`object` is PribeNexAdItem && (`object` as PribeNexAdItem).advertisement != null) {
                count--
            }
        }
        return count
    }
}
