/*
 * Builds impression logs for product cards and for a recommended-tag row across several screens,
 * with tagType choosing the page, rip, model and category values. A card whose id is
 * spTagRecommend is logged as one rec_tag entry whose id joins the tags stored by
 * setTagRecommends. Every other card is logged as an sp entry keyed by spId. transformImpLog
 * derives per-item logs from a prebuilt log, and setSubModel and several tagType branches share
 * the subModel field.
 */
package app.deal.impression

import app.deal.model.SingleProductDetail
import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.model.deal.DealImpLogBean

class SpTagImpression(private val tagType: Int = 0, private val categoryId: String? = null, private var categoryName: String? = null) :
        GroupImpression<SingleProductDetail>(2, true) {

    /**
     * Written by setSubModel and overwritten in buildImpressionLog for tagType 7, 9 and 10;
     * sub_model is only set on a log when this is non-empty.
     */
    private var subModel = ""
    private var tagRecommends = arrayListOf<TagRecommend>()

    override fun transformImpLog(index: Int, itemId: String, oldImpLogBean: DealImpLogBean): DealImpLogBean {
        // Copies the old log's context onto a new bean for one item, so the item id also becomes
        // the category value and position becomes one-based: index 0 becomes position 1.
        return DealImpLogBean().apply {
            this.id = itemId
            category_value = itemId
            from_page = oldImpLogBean.from_page
            from_model = oldImpLogBean.from_model
            // An empty old sub_model leaves the new bean's default in place.
            if (oldImpLogBean.sub_model.isNotEmpty()) {
                this.sub_model = oldImpLogBean.sub_model
            }
            position = index + 1
            rip = oldImpLogBean.rip
            rip_position = oldImpLogBean.rip_position
            type = oldImpLogBean.type
            extra = oldImpLogBean.extra
        }

    }

    override fun getImpressionId(item: SingleProductDetail): String {
        return if (item.id == "spTagRecommend") {
            val id = StringBuilder()
            // Requires at least four stored tags and reads only the first four. Example: tags a,
            // b, c, d give |a|b|c|d, and removing every bar yields abcd; any bars inside a tag are
            // removed as well.
            for (index in 0..3) {
                id.append("|").append(tagRecommends[index].recommendationTag)
            }
            id.toString().replace("|", "")
        } else {
            item.spId ?: ""
        }
    }

    override fun buildImpressionLog(position: Int, item: SingleProductDetail): DealImpLogBean {

        // These defaults apply when tagType matches no listed case, except that the else branch
        // clears rip.
        var tempCategoryValue = categoryName
        var tempFromPage = "spcategoryhotsp"
        var tempFromModel = "rec_tags"
        var tempRip = "sphome"
        var type = "v"
        var modeStr = "feed_list"
        when (tagType) {
            1 -> {
                tempFromPage = "sp_subject"
                tempRip = "sp_subject"
                tempCategoryValue = ""
            }
            3 -> {
                tempFromPage = "sp_subject"
                tempRip = "sp_subject"
                tempCategoryValue = ""
            }
            10 -> { // 相似
                // These assignments persist in the field, so they replace any value given through
                // setSubModel for later logs as well.
                subModel = "similar_sp"
                modeStr = "rec_tags"
                tempFromPage = "sp_subject"
                tempRip = "sp_subject"
            }
            9 -> { // feed 流
                subModel = "feed_list"
                modeStr = "rec_tags"
                tempFromPage = "sp_subject"
                tempRip = "sp_subject"
            }
            8 -> { // 分类列表
                modeStr = "category_list"
                tempFromPage = "sphome"
            }
            7 -> { // 推荐商品
                subModel = "recommendsp"
                tempFromPage = "sphome"
            }
            5 -> { // 榜单
                tempCategoryValue = if (categoryName == "Top榜") "spcategoryhotsp" else categoryName
                modeStr = "sp_click"
                tempFromPage = "chart_home|sp"
                tempRip = ""
            }
            4 -> { // 个性化
                // Example: categoryId GuessLike gives category spflow and personalizedsp for page,
                // rip and from_model. Any other id keeps categoryName and leaves page, rip and
                // from_model empty.
                tempCategoryValue = if ("GuessLike" == categoryId) "spflow" else categoryName
                tempFromPage = if ("GuessLike" == categoryId) "personalizedsp" else ""
                tempRip = if ("GuessLike" == categoryId) "personalizedsp" else ""
                modeStr = tempRip
            }
            else -> {
                tempRip = ""
            }
        }

        return if (item.id == "spTagRecommend") { // 推荐标签的埋点
            DealImpLogBean().apply {
                id = getImpressionId(item)
                this.type = "rec_tag"
                this.position = position
                rip = tempRip
                rip_position = position.toString()
                from_page = tempFromPage
                // tempFromModel is never changed, so only tagType 7 differs: it uses modeStr,
                // which stays feed_list in that case.
                from_model = if (tagType == 7) modeStr else tempFromModel
                this.logType = "list"
                if (subModel.isNotEmpty()) {
                    this.sub_model = subModel
                }
                createTime = System.currentTimeMillis()
                extra = HashMap<String, Any>().apply {
                    getAbTestInfo()?.let {
                        this["abtest"] = it
                    }
                }
            }
        } else {
            DealImpLogBean().apply {
                id = getImpressionId(item)
                this@apply.type = "sp"
                category_value = tempCategoryValue
                rip = tempRip
                this.position = position
                rip_position = position.toString()
                from_page = tempFromPage
                from_model = modeStr
                if (subModel.isNotEmpty()) {
                    this.sub_model = subModel
                }
                createTime = System.currentTimeMillis()
                extra = hashMapOf<String, Any>().apply {
                    // Product cards carry v as position_type, unlike the h used by the other
                    // impressions.
                    this["position_type"] = type
                    this["dealId"] = item.dealId
                    getAbTestInfo()?.let {
                        this["abtest"] = it
                    }
                }
            }
        }
    }

    fun setSubModel(subModel: String) {
        this.subModel = subModel
    }

    fun setTagRecommends(tagRecommends: ArrayList<TagRecommend>) {
        this.tagRecommends = tagRecommends
    }

}
