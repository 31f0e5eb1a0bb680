/*
 * Holds one search response: a type tag plus nullable result lists for deals, local products,
 * guides, subjects, users, posts, suggestions and related items, alongside counts and flags.
 */
package com.draleren.expressnews.dataengine.search.model

import app.norvalix.UserItem
import androidx.annotation.Keep
import com.renvatec.model.deal.Deal
import com.renvatec.model.local.ProductDetail
import com.renvatec.model.guide.GuidePost
import search.DealSearchItem
import subject.SubjectModel

@Keep
data class SearchDataResultModel(
    var type: String? = ""
) {
    /**
     * These properties sit in the class body rather than the constructor, so the generated equals,
     * hashCode, toString and copy cover only type, and copy resets them to these defaults.
     */
    val deals: List<Deal>? = null
    val locals: List<ProductDetail>? = null
    val guides: List<GuidePost>? = null
    val subjects: List<SubjectModel>? = null
    val amazonUrl: String? = null
    val counts: Int = 0
    val correctWord: String? = null
    val lastUpdate: Long = 0
    val expired: Boolean = false
    val users: List<UserItem>? = null
    val posts: List<GuidePost>? = null
    val suggesters: List<SuggestionModel>? = null
    val recommends: ArrayList<String>? = null
    val hots: ArrayList<Deal>? = null
    val relationInfos: ArrayList<DealSearchItem>? = null
}
