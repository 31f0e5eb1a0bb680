/*
 * One section of a home feed: type and subType are nullable strings, index defaults to 0, and each
 * possible payload is a separate nullable field. Most TYPE_ constants equal a payload field's name
 * (for example "soaring" and the soaring field), but "recommendationTag" differs from the
 * tagRecommend field and "seen" has no field. Unlike the other models here, the class is not
 * Serializable.
 */
package app.deal.model

import com.draleren.expressnews.singleproduct.entry.TagRecommend

class HomeSection {

    var type : String? = null
    var subType : String? = null
    var index = 0
    var contentAgg: ContentAggregate?= null
    var contentPostAgg: ContentAggregate?= null
    var soaring: SubjectInfo?= null
    var personalized: SubjectInfo?= null
    var hotSingleProduct: SubjectInfo? = null
    var hotBrand: TagGroup?= null
    var hotCategory: TagGroup?= null
    var subject: SubjectInfo?= null
    var hotStore: TagGroup?= null
    var tagRecommend: TagRecommend?= null
    var tagAgg: TagGroup?= null

    companion object {
        const val TYPE_CONTENTAGG = "contentAgg"
        const val TYPE_CONTENTPOSTAGG = "contentPostAgg"
        const val TYPE_HOTBRAND = "hotBrand"
        const val TYPE_HOTCATEGORY = "hotCategory"
        const val TYPE_SUBJECT = "subject"
        const val TYPE_TAGRECOMMEND = "recommendationTag"
        const val TYPE_HOTSTORE= "hotStore"
        const val TYPE_DEAL_TRENDING = "soaring"
        const val TYPE_PERSONALIZED = "personalized"
        const val TYPE_HOTSINGLEPRODUCT = "hotSingleProduct"
        const val TYPE_SEEN = "seen"
        const val TYPE_TAGAGG = "tagAgg"
    }
}
