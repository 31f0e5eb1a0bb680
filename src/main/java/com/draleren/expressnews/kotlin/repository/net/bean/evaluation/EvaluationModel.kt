package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.City

/**
 * The evaluation channel's main page: hot reports, goods categories, cities and partner stores.
 */
class EvaluationModel {
    var hotList: List<GuidePost>? = null
    var categoryList: List<SimpleItemMode>? = null
    var localCityList: List<City>? = null
    var coopStoreInfo: CoopStoreInfo? = null
    var coopUrl: String? = null

    class CoopStoreInfo {
        var coopStoreNum: Int = 0
        var categoryList: List<EvaluationStoreCategoryModel>? = null
    }
}
