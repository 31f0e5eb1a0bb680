package com.renvatec.api.sku

import app.deal.model.FilterOption
import app.deal.model.HotRankings
import app.deal.model.SingleProductDetail
import app.deal.model.SpSubject
import app.deal.model.SubjectInfo
import app.deal.model.TagGroup
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty

class ApiSpDataManagerKt {

    /**
     * ApiServiceHolder is itself the initializer, so the Retrofit service is created on first
     * access and then reused by every call on this instance.
     */
    val api: SpDataApi by lazy(ApiServiceHolder)

    suspend fun addOrDelFavorite(addFav: Boolean,spId:String): Any? {
        val params = mutableMapOf("addFav" to addFav)
        val result = api.addFavorite(spId = spId,params)
        // A failed result becomes an ApiException carrying the server's code and message, so
        // callers must catch it.
        if (!result.success()) {
            throw ApiException(result.code(), result.message())
        }
        return result.result()
    }

    suspend fun getAdviseSps(page: Int, listType: String?, sortType: String?): List<SingleProductDetail> {
        val map = mutableMapOf<String, Any>(
            "page" to page,
            "size" to 20
        )
        // Filters are put in the map only when isNotEmpty passes, so unset filters are left out of
        // the request instead of being sent as empty values.
        if (listType.isNotEmpty()) map["listType"] = listType!!
        if (sortType.isNotEmpty()) map["sortType"] = sortType!!
        val result = api.getAdviseSps(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    suspend fun getTagSimilar(
        spIds: ArrayList<String>,
        recommendationTags: ArrayList<String>,
        page: Int
    ): List<SingleProductDetail> {
        val map = mutableMapOf(
            "spIds" to spIds,
            "recommendationTags" to recommendationTags,
            "page" to page,
            "size" to 20
        )
        val result = api.getTagSimilar(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    suspend fun getTagSpList(aggId: String, page: Int): TagGroup {
        val map = mutableMapOf(
            "aggId" to aggId,
            "page" to page,
            "size" to 10
        )
        val result = api.getTagSpList(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    suspend fun getFilterConditions(aggId: String): HotRankings {
        val map = mutableMapOf<String, String>(
            "aggId" to aggId
        )
        val result = api.getFilterConditions(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    suspend fun setGenderPreference(preferences: List<FilterOption>): Any? {
        val map = mutableMapOf(
            "data" to preferences
        )
        val result = api.setGenderPreference(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    // Looks up by id when positive, otherwise by name.
    suspend fun getSubjectInfo(
        id: Int,
        name: String?
    ): SpSubject {
        val map = mutableMapOf<String, Any>()
        // An id above zero wins even when a name is also given. If the id is zero or below and the
        // name is empty, the request goes out with no lookup keys.
        if (id > 0) {
            map["id"] = id
        } else if (name.isNotEmpty()) {
            map["name"] = name!!
        }
        val result = api.getSubjectInfo(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    /**
     * Unlike the other lists, the caller picks the page size.
     */
    suspend fun getSubjectList(page: Int, size: Int): ArrayList<SubjectInfo> {
        val map = mutableMapOf(
            "page" to page,
            "size" to size
        )
        val result = api.getSubjectList(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }
}
