package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

/**
 * The channel's rows as (view type, data) pairs; headerNum counts the rows before the first store
 * row and brandIds names the store kinds in order.
 */
class EvaluationWrapDataModel(
    val coopUrl: String,
    val listData: ArrayList<Pair<Int, Any>>,
    val headerNum: Int,
    val brandIds: ArrayList<String>
)
