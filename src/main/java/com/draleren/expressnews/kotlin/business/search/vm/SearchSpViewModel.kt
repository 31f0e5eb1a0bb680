/*
 * Fetches SP product lists and SP search results inside BaseViewModel's load block and exposes
 * them as LiveData of NetResult. Each method builds a query map with page size fixed at 20 and
 * adds optional filters only when they are non-empty. It then calls the SP API and throws
 * ApiException with the response's code and message when success() is false. On success it copies
 * the result into a pair-data object whose items are each wrapped as Pair(10115, item); a null
 * result yields null.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.sku.SPListPairData
import com.renvatec.model.sku.SpSearchResultPairData

//请求SP 热门/新用商品榜单
//请求SP 搜索结果筛选项数据Api
class SearchSpViewModel : BaseViewModel() {

    fun getSearchSpHotOrNewList(
        page:Int,
        listType:String,
    ): LiveData<NetResult<SPListPairData?>> {
        return load{
            val query = mutableMapOf<String, Any>(
                "page" to page,
                "size" to 20
            )

            // An empty listType leaves the key out of the query rather than sending an empty
            // value.
            if(listType.isNotEmpty()){
                query["listType"] = listType
            }

            ApiServiceLocator.getSpApi().getSpList(query).run {
                // Success is checked before result() is read, so a failed response never reaches
                // the mapping below.
                if (!success()) {
                    throw ApiException(code(), message())
                }
                // When result() is null the run block returns null, so the LiveData carries null
                // data rather than an empty SPListPairData.
                result()?.run {
                    val pairData = SPListPairData().also {
                        it.total = total
                        it.noDataUrl = noDataUrl
                        // A null data list becomes an empty list, so pairData.data is never null
                        // on this path.
                        it.data = data?.map { itData ->
                            Pair(10115, itData)
                        } ?: emptyList()
                    }
                    pairData
                }
            }
        }
    }

    /**
     * Same pattern as getSearchSpHotOrNewList. The deal bounds are sent as minDepositRate and
     * maxDepositRate, and needValid, page and size are always sent.
     */
    fun requestSpSearchTotalData(
        page:Int,
        minDeal: String?,
        maxDeal: String?,
        storeIds: Set<String>?,
        spTagIds: Set<String>?,
        brandIds: Set<String>?,
        minPrice: String?,
        maxPrice: String?,
        listType: String,
        sortType: String,
        keyword: String,
        needValid:Boolean
    ): LiveData<NetResult<SpSearchResultPairData?>> = load {
        // Example: page 1, needValid true, keyword "abc" and every other filter null or empty give
        // the query {needValid=true, page=1, size=20, keyword=abc}.
        val query = mutableMapOf<String, Any>().apply {
            put("needValid",needValid)
            put("page",page)
            put("size",20)

            if (!minDeal.isNullOrEmpty()) {
                put("minDepositRate",minDeal)
            }

            if (!maxDeal.isNullOrEmpty()) {
                put("maxDepositRate",maxDeal)
            }

            // Empty sets are skipped just like null ones; non-empty sets go into the map as the
            // Set object itself.
            if (!storeIds.isNullOrEmpty()) {
                put("storeIds",storeIds)
            }

            if (!spTagIds.isNullOrEmpty()) {
                put("spTagIds",spTagIds)
            }

            if (!brandIds.isNullOrEmpty()) {
                put("brandIds",brandIds)
            }

            if (!minPrice.isNullOrEmpty()) {
                put("minPrice",minPrice)
            }

            if (!maxPrice.isNullOrEmpty()) {
                put("maxPrice",maxPrice)
            }

            if (listType.isNotEmpty()) {
                put("listType", listType)
            }

            if (sortType.isNotEmpty()) {
                put("sortType", sortType)
            }

            if (keyword.isNotEmpty()) {
                put("keyword", keyword)
            }
        }
        ApiServiceLocator.getSpApi().searchSp(query).run {
            if (!success()) {
                throw ApiException(code(), message())
            }
            result()?.let {
                SpSearchResultPairData().also { itData ->
                    itData.total = it.total
                    itData.noDataUrl = it.noDataUrl
                    // A null spList becomes an empty ArrayList, so spList is never null here.
                    itData.spList = it.spList?.map { skuData ->
                        Pair(10115,skuData)
                    } ?: arrayListOf()
                    // relatedTags and tagIndex are copied unchanged from the response.
                    itData.relatedTags = it.relatedTags
                    itData.tagIndex = it.tagIndex
                }
            }
        }
    }
}
