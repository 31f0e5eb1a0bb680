package com.renvatec.model.sku

import app.deal.model.SingleProductDetail

/**
 * SpSearchResultData with each product paired with its view type for the multi-type adapter.
 */
class SpSearchResultPairData {
    var total: Int = 0
    var noDataUrl: String? = null
    var spList: List<Pair<Int, SingleProductDetail>>? = null
    var relatedTags: List<String>? = null
    var tagIndex: Int = 0
}
