/*
 * Tracks exposure on a home page built from mixed HomeSection blocks. addSectionItems flattens the
 * sections into (kind, section) rows for the base class. addImpressions registers one child
 * impression per section under the key type plus index. getChildImpression later finds that child
 * for a row and loads the section's list into it, so addImpressions must run for the current data
 * before lookups can succeed. createImpression uses the section index, not the row position, for
 * every kind except recommendation tags.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.draleren.expressnews.kotlin.impression.base.ItemImpression
import com.renvatec.model.deal.DealImpLogBean
import app.deal.model.HomeSection
import app.deal.model.SingleProductDetail

class HomeMixedImpression: GroupImpression<Pair<String,HomeSection>>(2) {
    var subjectList: List<SingleProductDetail>? = null

    /**
     * The record type is the row kind ('title', 'more' and so on), and from_model is the section
     * title. The position is whatever the caller passes, which createImpression sets to the
     * section index.
     */
    private fun buildSpItemImpression(position: Int, item: Pair<String,HomeSection>): DealImpLogBean {
        val extra = HashMap<String, Any>()
        extra.put("position_type", "v")

        val impression = DealImpLogBean()
        impression.id = getItemId(item)
        impression.type = item.first
        impression.position = position
        impression.rip = "sphome"
        impression.from_page = "sphome"
        impression.from_model = getGradGoodTitle(item.second)
        impression.createTime = System.currentTimeMillis()
        impression.extra = extra
        return impression
    }

    /**
     * A/B test info from the base class goes into extra only when it is non-null, so extra may be
     * empty.
     */
    private fun buildRecTagImpression(position: Int, ripPosition: Int, item: Pair<String,HomeSection>): DealImpLogBean {
        val impression = DealImpLogBean()
        impression.id = getItemId(item)
        impression.category_value = getGradGoodTitle(item.second)
        impression.rip = "sphome"
        impression.type = "rec_tag"
        impression.position = position
        impression.rip_position = "$ripPosition"
        impression.from_page = "sphome"
        impression.from_model = "rec_tags"
        impression.createTime = System.currentTimeMillis()

        val extra = HashMap<String, Any>()
        val abTestInfo = getAbTestInfo()
        if (abTestInfo != null) {
            extra["abtest"] = abTestInfo
        }
        impression.extra = extra
        return impression
    }

    /**
     * 'seen' has a fixed label and 'recommendationTag' uses the tag text. An unknown type or a
     * missing nested block gives an empty string.
     */
    private fun getGradGoodTitle(gradGood: HomeSection): String {
        return when (gradGood.type) {
            "soaring" -> gradGood.soaring?.title ?: ""
            "hotSingleProduct" -> gradGood.hotSingleProduct?.title ?: ""
            "subject" -> gradGood.subject?.title ?: ""
            "hotCategory" -> gradGood.hotCategory?.title ?: ""
            "tagAgg" -> gradGood.tagAgg?.title ?: ""
            "hotBrand" -> gradGood.hotBrand?.title ?: ""
            "hotStore" -> gradGood.hotStore?.title ?: ""
            "personalized" -> gradGood.personalized?.title ?: ""
            "contentPostAgg" -> gradGood.contentPostAgg?.title ?: ""
            "seen" -> "我看过的"
            "contentAgg" -> gradGood.contentAgg?.title ?: ""
            "recommendationTag" -> gradGood.tagRecommend?.recommendationTag ?: ""
            else -> ""
        }
    }

    /**
     * Each section expands into the rows its type shows. For example, 'hotBrand' yields 'title',
     * 'tag' and 'more', and 'contentAgg' yields 'title' and 'sp'. 'recommendationTag' yields one
     * row named by its subType, or none when subType is null, and other types add nothing.
     */
    fun addSectionItems(data: ArrayList<HomeSection>) {
        val items = mutableListOf<Pair<String, HomeSection>>()
        data.forEach {
            when (it.type) {
                // 只有标题
                "soaring", "hotSingleProduct", "subject", "personalized", "seen" -> {
                    items.add(Pair("title", it))
                }
                // 标题、标签和更多
                "hotCategory", "tagAgg", "hotBrand", "hotStore" -> {
                    items.add(Pair("title", it))
                    items.add(Pair("tag", it))
                    items.add(Pair("more", it))
                }
                "contentPostAgg", "contentAgg" -> {
                    items.add(Pair("title", it))
                    items.add(Pair("sp", it))
                }
                "recommendationTag" -> {
                    it.subType?.let { subType ->
                        items.add(Pair(subType, it))
                    }
                }
            }
        }
        onDataLoaded(items)
    }

    fun addImpressions(data: ArrayList<HomeSection>) {
        clearChildImpressions()
        data.forEach {
            // Sections with a null type are skipped.
            val type = it.type ?: return@forEach
            when(type) {
                "soaring", "hotSingleProduct", "subject", "personalized", "seen"->
                    addImpressionByType(type + it.index, SpGradeImpression(type, getGradGoodTitle(it)))
                "hotCategory", "tagAgg", "hotBrand", "hotStore"->
                    addImpressionByType(type + it.index, ResourceImpression(getGradGoodTitle(it)))
                "contentPostAgg", "contentAgg" ->
                    addImpressionByType(type + it.index, SpFeedImpression(getGradGoodTitle(it)))
                else -> Unit
            }
        }
    }

    /**
     * Every row of one section resolves to the same child, because the key ignores the row kind.
     * 'seen' children are loaded from subjectList rather than from the section. If the child's
     * class does not match its type, nothing is loaded but the child is still returned.
     */
    override fun getChildImpression(item: Pair<String, HomeSection>): ItemImpression<*>? {
        val section = item.second
        val type = section.type ?: return null
        val impression = getImpressionByType(type + section.index) ?: return null
        when (type) {
            "soaring" -> if (impression is SpGradeImpression) { impression.onDataLoaded(section.soaring?.spList) }
            "hotSingleProduct" -> if (impression is SpGradeImpression) { impression.onDataLoaded(section.hotSingleProduct?.spList) }
            "subject" -> if (impression is SpGradeImpression) { impression.onDataLoaded(section.subject?.spList) }
            "hotCategory" -> if (impression is ResourceImpression) { impression.onDataLoaded(section.hotCategory?.tags) }
            "tagAgg" -> if (impression is ResourceImpression) { impression.onDataLoaded(section.tagAgg?.tags) }
            "hotBrand" -> if (impression is ResourceImpression) { impression.onDataLoaded(section.hotBrand?.tags) }
            "hotStore" -> if (impression is ResourceImpression) { impression.onDataLoaded(section.hotStore?.tags) }
            "personalized" -> if (impression is SpGradeImpression) { impression.onDataLoaded(section.personalized?.spList) }
            "contentPostAgg" -> if (impression is SpFeedImpression) { impression.onDataLoaded(section.contentPostAgg?.spList) }
            "seen" -> if (impression is SpGradeImpression) { impression.onDataLoaded(subjectList) }
            "contentAgg" -> if (impression is SpFeedImpression) { impression.onDataLoaded(section.contentAgg?.spList) }
        }
        return impression
    }

    /**
     * Ids of -1 or empty fall back to the section index. 'title' and 'more' rows get their kind
     * appended, so a 'hotBrand' section with id 12 gives '12title', '12' and '12more'.
     */
    override fun getItemId(item: Pair<String,HomeSection>): String {
        val gradGood = item.second
        var id = when(gradGood.type) {
            "soaring" -> gradGood.index.toString()
            "hotSingleProduct" -> gradGood.index.toString()
            "subject" -> (gradGood.subject?.id ?: -1).toString()
            "hotCategory" -> (gradGood.hotCategory?.id ?: -1).toString()
            "tagAgg" -> (gradGood.tagAgg?.id ?: -1).toString()
            "hotBrand" -> (gradGood.hotBrand?.id ?: -1).toString()
            "hotStore" -> (gradGood.hotStore?.id ?: -1).toString()
            "personalized" -> gradGood.index.toString()
            "contentPostAgg" -> gradGood.contentPostAgg?.id ?: "-1"
            "seen" -> gradGood.index.toString()
            "contentAgg" -> gradGood.contentAgg?.id ?: "-1"
            "recommendationTag" -> gradGood.tagRecommend?.recommendationTag ?: ""
            else -> "-1"
        }
        if (id.isEmpty() || id == "-1") {
            id = gradGood.index.toString()
        }
        val type = item.first
        return when(type) {
            "title", "more" -> id + type
            else -> id
        }
    }

    /**
     * 'tag' rows of tag sections and 'sp' rows of content sections get no record here.
     */
    override fun createImpression(position: Int, item: Pair<String, HomeSection>): DealImpLogBean? {
        val gradGood = item.second
        val type = gradGood.type ?: return buildSpItemImpression(gradGood.index, item)
        return when (type) {
            "hotCategory", "tagAgg", "hotBrand", "hotStore" -> {
                if (item.first != "tag"){
                    buildSpItemImpression(gradGood.index, item)
                } else {
                    null
                }
            }
            "contentPostAgg", "contentAgg" -> {
                if (item.first != "sp"){
                    buildSpItemImpression(gradGood.index, item)
                } else {
                    null
                }
            }
            "recommendationTag" -> {
                // For example, row position 7 in a section with index 4 is logged as position 3
                // with rip_position '4'.
                buildRecTagImpression(position - gradGood.index, gradGood.index, item)
            }
            else -> buildSpItemImpression(gradGood.index, item)
        }
    }

    /**
     * Each accessor casts the child stored under type plus index. It throws unless addImpressions
     * registered a child of that class for the pair.
     */
    fun getHorizontalImpression(type: String, index: Int): SpGradeImpression {
        return getImpressionByType(type + index) as SpGradeImpression
    }

    fun getContentAggImpression(type: String, index: Int): SpFeedImpression {
        return getImpressionByType(type + index) as SpFeedImpression
    }

    fun getTagAggImpression(type: String, index: Int): ResourceImpression {
        return getImpressionByType(type + index) as ResourceImpression
    }

    companion object {

    }
}
