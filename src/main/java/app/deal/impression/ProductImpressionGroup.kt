/*
 * Logs impressions for a product list by wrapping it in a single keyed entry and handing it to a
 * child impression. submitProducts builds the entry list, and getChildImpression later passes the
 * list under KEY_UGC_SP_LIST to the registered UgcSpImpression. The group writes no log of its
 * own, since it returns an empty id and a null log.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.product.SimpleProduct

class ProductImpressionGroup: GroupImpression<Pair<Int, *>>() {

    companion object {
        const val KEY_UGC_SP_LIST = 319
    }

    init {
        addImpression(KEY_UGC_SP_LIST, UgcSpImpression())
    }

    override fun getChildImpression(item: Pair<Int, *>): ItemImpression<*>? {
        if (item.first == KEY_UGC_SP_LIST) {
            return ugcSpImpression.apply {
                onDataLoaded(item.second as List<SimpleProduct>)
            }
        }
        return null
    }

    override fun getImpressionId(item: Pair<Int, *>): String {
        return ""
    }

    override fun buildImpressionLog(position: Int, item: Pair<Int, *>): DealImpLogBean? {
        return null
    }

    val ugcSpImpression get() = getImpressionByKey(KEY_UGC_SP_LIST) as UgcSpImpression

    fun submitProducts(spList: List<SimpleProduct>?) {
        val dataList = ArrayList<Pair<Int, *>>()
        // Null or empty input yields an empty list, so no child entry is loaded.
        if (spList != null && spList.isNotEmpty()) {
            dataList.add(Pair(KEY_UGC_SP_LIST, spList))
        }
        onDataLoaded(dataList)
    }

}
