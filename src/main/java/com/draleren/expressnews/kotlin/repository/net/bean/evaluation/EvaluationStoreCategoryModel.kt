package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import store.AffiliateModel

/**
 * One kind of partner store with the stores under it.
 */
class EvaluationStoreCategoryModel {
    var name: String = ""
    var storeList: List<AffiliateModel>? = null
}
