package com.renvatec.api.sku

import android.text.TextUtils
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.api.AbTestInfo
import com.renvatec.model.sku.SPListData
import app.deal.model.HotRankings
import spmodel.SearchFilterCache
import app.deal.model.SingleProductDetail
import hotdata.HotBrand
import hotdata.HotImage
import converter.toPagedResult
import paging.PagedResult

//region 获取筛选流中列表商品相关的筛选条件
suspend fun getFilterConditions(type: Int, spTagIds: String, keyword: String) : HotRankings {
    val params = mutableMapOf<String, Any>()

    // A type other than -1, 0, 2 or 3 sends an empty parameter map.
    when (type) {
        -1 -> {
            // "hot" and "new" are list types, not tag ids, so they are left out here. The count
            // query sends them as "listType" instead.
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
            // Local type 2 is sent as server type 1, and local type 3 as server type 2.
            params["type"] = 1
        }
        3 -> {
            params["spTagIds"] = spTagIds
            params["type"] = 2
        }
    }
    val bean = api.getFilterConditions(params)
    // A failed response becomes an ApiException carrying the server code and message, so callers
    // get a result only on success.
    if (!bean.success()) {
        throw ApiException(bean.code(), bean.message())
    }
    return bean.result()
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
    val params = hashMapOf<String, Any>()

    // TextUtils.isEmpty is true for both null and "", so the !! below cannot throw.
    if (!TextUtils.isEmpty(aggId)) {
        params.put("aggId", aggId!!)
    }

    if (!TextUtils.isEmpty(spFromTags)) {
        params.put("spFromTags", spFromTags!!)
    }

    if (!TextUtils.isEmpty(dealPrefixTags)) {
        params.put("dealPrefixTags", dealPrefixTags!!)
    }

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

    // needValid is always sent, false included, unlike the optional text filters above.
    params.put("needValid", needValid)

    val bean = api.getFilterSpsCount(params)
    if (!bean.success()) {
        throw ApiException(bean.code(), bean.message())
    }
    return bean.result()
}
//endregion



//region 获取筛选流的猜你喜欢列表
suspend fun getGuessLikeSpList(spId: String, page: Int, size: Int) : SPListData {
    val params = mapOf(
            "spId" to spId,
            "page" to page,
            "size" to size
    )
    val bean = api.getGuessLikeSpList(params)
    if (!bean.success()) {
        throw ApiException(bean.code(), bean.message())
    }
    return bean.result()
}
//endregion


//region 获取历史浏览列表
suspend fun getHistoryListOfCategory(page: Int) : Pair<PagedResult<SingleProductDetail>, AbTestInfo?> {
    val params = mapOf(
            "page" to page,
            "size" to 20
    )
    // Unlike the other calls here, the response is not checked for success before it is converted.
    val bean = api.getHistorySpList(params)
    val pagedResult = bean.toPagedResult(2)
    val abTestInfo = bean.abtest

    return Pair(pagedResult, abTestInfo)
}
//endregion

//region 品牌筛选列表
suspend fun getHotBrand(mFilterCache: SearchFilterCache, page: Int, size: Int, keyword: String?): PagedResult<HotBrand> {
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
        // Only the first selected tag id is sent; any further ones are dropped.
        params["spTagIds"] = mFilterCache.spTagIds[0]
    }

    if(mFilterCache.brandIds.isNotEmpty()){
        params["brandIds"] = mFilterCache.brandIds.toString().replace("[","").replace("]","")
    }

    if(mFilterCache.spSubjectIds.isNotEmpty()){
        // Work on a copy so appending "1111" never changes the cached filter's own list.
        val tempSubjectIds = mFilterCache.spSubjectIds.clone() as ArrayList<String>
        //含"2"，或含"1"且尚无"1111"时，追加id 1111
        if(tempSubjectIds.contains("2") || (tempSubjectIds.contains("1") && !tempSubjectIds.contains("1111"))){
            tempSubjectIds.add("1111")
        }
        // Example: ["1", "5"] gets "1111" appended, then the list's "[1, 5, 1111]" form is
        // stripped to "1, 5, 1111". The separators stay comma plus space.
        params["spSubjectIds"] = tempSubjectIds.toString().replace("[","").replace("]","")
    }

    return api.getHotBrands(params).toPagedResult(2)
}
//endregion

//region 模特图筛选列表
suspend fun getHotImages(tagKey: ArrayList<String>,  size: Int) : List<HotImage> {

    val params = mapOf(
            "tagKey" to tagKey,
            "size" to size
    )

    val bean = api.getHotImages(params)
    if (!bean.success()) {
        throw ApiException(bean.code(), bean.message())
    }
    return bean.result()
}
//endregion
