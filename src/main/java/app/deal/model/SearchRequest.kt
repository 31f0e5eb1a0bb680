/*
 * Serializable request of search criteria: nullable keyword and price bounds, a needValid flag,
 * two category strings and six ArrayLists of IDs or tags. Unlike SearchParams, it keeps list order
 * and duplicates and offers no comparison method.
 */
package app.deal.model

import java.io.Serializable

class SearchRequest : Serializable {
    var keyword : String ?= null
    var minPrice : String ?= null
    var maxPrice: String ?= null
    var needValid = false
    var category1 = ""
    var category2 = ""
    var recommendationTags: ArrayList<String> = ArrayList()
    var spTagIds: ArrayList<String> = ArrayList()
    var topSpIds: ArrayList<String> = ArrayList()
    var brandIds: ArrayList<String> = ArrayList()
    var storeIds: ArrayList<String> = ArrayList()
    var spSubjectIds: ArrayList<String> = ArrayList()
}
