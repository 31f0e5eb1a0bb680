package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/**
 * Filter options of the local reports: cities, categories and stores, and how many reports match.
 */
class EvaluationLocalFilterModel {
    var totalNum: Int? = null
    var cityList: List<SimpleItemMode>? = null
    var categoryList: List<SimpleItemMode>? = null
    var storeList: List<SimpleItemMode>? = null
    var cityIdList: List<String?>? = null
    var categoryIdList: List<String?>? = null
    var storeIdList: List<String?>? = null
}
