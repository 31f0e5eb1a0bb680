/*
 * Each method here builds a fixed or caller-supplied parameter map, calls one API obtained from
 * ApiServiceLocator inside a load block, and hands the response result back through load. Any
 * response that reports failure is thrown as an ApiException instead of being returned. The three
 * rank lists convert their items with buildList and add one extra (10111, "") pair.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import app.model.SearchResult
import app.model.SuggestionModel
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.AbTestInfo
import multitype.buildList

class SearchViewModel : BaseViewModel() {

    /**
     * 获取点击榜
     */
    fun getDealRandList() = load<List<Pair<Int, Any>>?>{
        val params = mapOf(
            "cate" to "all",
            "page" to 1,
            "size" to 20
        )

        val response = ApiServiceLocator.getDealApi().getClickRanks(params)
        // Failure becomes an ApiException carrying the response's code and message, so load
        // receives an exception rather than a null result; every request below repeats this check.
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        // A null result stays null rather than becoming an empty list; otherwise buildList
        // converts the items with 10108 and the block adds a (10111, "") pair.
        response.result()?.buildList(10108) {
            it.add(Pair(10111, ""))
        }
    }

    fun getDealSearchTotalData(
        keyword: String,
        correctWord: String?,
        pageNum: Int,
        pageSize: Int,
        searchType: String,
        expired: Boolean,
        expiredClick: Boolean,
        categoryIds: MutableSet<String>,
        storeIds: MutableSet<String>
    ) = load<Pair<SearchResult?, AbTestInfo?>?> {
        val param = HashMap<String, Any>()
        param["type"] = "deal"
        param["keyword"] = keyword
        param["pageNum"] = pageNum
        param["pageSize"] = pageSize

        param["searchType"] = searchType
        param["expired"] = expired
        param["expiredClick"] = expiredClick

        param["relatedTagCount"] = 10
        // searchTime is sent only with the first page, in whole seconds: 5999 ms becomes 5.
        if (pageNum == 1) {
            param["searchTime"] = System.currentTimeMillis() / 1000
        }
        // correctWord is added only when it is neither null nor empty.
        if (!correctWord.isNullOrEmpty()) {
            param["correctWord"] = correctWord
        }

        // joinToString uses ", " as the separator, so {"3","7"} gives "3, 7"; an empty set gives
        // "" and the key is left out.
        val categoryIdsParams = categoryIds.joinToString()
        if (categoryIdsParams.isNotEmpty()) {
            param["categoryIds"] = categoryIdsParams
        }

        val storeIdsParams = storeIds.joinToString()
        if (storeIdsParams.isNotEmpty()) {
            param["storeIds"] = storeIdsParams
        }

        val response = ApiServiceLocator.getSearchApi().searchDeals(param)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        // Either half of the pair may be null; result and abtest are not checked beyond success().
        Pair(response.result(), response.abtest)
    }

    /**
     * 获取sp排行榜
     */
    fun getSpRankList() = load<List<Pair<Int, Any>>?> {
        val params = mapOf(
            "listType" to "hot",
            "page" to 1,
            "size" to 20
        )

        val response = ApiServiceLocator.getSpApi().getSpList(params)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        // The items sit under data, and a null at either level yields null.
        response.result()?.data?.buildList(10109) {
            it.add(Pair(10111, ""))
        }
    }

    /**
     * 获取UGC或攻略点击排行榜
     */
    fun getUgcOrGuideRankList(type: String) = load<List<Pair<Int, Any>>?> {
        // Any other type shows a toast and returns an empty list without a network call.
        if (type != "post" && type != "guide") {
            ToastUtils.showNothing("参数错误")
            return@load mutableListOf()
        }

        val params = mapOf(
            "type" to type,
            "page" to 1,
            "size" to 20
        )

        val response = ApiServiceLocator.getUgcApi().getClickRankFeed(params)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()?.buildList(10110) {
            it.add(Pair(10111, ""))
        }
    }

    /**
     * 获取搜索Suggestion
     * @param keyword 关键词
     */
    fun getSearchSuggestionList(keyword: String?, historyWords: List<String>?) = load<ArrayList<SuggestionModel>?> {
        val params = historyWords
            ?.filter {
                // Entries that fail isNotEmpty, or that start with "http" once trimmed, are
                // dropped before joining with ", ".
                isNotEmpty(it) && !it.trim().startsWith("http")
            }
            ?.joinToString()

        // A null keyword or null history is sent as an empty string.
        val response = ApiServiceLocator.getSearchApi().getHomeSuggestion(keyword ?: "", params ?: "")
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }
}
