/*
 * Builds sp impression logs for product details in a graded list, choosing from_model and
 * sub_model from gradType. Each of the three known grades, soaring, hotSingleProduct and
 * personalized, gets its own sub_model and a feed_list from_model. Any other or null grade falls
 * back to the constructor's fromMode and sp_list.
 */
package app.deal.impression

import app.deal.model.SingleProductDetail
import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean

class SpGradeImpression(private val gradType: String?, private val fromMode: String) :
    ItemImpression<SingleProductDetail>() {

    override fun onDataLoaded(dataList: List<SingleProductDetail>?) {
        super.onDataLoaded(dataList)
        val errStr = "dataList - ${dataList.isNullOrEmpty()} -- "
        val throwable = Throwable()
    }

    override fun getImpressionId(item: SingleProductDetail): String {
        // A missing spId is logged as 0 rather than null.
        return item.spId ?: "0"
    }

    override fun buildImpressionLog(position: Int, item: SingleProductDetail): DealImpLogBean {
        var tempFromModel = ""
        // Example: gradType personalized gives from_model feed_list and sub_model personalizedsp,
        // while a null gradType gives fromMode and sp_list.
        when (gradType) {
            "soaring", "hotSingleProduct", "personalized" -> tempFromModel = "feed_list"
            else -> tempFromModel = fromMode
        }
        var detailModel = ""
        when (gradType) {
            "soaring" -> detailModel = "sp_trending"
            "hotSingleProduct" -> detailModel = "hottopicsp"
            "personalized" -> detailModel = "personalizedsp"
            else -> detailModel = "sp_list"
        }
        val extra = hashMapOf<String, Any>()
        extra["position_type"] = "h"
        extra["dealId"] = item.dealId
        return DealImpLogBean().apply {
            id = getImpressionId(item)
            type = "sp"
            this.position = position
            rip = "sphome"
            from_page = "sphome"
            from_model = tempFromModel
            sub_model = detailModel
            createTime = System.currentTimeMillis()
            this.extra = extra
        }
    }
}
