/*
 * Loads the data for a multi-section evaluation channel screen and its two filtered article feeds.
 * Each public method runs its work inside BaseViewModel's load block and returns the LiveData that
 * load produces, typed as a NetResult of the block's value. The main request flattens the channel
 * response into a list of (type number, model) rows, together with a header count and brand names.
 * The filter methods turn id sets into comma-joined query parameters, and the two article-list
 * methods build a paged query map and share one private search call. An unsuccessful response is
 * thrown as an ApiException carrying the response code and message.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationWrapDataModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.join
import com.renvatec.model.guide.GuidePost
import converter.toPagedResult
import header.HeaderItemModel
import paging.PagedResult2
import uk.co.com.belvonor.android.R

class EvaluationReportViewModel : BaseViewModel() {

    /**
     * Shared by both article-list methods: sends the prepared query map to searchChannelReports
     * and converts the response with toPagedResult into a PagedResult2 of (Int, GuidePost) pairs.
     */
    private suspend fun requestEvaluationArticleList(map: Map<String, Any>): PagedResult2<Pair<Int, GuidePost>> {
        val beanV2 = ApiServiceLocator.getMultiTestApi().searchChannelReports(map)
        return beanV2.toPagedResult(10201, 1)
    }


    fun requestEvaluationReportData(): LiveData<NetResult<EvaluationWrapDataModel>> =
        load {
            val response = ApiServiceLocator.getMultiTestApi().getChannelMain()
            if (response.success()) {
                val item = response.result()
                val listData = ArrayList<Pair<Int, Any>>()
                // Grows by the number of rows added before the partner tab rows (2 per section, 1
                // for the partner header), so it ends equal to the index of the first 10305 row.
                // Example: hot and category sections plus 3 partner tabs give headerNum 2+2+1 = 5
                // and 8 rows, with the tabs at indexes 5 to 7.
                var headerNum = 0 //当前有几个标题
                val brandIds = ArrayList<String>() //有内容的品牌

                // A null result skips every section, giving an empty row list, a header count of
                // 0, no brand names and an empty coopUrl.
                item?.apply {
                    // Each section is added only when its list is non-empty, as a 10301 header row
                    // followed by one row holding the whole list. Sections always appear in the
                    // order hot, category, local city, partner.
                    if (!hotList.isNullOrEmpty()) {
                        listData.add(
                            Pair(
                                10301,
                                HeaderItemModel("热门", "", "#000000", "#00000000")
                            )
                        )
                        listData.add(Pair(10302, hotList))
                        headerNum += 2
                    }

                    if (!categoryList.isNullOrEmpty()) {
                        val categoryHeader = HeaderItemModel(
                            "商品测评",
                            "多品类好物试用，真实测评值得信赖",
                            "#4AB1FC",
                            "#FFFFFF"
                        )
                        // Only the category and city headers are given a right-side image.
                        categoryHeader.rightImageResId = R.drawable.evaluation_title_logo_category
                        listData.add(Pair(10301, categoryHeader))
                        listData.add(
                            Pair(
                                10303,
                                categoryList
                            )
                        )
                        headerNum += 2
                    }


                    if (!localCityList.isNullOrEmpty()) {
                        val cityHeader = HeaderItemModel(
                            "探店报告",
                            "本地达人探店分享",
                            "#EE5D6D",
                            "#FFFFFF"
                        )
                        cityHeader.rightImageResId = R.drawable.evaluation_title_logo_city
                        listData.add(
                            Pair(
                                10301,
                                cityHeader
                            )
                        )
                        listData.add(
                            Pair(
                                10304,
                                localCityList
                            )
                        )
                        headerNum += 2
                    }


                    // Inside this apply, coopStoreInfo's members take precedence over item's, so
                    // categoryList and coopStoreNum are looked up on coopStoreInfo first.
                    coopStoreInfo?.apply {

                        if (!categoryList.isNullOrEmpty()) {
                            val headerDesc = "累计已有${coopStoreNum}+合作商家"
                            listData.add(
                                Pair(
                                    10301,
                                    HeaderItemModel(
                                        "合作商家",
                                        headerDesc,
                                        "#000000",
                                        "#FFFFFF"
                                    )
                                )
                            )
                            // The partner section adds one row per tab rather than one row for the
                            // whole list, and only its header counts toward headerNum. brandIds
                            // collects the tab names in the same order as the 10305 rows.
                            headerNum++
                            categoryList.forEach { tabModel ->
                                brandIds.add(tabModel.name)
                                listData.add(
                                    Pair(
                                        10305,
                                        tabModel
                                    )
                                )
                            }
                        }
                    }
                }


                EvaluationWrapDataModel(item?.coopUrl ?: "", listData, headerNum, brandIds)
            } else {
                // Any unsuccessful response ends the block here, so no partial row list is
                // returned.
                throw ApiException(response.code(), response.message())

            }
        }




    fun getEvaluationGoodsFilterData(
        categoryId: String?,
        storeIds: Set<String>,
        goodsIds: Set<String>
    ): LiveData<NetResult<EvaluationGoodsFilterModel>> = load {
        val map = HashMap<String, Any>()
        // storeIds and goodsIds are sent only together with a non-empty categoryId. Without one,
        // the request goes out with an empty map.
        if (!categoryId.isNullOrEmpty()) {
            map["categoryId"] = categoryId
            if (storeIds.isNotEmpty()) {
                map["storeIds"] = ",".join(storeIds)
            }
            if (goodsIds.isNotEmpty()) {
                map["goodsIds"] = ",".join(goodsIds)
            }
        }
        val response = ApiServiceLocator.getMultiTestApi().getGoodsChannelFilters(map)
        if (response.success()) {
            // apply returns the result object itself, so the block yields it, or null, after
            // filling the id lists from the returned category, store and goods entries.
            response.result()?.apply {
                categoryIdList = categoryList.map { it.id }
                storeIdList = storeList.map { it.id }
                goodsIdList = goodsList.map { it.id }
            }
        } else throw ApiException(response.code(), response.message())
    }

    fun getEvaluationLocalFilterData(
        cityIds: Set<String>,
        categoryIds: Set<String>,
        storeIds: Set<String>,
    ): LiveData<NetResult<EvaluationLocalFilterModel>> = load {
        val map = HashMap<String, Any>()
        // Unlike the goods filter, each set here is sent on its own whenever it is non-empty,
        // joined with commas.
        if (cityIds.isNotEmpty()) {
            map["cityIds"] = ",".join(cityIds)
        }
        if (categoryIds.isNotEmpty()) {
            map["categoryIds"] = ",".join(categoryIds)
        }
        if (storeIds.isNotEmpty()) {
            map["storeIds"] = ",".join(storeIds)
        }

        val response = ApiServiceLocator.getMultiTestApi().getLocalChannelFilters(map)
        if (response.success()) {
            response.result()?.apply {
                // The source lists may be null here, and a null list leaves the matching id list
                // null rather than empty.
                cityIdList = cityList?.map { it.id }
                categoryIdList = categoryList?.map { it.id }
                storeIdList = storeList?.map { it.id }
            }
        } else throw ApiException(response.code(), response.message())
    }

    fun requestEvaluationGoodsArticleList(
        page: Int,
        sortType: String,
        categoryId: String,
        storeIds: Set<String>,
        goodsIds: Set<String>
    ): LiveData<NetResult<PagedResult2<Pair<Int, GuidePost>>>> = load {
        // Page size is fixed at 20. providerType is 3 here and 2 in the local feed, which goes
        // through the same search call.
        val map = hashMapOf<String, Any>(
            "page" to page, "sortType" to sortType, "size" to "20",
            "providerType" to 3
        )
        if (categoryId.isNotEmpty()) {
            map["categoryId"] = categoryId
        }
        // Empty filters are left out of the map. The id sets are put in as Set values, not as the
        // comma-joined strings used by the filter requests.
        if (storeIds.isNotEmpty()) {
            map["storeIds"] = storeIds
        }
        if (goodsIds.isNotEmpty()) {
            map["goodsIds"] = goodsIds
        }
        requestEvaluationArticleList(map)
    }

    fun requestEvaluationLocalArticleList(
        page: Int,
        sortType: String,
        localCityIds: Set<String>,
        localCategoryIds: Set<String>,
        localStoreIds: Set<String>
    ): LiveData<NetResult<PagedResult2<Pair<Int, GuidePost>>>> = load {
        val map = hashMapOf<String, Any>(
            "page" to page, "sortType" to sortType, "size" to "20",
            "providerType" to 2
        )
        // Follows the same pattern as the goods feed, but with local-prefixed keys for the city,
        // category and store filters.
        if (localCityIds.isNotEmpty()) {
            map["localCityIds"] = localCityIds
        }
        if (localCategoryIds.isNotEmpty()) {
            map["localCategoryIds"] = localCategoryIds
        }
        if (localStoreIds.isNotEmpty()) {
            map["localStoreIds"] = localStoreIds
        }

        requestEvaluationArticleList(map)
    }
}
