package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.City

/**
 * The evaluation channel's main page: hot reports, goods categories, cities and partner stores.
 */
class EvaluationModel {
    val hotList: List<GuidePost>? = null
    val categoryList: List<SimpleItemMode>? = null
    val localCityList: List<City>? = null
    val coopStoreInfo: CoopStoreInfo? = null
    var coopUrl: String? = null

    class CoopStoreInfo {
        var coopStoreNum: Int = 0
        val categoryList: List<EvaluationStoreCategoryModel>? = null
    }
}
