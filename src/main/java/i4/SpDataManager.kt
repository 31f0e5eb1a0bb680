/*
 * Builds query maps for the single-product endpoints, runs each call in one main-thread coroutine
 * scope, and turns each answer into the response type the caller's ResponseCallback expects. Most
 * list methods go through request, which wraps a BaseBeanV2 page into a GuessLikeListResponse. The
 * type-3 aggregate list, the filter-condition calls and the count call build their own responses.
 * Parameter maps start from params and are extended by filters and aggregate, which add only
 * non-empty values. Every call runs in scope, so release cancels all pending answers at once, and
 * coroutines launched after that do not run their bodies.
 */
package i4

import android.content.Context
import app.deal.model.Category
import app.deal.model.HotRankings
import app.deal.model.SingleProductDetail
import api.CategoryListResponse
import callback.ResponseCallback
import com.google.gson.Gson
import com.renvatec.api.BaseBeanV2
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.api.sku.ApiServiceHolder
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.api.sku.SpDataApi
import dd.HotBrand
import g5.ConditionData
import g5.GuessLikeResponse
import g5.SpItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import model.CategoryData
import model.FilterItem
import spdata.ConditionResponse

/**
 * Single-product list requests for the Java screens: each answer (a GuessLikeListResponse) or
 * failure reaches the callback on the main thread, tagged with the caller's key.
 */
class SpDataManager(context: Context) {

    /**
     * Built on first use, with ApiServiceHolder as the lazy initializer.
     */
    private val api: SpDataApi by lazy(ApiServiceHolder)
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Dispatchers.Main makes
     * every callback run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Runs call and reports the page. total and data become a GuessLikeResponse, with a null data
     * list turned into an empty one. The success flag set by the constructor is then overwritten
     * with bean.success(), so a failure reported by the server still arrives through sendResult,
     * not sendFailure.
     */
    private fun request(callback: ResponseCallback, tag: Any?, call: suspend () -> BaseBeanV2<out List<SingleProductDetail>?>) {
        scope.launch {
            try {
                val bean = call()
                val page = GuessLikeResponse(bean.total, null, ArrayList(bean.data ?: emptyList()))
                val response = GuessLikeListResponse(page)
                response.setSuccess(bean.success())
                callback.sendResult(response, tag)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that release ends the coroutine instead of having
                // the cancel reported as a failure.
                throw e
            } catch (e: Exception) {
                // Any other exception from the call or from the wrapping goes to sendFailure with
                // the same tag.
                callback.sendFailure(e, tag)
            }
        }
    }

    /**
     * Base map for every list: the page plus a fixed size of 20, with sort keys added only when
     * they are non-empty. For example, params(2, "hot", null) gives {page=2, size=20,
     * sortType=hot}.
     */
    private fun params(page: Int, sortType: String?, sortOrder: String?): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>("page" to page, "size" to 20)
        if (!sortType.isNullOrEmpty()) map["sortType"] = sortType
        if (!sortOrder.isNullOrEmpty()) map["sortOrder"] = sortOrder
        return map
    }

    /**
     * Splits a comma-joined id string and drops empty pieces: "12,,34," gives [12, 34], and null
     * or "" gives an empty list.
     */
    private fun ids(value: String?): List<String> =
        value?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()

    private fun filters(
        map: MutableMap<String, Any?>, minDeal: String?, maxDeal: String?, storeIds: String?, tagIds: String?,
        brandIds: String?, keyword: String?, minPrice: String?, maxPrice: String?
    ): MutableMap<String, Any?> {
        // Each filter key is set only for a non-empty value, so a choice left blank leaves no key.
        // The map is changed in place and returned so that calls can be chained.
        if (!minDeal.isNullOrEmpty()) map["minDeal"] = minDeal
        if (!maxDeal.isNullOrEmpty()) map["maxDeal"] = maxDeal
        // Ids are sent as lists, and tag ids go under the key spTagIds. ids runs twice per key,
        // once for the test and once for the stored value.
        if (ids(storeIds).isNotEmpty()) map["storeIds"] = ids(storeIds)
        if (ids(tagIds).isNotEmpty()) map["spTagIds"] = ids(tagIds)
        if (ids(brandIds).isNotEmpty()) map["brandIds"] = ids(brandIds)
        if (!keyword.isNullOrEmpty()) map["keyword"] = keyword
        if (!minPrice.isNullOrEmpty()) map["minPrice"] = minPrice
        if (!maxPrice.isNullOrEmpty()) map["maxPrice"] = maxPrice
        return map
    }

    /**
     * Adds the aggregate id and its narrowing tags under aggId, spFromTags and dealPrefixTags,
     * each one only when it is non-empty.
     */
    private fun aggregate(map: MutableMap<String, Any?>, aggId: String?, from: String?, deal: String?): MutableMap<String, Any?> {
        if (!aggId.isNullOrEmpty()) map["aggId"] = aggId
        if (!from.isNullOrEmpty()) map["spFromTags"] = from
        if (!deal.isNullOrEmpty()) map["dealPrefixTags"] = deal
        return map
    }

    /** The hot or the newest products, as the sort asks. */
    fun loadHotList(page: Int, sortType: String?, sortOrder: String?, callback: ResponseCallback, tag: Any?) =
        request(callback, tag) { api.getConditionsSpList(params(page, sortType, sortOrder)) }

    /** The newest products. */
    fun loadNewSp(page: Int, sortType: String?, sortOrder: String?, callback: ResponseCallback, tag: Any?) =
        request(callback, tag) { api.getConditionsSpList(params(page, sortType, sortOrder).also { it["listType"] = "new" }) }

    /** The products the user has viewed. */
    fun loadViewedList(page: Int, callback: ResponseCallback, tag: Any?) =
        request(callback, tag) { api.getHistorySpList(params(page, null, null)) }

    /** The products whose views rise fastest. */
    fun loadTrendingList(page: Int, size: Int, callback: ResponseCallback, tag: Any?) =
        request(callback, tag) { api.getSurges(mapOf("page" to page, "size" to size)) }

    /** Products picked for the user, led by the given ones. */
    fun loadGuessLikeSp(page: Int, spIds: List<String>?, callback: ResponseCallback, tag: Any?) {
        // Copied now: callers clear their list once the request is sent.
        val leading = ArrayList(spIds ?: emptyList())
        // Size is fixed at 20 here as well, and no sort keys are sent.
        request(callback, tag) { api.getRecommendSimilar(mapOf("page" to page, "size" to 20, "spIds" to leading)) }
    }

    /** Products like the given one. */
    fun loadSimilarSp(page: Int, spId: String?, sortType: String?, sortOrder: String?, callback: ResponseCallback, tag: Any?) =
        request(callback, tag) { api.getSimilarSps(spId ?: "", params(page, sortType, sortOrder)) }

    /** The products of a tag or a category (ids joined by commas). */
    fun loadTagSp(page: Int, tagIds: String?, sortType: String?, sortOrder: String?, callback: ResponseCallback, tag: Any?) =
        request(callback, tag) { api.getConditionsSpList(filters(params(page, sortType, sortOrder), null, null, null, tagIds, null, null, null, null)) }

    /**
     * Sends the same request as loadTagSp, with the category id passed as the tag ids.
     */
    fun loadCategoryList(page: Int, categoryId: String?, sortType: String?, sortOrder: String?, callback: ResponseCallback, tag: Any?) =
        loadTagSp(page, categoryId, sortType, sortOrder, callback, tag)

    /** The products of an aggregate, narrowed to one of its sub-tags (from) or deal tags (deal). */
    fun loadAggregateList(
        tagType: Int, page: Int, aggId: String?, from: String?, deal: String?, sortType: String?, sortOrder: String?,
        callback: ResponseCallback, tag: Any?
    ) {
        // Only tagType 3 takes the separate path below; every other value, unknown ones included,
        // goes through request and gets a GuessLikeListResponse.
        if (tagType != 3) {
            request(callback, tag) { api.getConditionsSpList(aggregate(params(page, sortType, sortOrder), aggId, from, deal)) }
            return
        }
        // Type 3 lists show each product as an item with its show image.
        scope.launch {
            try {
                // The query is the same as in the other branch; only the shape of the response
                // differs.
                val bean = api.getConditionsSpList(aggregate(params(page, sortType, sortOrder), aggId, from, deal))
                val gson = Gson()
                // Each product is written to JSON and read back as an SpItem, so fields are
                // matched by JSON name. Gson skips JSON fields that SpItem lacks, and SpItem
                // fields with no match keep their defaults.
                val items = ArrayList((bean.data ?: emptyList()).map { gson.fromJson(gson.toJson(it), SpItem::class.java) })
                // The total is stored as a string: a total of 57 becomes "57".
                val response = CategoryListResponse(CategoryData(bean.total.toString(), items))
                // As in request, the success flag comes from the bean.
                response.setSuccess(bean.success())
                callback.sendResult(response, tag)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.sendFailure(e, tag)
            }
        }
    }

    /** The products that the filter screen's choices select. */
    fun loadFilteredList(
        page: Int, minDeal: String?, maxDeal: String?, storeIds: String?, tagIds: String?, brandIds: String?,
        keyword: String?, minPrice: String?, maxPrice: String?, sortType: String?, sortOrder: String?,
        callback: ResponseCallback, tag: Any?
    ) = request(callback, tag) {
        // Filters are added on top of the page and sort keys. With every filter empty, this sends
        // the same query as loadHotList.
        api.getConditionsSpList(filters(params(page, sortType, sortOrder), minDeal, maxDeal, storeIds, tagIds, brandIds, keyword, minPrice, maxPrice))
    }

    /**
     * Another name for loadFilteredList, taking the same parameters.
     */
    fun loadFilteredSp(
        page: Int, minDeal: String?, maxDeal: String?, storeIds: String?, tagIds: String?, brandIds: String?,
        keyword: String?, minPrice: String?, maxPrice: String?, sortType: String?, sortOrder: String?,
        callback: ResponseCallback, tag: Any?
    ) = loadFilteredList(page, minDeal, maxDeal, storeIds, tagIds, brandIds, keyword, minPrice, maxPrice, sortType, sortOrder, callback, tag)

    /**
     * Aggregate keys go in first, then the filter keys; the two sets share no key, so the order
     * does not change the map. tagType is not read here, so type 3 also gets a
     * GuessLikeListResponse.
     */
    fun loadFilteredAggregateList(
        tagType: Int, page: Int, aggId: String?, from: String?, deal: String?, minDeal: String?, maxDeal: String?,
        storeIds: String?, tagIds: String?, brandIds: String?, keyword: String?, minPrice: String?, maxPrice: String?,
        sortType: String?, sortOrder: String?, callback: ResponseCallback, tag: Any?
    ) = request(callback, tag) {
        api.getConditionsSpList(filters(aggregate(params(page, sortType, sortOrder), aggId, from, deal), minDeal, maxDeal, storeIds, tagIds, brandIds, keyword, minPrice, maxPrice))
    }

    /** The stores, brands and categories offered by the filter screen, as a ConditionResponse. */
    private fun conditions(callback: ResponseCallback, tag: Any?, call: suspend () -> HotRankings) {
        scope.launch {
            try {
                // call supplies the HotRankings. Stores and brands become FilterItems, and tags
                // become Categories.
                val rankings = call()
                val data = ConditionData()
                data.hotStores = ArrayList(rankings.hotStores.map { filterItem(it) })
                data.hotBrands = ArrayList(rankings.hotBrands.map { filterItem(it) })
                // Unlike filterItem, this replaces a null id or name with an empty string.
                data.hotTags = ArrayList(rankings.hotTags.map { brand -> Category().also { it.id = brand.id ?: ""; it.name = brand.name ?: "" } })
                val response = ConditionResponse()
                response.data = data
                // Success is set to true outright, so a failure only reaches the caller as an
                // exception from call, which goes to sendFailure.
                response.isSuccess = true
                callback.sendResult(response, tag)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.sendFailure(e, tag)
            }
        }
    }

    /**
     * Copies id and name as they are, nulls included.
     */
    private fun filterItem(brand: HotBrand) = FilterItem().also { it.id = brand.id; it.name = brand.name }

    /** For a list of the given type (as getFilterConditions of ApiSpDataManagerKt takes it). */
    fun getFilterConditions(type: Int, spTagIds: String?, keyword: String?, callback: ResponseCallback, tag: Any?) =
        conditions(callback, tag) { ApiSpDataManagerKt().getFilterConditions(type, spTagIds ?: "", keyword ?: "") }

    /** For an aggregate, narrowed to its source tags or deal tags. */
    fun getAggregateFilterConditions(aggId: String?, from: String?, deal: String?, callback: ResponseCallback, tag: Any?) =
        conditions(callback, tag) {
            // Only the aggregate keys are sent, with no page, size or sort.
            val bean = api.getFilterConditions(aggregate(mutableMapOf(), aggId, from, deal))
            // A failed bean becomes an ApiException so that conditions reports it through
            // sendFailure. A successful bean with no result gives empty rankings instead.
            if (!bean.success()) throw ApiException(bean.code(), bean.message())
            bean.result() ?: HotRankings()
        }

    /** How many products the filter screen's choices leave, as a SearchCountResponse. */
    fun getSearchProductCount(
        aggId: String?, from: String?, deal: String?, minDeal: String?, maxDeal: String?, tagIds: String?, storeIds: String?,
        brandIds: String?, minPrice: String?, maxPrice: String?, keyword: String?, needValid: Boolean, callback: ResponseCallback, tag: Any?
    ) {
        // The value from getFilterSpsCount becomes the response data. In that call storeIds comes
        // before tagIds, the reverse of this method's own parameters, so keep that order when
        // either signature changes.
        scope.launch {
            try {
                val response = SearchCountResponse()
                response.data = ApiSpDataManagerKt().getFilterSpsCount(aggId, from, deal, minDeal, maxDeal, storeIds, tagIds,
                    brandIds, minPrice, maxPrice, keyword, needValid)
                response.isSuccess = true
                callback.sendResult(response, tag)
            } catch (e: CancellationException) {
                // As above, cancellation is rethrown so that release ends the coroutine quietly.
                throw e
            } catch (e: Exception) {
                callback.sendFailure(e, tag)
            }
        }
    }

    /** Drops the answers of requests still running. */
    fun release() = scope.cancel()
}
