package com.renvatec.api.sku

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.api.AbTestInfo
import com.renvatec.model.sku.SPListData
import dd.HotBrand
import dd.HotImage
import qa.parseResult
import paging.PagedResult2
import remote.WelcomeConfigResponse
import app.deal.model.ContentAggregate
import app.deal.model.ExtendedSpDetail
import app.deal.model.FilterOption
import app.deal.model.HomeSection
import app.deal.model.HotRankings
import app.deal.model.SearchRequest
import app.deal.model.SingleProductDetail
import app.deal.model.SpHomeData
import app.deal.model.SpSubject
import app.deal.model.SubjectInfo
import app.deal.model.TagGroup
import app.deal.model.UgcProduct

/**
 * @description: SPs 的 接口数据请求管理
 */
class ApiSpDataManagerKt : BaseViewModel() {

    companion object

    /**
     * The service is looked up on first use, not when the view model is built.
     */
    val api: SpDataApi by lazy(ApiServiceHolder::spDataApi)

    fun getAggInfo(aggId: String): LiveData<NetResult<ContentAggregate>> = load {
        val baseBean = api.getAggInfo(aggId)
        // When success() is false, the server's code and message are thrown as ApiException, and
        // result() is never returned.
        if (!baseBean.success()) {
            throw ApiException(baseBean.code(), baseBean.message())
        }
        baseBean.result()
    }

    /**
     * There is no success() check here, unlike getAggInfo. The paged body comes from
     * parseResult(2) and is paired with the response's abtest info.
     */
    fun getAggSps(params: Map<String, Any>): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> = load {
        val baseBean = api.getAggSpList(params)
        Pair(baseBean.parseResult(2), baseBean.abtest)
    }

    fun getAggSpsByFilter(
        page: Int,
        aggId: String?,
        mFilterCache: SearchRequest,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> {

        // Builds the same filter map as getUgcFilterSpsByCache, with pages of 20 instead of 10 and
        // the aggregate SP endpoint.
        val map = mutableMapOf<String, Any>()
        map["page"] = page
        map["size"] = 20
        // Filters with no value are left out of the map instead of being sent blank. The !! below
        // relies on this check having passed.
        if (aggId.isNotEmpty()) {
            map["aggId"] = aggId!!
        }
        // category1 and category2 hold a single value each, but they are sent as one-element
        // lists.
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

    fun getUgcFilterSpsByCache(
        page: Int,
        aggId: String?,
        mFilterCache: SearchRequest,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<PagedResult2<UgcProduct>>> {

        // Builds the same filter map as getAggSpsByFilter, but with pages of 10, and sends it to
        // the UGC endpoint.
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


    fun getUgcFilterSps(params: Map<String, Any>): LiveData<NetResult<PagedResult2<UgcProduct>>> =
        load {
            val baseBean = api.getUgcFilterSps(params)
            baseBean.parseResult(2)
        }

    fun getGenderPreference(): LiveData<NetResult<ArrayList<FilterOption>>> = load {
        val baseBean = api.getGenderPreference()
        if (!baseBean.success()) {
            throw ApiException(baseBean.code(), baseBean.message())
        }
        baseBean.result()
    }

    fun setGenderPreference(preferences: List<FilterOption>): LiveData<NetResult<Any>> =
        load(GenderPreferenceSetter(preferences = preferences, vm = this))

    fun getOrderDataForHomePage(abScene: String?): LiveData<NetResult<Pair<ArrayList<HomeSection>, AbTestInfo>>> =
        load {
            val baseBean = this.api.getOrderDataForHomePage(abScene)
            if (!baseBean.success()) {
                throw ApiException(baseBean.code(), baseBean.message())
            }
            // The page sections are returned together with the A/B test info, so the caller can
            // tell which variant was served.
            Pair(baseBean.result(), baseBean.abtest)
        }

    fun setSpFavorite(spId: String, addFav: Boolean): LiveData<NetResult<Any>> =
        load(AddOrDelFavoriteLoader(addFav, vm = this, spId = spId))

    fun getSpListData(spId: String, page: Int, size: Int): LiveData<NetResult<SPListData>> =
        load(GuessLikeSpListContinuation(spId, page, size, vm = this))

    fun getSPCategoryList(): LiveData<NetResult<WelcomeConfigResponse>> = load {
        val baseBean = this@ApiSpDataManagerKt.api.getSpCategoryList()
        if (!baseBean.success()) {
            throw ApiException(baseBean.code(), baseBean.message())
        }
        baseBean.result()
    }

    fun getSpPageList(page: Int): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> =
        load(SpAreaSurgesCall(page, vm = this))

    fun getSPListByIds(
        page: Int,
        ids: String? = null,
        abScene: String
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> =
        load(RecommendSpsCall(page, ids, vm = this, scene = abScene))

    fun getSPDiscount(spId: String, spDiscountId: String): LiveData<NetResult<ExtendedSpDetail>> =
        load(SpDetailCall(spDiscountId, vm = this, spId = spId))

    fun getSpDiscountInfo(spId: String, spDiscountId: String): LiveData<NetResult<SpHomeData>> =
        load(SpDetailSpsContinuation(spDiscountId, vm = this, spId = spId))

    fun getSpSubject(id: Int, name: String?): LiveData<NetResult<SpSubject>> =
        load(SubjectInfoLoader(id, name, vm = this))

    /**
     * Subject pages default to 5 entries.
     */
    fun getSpSubjectList(page: Int, size: Int = 5): LiveData<NetResult<ArrayList<SubjectInfo>>> =
        load(SubjectListLoader(page, size, vm = this))

    fun getSpListByType(
        page: Int,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<List<SingleProductDetail>>> =
        load(AdviseSpsLoader(page, listType, sortType, vm = this))

    fun getTagRecommendList(size: Int): LiveData<NetResult<ArrayList<TagRecommend>>> =
        load(RecommendationTagCall(size, vm = this))

    fun getRecommendedSps(
        spIds: ArrayList<String>,
        recommendationTags: ArrayList<String>,
        page: Int
    ): LiveData<NetResult<List<SingleProductDetail>>> =
        load(TagSimilarLoader(spIds, recommendationTags, page, vm = this))

    fun getAggPage(aggId: String, page: Int): LiveData<NetResult<TagGroup>> =
        load(TagSpListLoader(aggId, page, vm = this))

    fun getSpPageByType(type: String, page: Int): LiveData<NetResult<TagGroup>> =
        load(HotTagSpListCall(type, page, vm = this))

    fun getSpHotList(page: Int): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> =
        load(HistoryListOfCategoryContinuation(page, vm = this))

    fun getSpListBySpId(
        page: Int,
        spId: String,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> =
        load(SimilarCall(page, listType, sortType, vm = this, spId = spId))

    fun getSpListByFilter(
        page: Int,
        mFilterCache: SearchRequest,
        listType: String?,
        sortType: String?,
        ids: String? = null
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> {
        val map = mutableMapOf<String, Any>()
        // needValid is always sent, even when false. Every other filter key is added only when it
        // has a value.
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
            // ids is a comma-separated string, so "3,7" is sent as ["3","7"].
            val list = ids!!.split(",") as ArrayList<String>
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
            // The list is cloned so that appending "1111" changes only the request map, not the
            // spSubjectIds held by the cached SearchRequest.
            val list = mFilterCache.spSubjectIds.clone() as ArrayList<String>
            // Because && binds tighter than ||, this reads as "2" present OR ("1" present AND
            // "1111" absent). With "1", "1111" is appended only when missing: ["1"] becomes
            // ["1","1111"]. With "2", it is appended without that check: ["2","1111"] becomes
            // ["2","1111","1111"].
            if (list.contains("2") || list.contains("1") && !list.contains("1111")) {
                list.add("1111")
            }
            map["spSubjectIds"] = list
        }

        return getFilterSps(map)
    }

    fun getSpListByTypeAndSort(
        page: Int,
        listType: String?,
        sortType: String?
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> {

        // Only paging, listType and sortType are sent, through the same filter endpoint as
        // getSpListByFilter.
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


    fun getFilterSps(
        params: Map<String, Any>
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> =
        load {
            val baseBean = api.getFilterSps(params)
            Pair(baseBean.parseResult(2), baseBean.abtest)
        }

    fun getSpTagList(type: Int, spTagIds: String, keyword: String = ""): LiveData<NetResult<HotRankings>> =
        load(FilterConditionsContinuation(type, spTagIds, keyword, vm = this))

    fun getAggTags(aggId: String): LiveData<NetResult<HotRankings>> =
        load(FilterConditionsLoader(aggId, vm = this))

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
        // The constructor takes storeIds before spTagIds, the reverse of this method's parameter
        // order. If either signature changes, keep the two lists matched by name.
        return load(
            FilterSpsCountContinuation(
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
                needValid,
                vm = this
            )
        )
    }

    fun searchSpsByKeyword(
        keyword: String?, mFilterCache: SearchRequest, page: Int, size: Int
    ): LiveData<NetResult<PagedResult2<HotBrand>>> =
        load(HotStoreCall(mFilterCache, page, size, keyword, vm = this))


    fun searchSpsByFilter(
        keyword: String?,
        mFilterCache: SearchRequest,
        page: Int,
        size: Int
    ): LiveData<NetResult<PagedResult2<HotBrand>>> =
        load(HotBrandContinuation(mFilterCache, page, size, keyword, vm = this))

    fun getSpListByCategory(
        page: Int,
        category1: String? = null
    ): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>> =
        load(HotSpListCall(page, category1, vm = this))

    /**
     * Defaults to one image per tag key.
     */
    fun getTagKeyList(
        tagKey: ArrayList<String>,
        size: Int = 1
    ): LiveData<NetResult<List<HotImage>>> =
        load(HotImagesContinuation(tagKey, size, vm = this))

}
