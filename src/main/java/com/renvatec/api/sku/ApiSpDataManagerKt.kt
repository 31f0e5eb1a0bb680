/*
 * Builds query maps from paging, filter and tag inputs and sends them through one lazily created
 * SpDataApi service. Most suspend methods check success() on the response, throw ApiException with
 * the response code and message when it fails, and otherwise return result(), usually asserting it
 * is non-null. The LiveData methods wrap a block in load from BaseViewModel, so screens observe a
 * NetResult instead of calling suspend code directly. Several list queries skip that check: they
 * pass the whole response to toPagedResult and pair the result with the response's abtest value.
 * Filter builders read a SearchRequest and add most keys only when the matching value is present,
 * while page, size and sometimes needValid are always sent.
 */
package com.renvatec.api.sku

import app.deal.model.FilterOption
import app.deal.model.HotRankings
import app.deal.model.SingleProductDetail
import app.deal.model.SubjectInfo
import app.deal.model.TagGroup
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import android.text.TextUtils
import com.renvatec.api.AbTestInfo
import com.renvatec.model.sku.SPListData
import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import dd.HotBrand
import hotlist.HotImage
import converter.toPagedResult
import paging.PagedResult2
import remote.WelcomeConfigResponse
import app.deal.model.ContentAggregate
import app.deal.model.ExtendedSpDetail
import app.deal.model.HomeSection
import app.deal.model.SearchRequest
import app.deal.model.SpHomeData
import app.deal.model.UgcProduct
import subject.SubjectDetail

/**
 * @description: SPs 的 接口数据请求管理
 */
class ApiSpDataManagerKt : BaseViewModel() {

    companion object
    /**
     * lazy accepts ApiServiceHolder as its initializer because that object is a () -> SpDataApi,
     * so the Retrofit service is created on first access and then reused by every request from
     * this instance.
     */
    val api: SpDataApi by lazy(ApiServiceHolder)

    /**
     * addFav is the only entry in the params map and spId is passed separately; unlike most
     * helpers here, result() is returned without a non-null assertion.
     */
    suspend fun addOrDelFavorite(addFav: Boolean,spId:String): Any? {
        val params = mutableMapOf("addFav" to addFav)
        val result = api.addFavorite(spId = spId,params)
        if (!result.success()) {
            throw ApiException(result.code(), result.message())
        }
        return result.result()
    }

    /**
     * Page size is fixed at 20; listType and sortType become keys only when isNotEmpty passes, and
     * the !! then asserts they are non-null.
     */
    suspend fun getAdviseSps(page: Int, listType: String?, sortType: String?): List<SingleProductDetail> {
        val map = mutableMapOf<String, Any>(
            "page" to page,
            "size" to 20
        )
        if (listType.isNotEmpty()) map["listType"] = listType!!
        if (sortType.isNotEmpty()) map["sortType"] = sortType!!
        val result = api.getPreferenceSpList(map)
        if (result.success()) return result.result()!!
        throw ApiException(result.code(), result.message())
    }

    /**
     * Both id lists go into the map as lists, with a fixed page size of 20; no entry here is
     * optional.
     */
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
        val result = api.getRecommendSimilar(map)
        if (result.success()) return result.result()!!
        throw ApiException(result.code(), result.message())
    }

    /**
     * Uses a page size of 10, half the size used by most list requests in this class.
     */
    suspend fun getTagSpList(aggId: String, page: Int): TagGroup {
        val map = mutableMapOf(
            "aggId" to aggId,
            "page" to page,
            "size" to 10
        )
        val result = api.getTagAggSpInfo(map)
        if (result.success()) return result.result()!!
        throw ApiException(result.code(), result.message())
    }

    /**
     * This overload sends aggId as its only key; getAggTags wraps it, while getSpTagList uses the
     * overload below that picks keys from a type code.
     */
    suspend fun getFilterConditions(aggId: String): HotRankings {
        val map = mutableMapOf<String, String>(
            "aggId" to aggId
        )
        val result = api.getFilterConditions(map)
        if (result.success()) return result.result()!!
        throw ApiException(result.code(), result.message())
    }

    /**
     * Wraps the whole option list under the single key data; setGenderPreference calls this inside
     * load.
     */
    suspend fun putGenderPreference(preferences: List<FilterOption>): Any? {
        val map = mutableMapOf(
            "data" to preferences
        )
        val result = api.setPreferences(map)
        if (result.success()) return result.result()
        throw ApiException(result.code(), result.message())
    }

    // Looks up by id when positive, otherwise by name.
    suspend fun getSubjectInfo(
        id: Int,
        name: String?
    ): SubjectDetail {
        val map = mutableMapOf<String, Any>()
        // With id 0 and name "shoes" only name is sent; with neither a positive id nor a non-empty
        // name the request goes out with an empty map.
        if (id > 0) {
            map["id"] = id
        } else if (name.isNotEmpty()) {
            map["name"] = name!!
        }
        val result = api.getSubjectInfoSps(map)
        if (result.success()) return result.result()!!
        throw ApiException(result.code(), result.message())
    }

    /**
     * Page and size both come from the caller; getSpSubjectList supplies a default size of 5.
     */
    suspend fun getSubjectList(page: Int, size: Int): ArrayList<SubjectInfo> {
        val map = mutableMapOf(
            "page" to page,
            "size" to size
        )
        val result = api.getAllSubjectSps(map)
        if (result.success()) return result.result()!!
        throw ApiException(result.code(), result.message())
    }

    //region 获取筛选流中列表商品相关的筛选条件
    suspend fun getFilterConditions(type: Int, spTagIds: String, keyword: String) : HotRankings {
        // type selects the keys: -1 sends spTagIds unless it is hot or new, 0 sends a non-empty
        // keyword, and 2 and 3 send spTagIds with type 1 and 2. Any other type, such as 1, sends
        // an empty map. Example: type 3 with spTagIds "12" gives {spTagIds=12, type=2}.
        val params = mutableMapOf<String, Any>()

        when (type) {
            -1 -> {
                // For type -1, either hot or new leaves the map empty, whereas getFilterSpsCount
                // sends those two values under listType.
                if ("hot" != spTagIds && "new" != spTagIds) {
                    params["spTagIds"] = spTagIds
                }
            }
            0 -> {
                if (keyword.isNotEmpty()) {
                    params["keyword"] = keyword
                }
            }
            2 -> {
                params["spTagIds"] = spTagIds
                params["type"] = 1
            }
            3 -> {
                params["spTagIds"] = spTagIds
                params["type"] = 2
            }
        }
        val bean = api.getFilterConditions(params)
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        return bean.result()!!
    }
    //endregion


    //region 获取筛选后的商品数量
    suspend fun getFilterSpsCount(aggId: String?, spFromTags: String?,
                                  dealPrefixTags: String?,
                                  minDeal: String?,
                                  maxDeal: String?,
                                  storeIds: String?,
                                  spTagIds: String?,
                                  brandIds: String?,
                                  minPrice: String?,
                                  maxPrice: String?,
                                  keyword: String?,
                                  needValid: Boolean
    ) : Int {
        // TextUtils.isEmpty treats null and "" alike, so only filled-in arguments become keys;
        // needValid is the one value that is always sent.
        val params = hashMapOf<String, Any>()

        if (!TextUtils.isEmpty(aggId)) {
            params.put("aggId", aggId!!)
        }

        if (!TextUtils.isEmpty(spFromTags)) {
            params.put("spFromTags", spFromTags!!)
        }

        if (!TextUtils.isEmpty(dealPrefixTags)) {
            params.put("dealPrefixTags", dealPrefixTags!!)
        }

        // minDeal and maxDeal are sent under minDepositRate and maxDepositRate, so the request
        // keys differ from the parameter names.
        if (!TextUtils.isEmpty(minDeal)) {
            params.put("minDepositRate", minDeal!!)
        }

        if (!TextUtils.isEmpty(maxDeal)) {
            params.put("maxDepositRate", maxDeal!!)
        }

        if (!TextUtils.isEmpty(storeIds)) {
            params.put("storeIds", storeIds!!)
        }

        if (!TextUtils.isEmpty(spTagIds)) {
            // "hot"/"new" 作为列表类型传递，其余作为标签id
            if ("hot" == spTagIds || "new" == spTagIds) {
                params.put("listType", spTagIds)
            } else {
                params.put("spTagIds", spTagIds!!)
            }
        }

        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds!!)
        }

        if (!TextUtils.isEmpty(minPrice)) {
            params.put("minPrice", minPrice!!)
        }

        if (!TextUtils.isEmpty(maxPrice)) {
            params.put("maxPrice", maxPrice!!)
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword!!)
        }

        params.put("needValid", needValid)

        // Callers reach this through getSpCount, which passes the arguments by position in this
        // method's order.
        val bean = api.getConditionsSpListCount(params)
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        return bean.result()!!
    }
    //endregion



    //region 获取筛选流的猜你喜欢列表
    suspend fun getGuessLikeSpList(spId: String, page: Int, size: Int) : SPListData {
        // Nothing is added conditionally, so an immutable map is enough; getSpListData is the
        // LiveData entry point.
        val params = mapOf(
                "spId" to spId,
                "page" to page,
                "size" to size
        )
        val bean = api.getGuessLikeSpList(params)
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        return bean.result()!!
    }
    //endregion


    //region 获取历史浏览列表
    suspend fun getHistoryListOfCategory(page: Int) : Pair<PagedResult2<SingleProductDetail>, AbTestInfo?> {
        // The whole response goes to toPagedResult rather than being checked here, and its abtest
        // value, which may be null, travels alongside in the Pair; getSpHotList exposes this
        // through load.
        val params = mapOf(
                "page" to page,
                "size" to 20
        )
        val bean = api.getHistorySpList(params)
        val pagedResult = bean.toPagedResult(2)
        val abTestInfo = bean.abtest

        return Pair(pagedResult, abTestInfo)
    }
    //endregion

    //region 品牌筛选列表
    suspend fun getHotBrand(mFilterCache: SearchRequest, page: Int, size: Int, keyword: String?): PagedResult2<HotBrand> {
        // needValid, page and size are always present; every other key depends on the keyword
        // argument or the filter cache.
        val params = mutableMapOf<String, Any>(
                "needValid" to mFilterCache.needValid,
                "page" to page,
                "size" to size
        )

        if(keyword.isNotEmpty()){
            params["keyword"] = keyword!!
        }

        if(mFilterCache.category1.isNotEmpty()){
            params["category1"] = mFilterCache.category1
        }

        if(mFilterCache.category2.isNotEmpty()){
            params["category2"] = mFilterCache.category2
        }

        if(mFilterCache.spTagIds.isNotEmpty()){
            // Only the first tag id is sent here, whereas getSpListByFilter sends the whole
            // spTagIds list.
            params["spTagIds"] = mFilterCache.spTagIds[0]
        }

        if(mFilterCache.brandIds.isNotEmpty()){
            // Flattens the list by stripping the brackets from its toString; a standard list of
            // "7" and "9" prints as [7, 9], so the value sent is "7, 9", with a space after the
            // comma.
            params["brandIds"] = mFilterCache.brandIds.toString().replace("[","").replace("]","")
        }

        if(mFilterCache.spSubjectIds.isNotEmpty()){
            // The 1111 id is added to the clone, not to mFilterCache.spSubjectIds. Example: ["1",
            // "3"] is sent as "1, 3, 1111", while ["3"] is sent unchanged as "3".
            val tempSubjectIds = mFilterCache.spSubjectIds.clone() as ArrayList<String>
            //含"2"，或含"1"且尚无"1111"时，追加id 1111
            if(tempSubjectIds.contains("2") || (tempSubjectIds.contains("1") && !tempSubjectIds.contains("1111"))){
                tempSubjectIds.add("1111")
            }
            params["spSubjectIds"] = tempSubjectIds.toString().replace("[","").replace("]","")
        }

        // The response goes straight to toPagedResult; searchSpsByFilter wraps this method in
        // load.
        return api.getHotBrands(params).toPagedResult(2)
    }
    //endregion

    //region 模特图筛选列表
    suspend fun getHotImages(tagKey: ArrayList<String>,  size: Int) : List<HotImage> {

        // tagKey is sent as a list; getTagKeyList supplies a default size of 1.
        val params = mapOf(
                "tagKey" to tagKey,
                "size" to size
        )

        val bean = api.getHotImages(params)
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        return bean.result()!!
    }
    //endregion



    fun getAggInfo(aggId: String): LiveData<NetResult<ContentAggregate>> = load {
        // After the success check, result() is handed to load without a non-null assertion.
        val baseBean = api.getAggInfo(aggId)
        if (!baseBean.success()) {
            throw ApiException(baseBean.code(), baseBean.message())
        }
        baseBean.result()
    }

    /**
     * getAggSpsByFilter feeds its map into this method; the whole response is converted by
     * toPagedResult and paired with its abtest, with no success() check in between.
     */
    fun getAggSps(params: Map<String, Any>): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> = load {
        val baseBean = api.getAggSpList(params)
        Pair(baseBean.toPagedResult(2), baseBean.abtest)
    }

    /**
     * Builds the aggregate filter query with a fixed size of 20. category1 and category2 are each
     * wrapped in a one-element list, so "shoes" is sent as ["shoes"], while id lists are sent as
     * they are. Unlike getSpListByFilter, it sends aggId and no needValid, keyword or
     * spSubjectIds.
     */
    fun getAggSpsByFilter(
        page: Int,
        aggId: String?,
        mFilterCache: SearchRequest,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> {

        val map = mutableMapOf<String, Any>()
        map["page"] = page
        map["size"] = 20
        if (aggId.isNotEmpty()) {
            map["aggId"] = aggId!!
        }
        if (mFilterCache.category1.isNotEmpty()) {
            val list = ArrayList<String>()
            list.add(mFilterCache.category1)
            map["category1"] = list
        }
        if (mFilterCache.category2.isNotEmpty()) {
            val list = ArrayList<String>()
            list.add(mFilterCache.category2)
            map["category2"] = list
        }
        if (mFilterCache.spTagIds.size > 0) {
            map["spTagIds"] = mFilterCache.spTagIds
        }
        if (mFilterCache.storeIds.size > 0) {
            map["storeIds"] = mFilterCache.storeIds
        }
        if (mFilterCache.brandIds.size > 0) {
            map["brandIds"] = mFilterCache.brandIds
        }
        if (mFilterCache.minPrice.isNotEmpty()) {
            map["minPrice"] = mFilterCache.minPrice!!
        }
        if (mFilterCache.maxPrice.isNotEmpty()) {
            map["maxPrice"] = mFilterCache.maxPrice!!
        }
        if (listType.isNotEmpty()) {
            map["listType"] = listType!!
        }
        if (sortType.isNotEmpty()) {
            map["sortType"] = sortType!!
        }

        return getAggSps(map)
    }

    /**
     * Uses the same keys as getAggSpsByFilter but a page size of 10, and routes through
     * getUgcFilterSps, so items come back as UgcProduct.
     */
    fun getUgcFilterSpsByCache(
        page: Int,
        aggId: String?,
        mFilterCache: SearchRequest,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<PagedResult2<UgcProduct>>> {

        val map = mutableMapOf<String, Any>()
        map["page"] = page
        map["size"] = 10
        if (aggId.isNotEmpty()) {
            map["aggId"] = aggId!!
        }
        if (mFilterCache.category1.isNotEmpty()) {
            val list = ArrayList<String>()
            list.add(mFilterCache.category1)
            map["category1"] = list
        }
        if (mFilterCache.category2.isNotEmpty()) {
            val list = ArrayList<String>()
            list.add(mFilterCache.category2)
            map["category2"] = list
        }
        if (mFilterCache.spTagIds.size > 0) {
            map["spTagIds"] = mFilterCache.spTagIds
        }
        if (mFilterCache.storeIds.size > 0) {
            map["storeIds"] = mFilterCache.storeIds
        }
        if (mFilterCache.brandIds.size > 0) {
            map["brandIds"] = mFilterCache.brandIds
        }
        if (mFilterCache.minPrice.isNotEmpty()) {
            map["minPrice"] = mFilterCache.minPrice!!
        }
        if (mFilterCache.maxPrice.isNotEmpty()) {
            map["maxPrice"] = mFilterCache.maxPrice!!
        }
        if (listType.isNotEmpty()) {
            map["listType"] = listType!!
        }
        if (sortType.isNotEmpty()) {
            map["sortType"] = sortType!!
        }

        return getUgcFilterSps(map)
    }


    /**
     * Calls getAggFilterList and returns only the paged result, with no abtest pair, unlike
     * getAggSps.
     */
    fun getUgcFilterSps(params: Map<String, Any>): LiveData<NetResult<PagedResult2<UgcProduct>>> =
        load {
            val baseBean = api.getAggFilterList(params)
            baseBean.toPagedResult(2)
        }

    /**
     * Read side of setGenderPreference; a failed response raises ApiException inside the load
     * block.
     */
    fun getGenderPreference(): LiveData<NetResult<ArrayList<FilterOption>>> = load {
        val baseBean = api.getPreferences()
        if (!baseBean.success()) {
            throw ApiException(baseBean.code(), baseBean.message())
        }
        baseBean.result()
    }

    /**
     * Reuses putGenderPreference, so the success check and ApiException come from that helper.
     */
    fun setGenderPreference(preferences: List<FilterOption>): LiveData<NetResult<Any>> =
        load { putGenderPreference(preferences) }

    /**
     * abScene is passed to getHomeOrder even when it is null; the section list is asserted
     * non-null and paired with abtest.
     */
    fun getOrderDataForHomePage(abScene: String?): LiveData<NetResult<Pair<ArrayList<HomeSection>, AbTestInfo?>>> =
        load {
            val baseBean = this.api.getHomeOrder(abScene)
            if (!baseBean.success()) {
                throw ApiException(baseBean.code(), baseBean.message())
            }
            Pair(baseBean.result()!!, baseBean.abtest)
        }

    /**
     * The argument order flips here: this method takes spId first, while addOrDelFavorite takes
     * addFav first.
     */
    fun setSpFavorite(spId: String, addFav: Boolean): LiveData<NetResult<Any>> =
        load { addOrDelFavorite(addFav, spId) }

    fun getSpListData(spId: String, page: Int, size: Int): LiveData<NetResult<SPListData>> =
        load { getGuessLikeSpList(spId, page, size) }

    /**
     * this@ApiSpDataManagerKt names the outer instance explicitly inside the load block; it reads
     * the same lazy api as every other method.
     */
    fun getSPCategoryList(): LiveData<NetResult<WelcomeConfigResponse>> = load {
        val baseBean = this@ApiSpDataManagerKt.api.getWelcomeAndCategories()
        if (!baseBean.success()) {
            throw ApiException(baseBean.code(), baseBean.message())
        }
        baseBean.result()
    }

    fun getSpPageList(page: Int): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> =
        load { SpAreaSurgesCall(page) }

    /**
     * ids defaults to null and is forwarded unchanged together with abScene.
     */
    fun getSPListByIds(
        page: Int,
        ids: String? = null,
        abScene: String
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> =
        load { RecommendSpsCall(page, ids, abScene) }

    /**
     * spDiscountId goes first to SpDetailCall, while getSpDiscountInfo passes spId first to
     * getSpDetailSps, so the two calls take the same ids in opposite orders.
     */
    fun getSPDiscount(spId: String, spDiscountId: String): LiveData<NetResult<ExtendedSpDetail>> =
        load { SpDetailCall(spDiscountId, spId) }

    fun getSpDiscountInfo(spId: String, spDiscountId: String): LiveData<NetResult<SpHomeData>> =
        load { getSpDetailSps(spId, spDiscountId) }

    fun getSpSubject(id: Int, name: String?): LiveData<NetResult<SubjectDetail>> =
        load { getSubjectInfo(id, name) }

    /**
     * Defaults to 5 subjects per page when size is omitted.
     */
    fun getSpSubjectList(page: Int, size: Int = 5): LiveData<NetResult<ArrayList<SubjectInfo>>> =
        load { getSubjectList(page, size) }

    fun getSpListByType(
        page: Int,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<List<SingleProductDetail>>> =
        load { getAdviseSps(page, listType, sortType) }

    fun getTagRecommendList(size: Int): LiveData<NetResult<ArrayList<TagRecommend>>> =
        load { RecommendationTagCall(size) }

    fun getRecommendedSps(
        spIds: ArrayList<String>,
        recommendationTags: ArrayList<String>,
        page: Int
    ): LiveData<NetResult<List<SingleProductDetail>>> =
        load { getTagSimilar(spIds, recommendationTags, page) }

    fun getAggPage(aggId: String, page: Int): LiveData<NetResult<TagGroup>> =
        load { getTagSpList(aggId, page) }

    fun getSpPageByType(type: String, page: Int): LiveData<NetResult<TagGroup>> =
        load { HotTagSpListCall(type, page) }

    /**
     * Delegates to getHistoryListOfCategory, so the page size of 20 is fixed there and cannot be
     * set by the caller.
     */
    fun getSpHotList(page: Int): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> =
        load { getHistoryListOfCategory(page) }

    fun getSpListBySpId(
        page: Int,
        spId: String,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> =
        load { SimilarCall(page, listType, sortType, spId) }

    /**
     * needValid, page and a size of 20 are always sent; every other key is added only when its
     * filter value is present. Categories are wrapped as one-element lists, the id and tag filters
     * go out as lists, and prices and keyword go out as strings.
     */
    fun getSpListByFilter(
        page: Int,
        mFilterCache: SearchRequest,
        listType: String?,
        sortType: String?,
        ids: String? = null
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> {
        val map = mutableMapOf<String, Any>()
        map["needValid"] = mFilterCache.needValid
        map["page"] = page
        map["size"] = 20
        if (mFilterCache.category1.isNotEmpty()) {
            val list = ArrayList<String>()
            list.add(mFilterCache.category1)
            map["category1"] = list
        }
        if (mFilterCache.category2.isNotEmpty()) {
            val list = ArrayList<String>()
            list.add(mFilterCache.category2)
            map["category2"] = list
        }
        if (mFilterCache.recommendationTags.isNotEmpty()) {
            map["recommendationTags"] = mFilterCache.recommendationTags
        }
        if (mFilterCache.topSpIds.isNotEmpty()) {
            map["topSpIds"] = mFilterCache.topSpIds
        }
        // explicit ids are only used when the filter has no tag ids of its own
        if (ids.isNotEmpty() && mFilterCache.spTagIds.isEmpty()) {
            // Example: ids "5,8" becomes ["5", "8"]; split keeps spaces, so "5, 8" yields "5" and
            // " 8".
            val list = ArrayList(ids!!.split(","))
            map["spTagIds"] = list
        }else if (mFilterCache.spTagIds.isNotEmpty()) {
            map["spTagIds"] = mFilterCache.spTagIds
        }
        if (mFilterCache.storeIds.isNotEmpty()) {
            map["storeIds"] = mFilterCache.storeIds
        }
        if (mFilterCache.brandIds.isNotEmpty()) {
            map["brandIds"] = mFilterCache.brandIds
        }
        if (mFilterCache.keyword.isNotEmpty()) {
            map["keyword"] = mFilterCache.keyword!!
        }
        if (mFilterCache.minPrice.isNotEmpty()) {
            map["minPrice"] = mFilterCache.minPrice!!
        }
        if (mFilterCache.maxPrice.isNotEmpty()) {
            map["maxPrice"] = mFilterCache.maxPrice!!
        }
        if (listType.isNotEmpty()) {
            map["listType"] = listType!!
        }
        if (sortType.isNotEmpty()) {
            map["sortType"] = sortType!!
        }

        if (mFilterCache.spSubjectIds.isNotEmpty()) {
            // Same 1111 rule as getHotBrand, because && binds tighter than ||, but here the list
            // itself is sent rather than a flattened string. Example: ["1"] is sent as ["1",
            // "1111"].
            val list = mFilterCache.spSubjectIds.clone() as ArrayList<String>
            if (list.contains("2") || list.contains("1") && !list.contains("1111")) {
                list.add("1111")
            }
            map["spSubjectIds"] = list
        }

        return getFilterSps(map)
    }

    /**
     * Sends only paging, listType and sortType through the same getFilterSps path, with no
     * needValid key.
     */
    fun getSpListByTypeAndSort(
        page: Int,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> {

        val map = mutableMapOf<String, Any>()
        map["page"] = page
        map["size"] = 20

        if (listType.isNotEmpty()) {
            map["listType"] = listType!!
        }
        if (sortType.isNotEmpty()) {
            map["sortType"] = sortType!!
        }

        return getFilterSps(map)
    }


    /**
     * Both getSpListByFilter and getSpListByTypeAndSort funnel into this method; the response goes
     * to toPagedResult and is paired with abtest, with no success() check here.
     */
    fun getFilterSps(
        params: Map<String, Any>
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> =
        load {
            val baseBean = api.getConditionsSpList(params)
            Pair(baseBean.toPagedResult(2), baseBean.abtest)
        }

    /**
     * keyword defaults to an empty string, so the type-0 branch of getFilterConditions leaves it
     * out.
     */
    fun getSpTagList(type: Int, spTagIds: String, keyword: String = ""): LiveData<NetResult<HotRankings>> =
        load { getFilterConditions(type, spTagIds, keyword) }

    /**
     * The single String argument selects the aggId overload of getFilterConditions.
     */
    fun getAggTags(aggId: String): LiveData<NetResult<HotRankings>> =
        load { getFilterConditions(aggId) }

    fun getSpCount(
        aggId: String?,
        spFromTags: String?,
        dealPrefixTags: String?,
        minDeal: String?,
        maxDeal: String?,
        spTagIds: String?,
        storeIds: String?,
        brandIds: String?,
        minPrice: String?,
        maxPrice: String?,
        keyword: String?,
        needValid: Boolean
    ): LiveData<NetResult<Int>> {
        // getFilterSpsCount takes storeIds before spTagIds, the reverse of this method's parameter
        // order. If either signature changes, keep the two lists matched by name.
        return load {
            getFilterSpsCount(
                aggId,
                spFromTags,
                dealPrefixTags,
                minDeal,
                maxDeal,
                storeIds,
                spTagIds,
                brandIds,
                minPrice,
                maxPrice,
                keyword,
                needValid
            )
        }
    }

    /**
     * Takes the same arguments as searchSpsByFilter, but routes through HotStoreCall instead of
     * getHotBrand.
     */
    fun searchSpsByKeyword(
        keyword: String?, mFilterCache: SearchRequest, page: Int, size: Int
    ): LiveData<NetResult<PagedResult2<HotBrand>>> =
        load { HotStoreCall(mFilterCache, page, size, keyword) }


    fun searchSpsByFilter(
        keyword: String?,
        mFilterCache: SearchRequest,
        page: Int,
        size: Int
    ): LiveData<NetResult<PagedResult2<HotBrand>>> =
        load { getHotBrand(mFilterCache, page, size, keyword) }

    fun getSpListByCategory(
        page: Int,
        category1: String? = null
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> =
        load { HotSpListCall(page, category1) }

    /**
     * size defaults to 1 when the caller omits it.
     */
    fun getTagKeyList(
        tagKey: ArrayList<String>,
        size: Int = 1
    ): LiveData<NetResult<List<HotImage>>> =
        load { getHotImages(tagKey, size) }
}
