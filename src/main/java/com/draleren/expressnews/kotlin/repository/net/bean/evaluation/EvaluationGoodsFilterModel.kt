package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/**
 * Filter options of the goods reports: categories, stores and goods, and how many reports match.
 */
class EvaluationGoodsFilterModel {
    var totalNum: Int? = null
    var categoryList: ArrayList<SimpleItemMode> = ArrayList()
    var storeList: ArrayList<SimpleItemMode> = ArrayList()
    var goodsList: ArrayList<SimpleItemMode> = ArrayList()
    var categoryIdList: List<String?>? = null
    var storeIdList: List<String?>? = null
    var goodsIdList: List<String?>? = null
}
