package com.renvatec.model.sku

/**
 * A page of a product list as the multi-type adapter takes it: each product paired with its view type.
 */
class SPListPairData {
    var total: Int = 0
    var noDataUrl: String? = null
    var data: List<Pair<Int, Any>>? = null
}
