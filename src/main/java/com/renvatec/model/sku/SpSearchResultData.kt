package com.renvatec.model.sku

import app.deal.model.SingleProductDetail

/**
 * A page of a product search: the products, how many match, the page to show when nothing does,
 * and the related tags with the (1-based) position to show them at.
 */
class SpSearchResultData {
    var total: Int = 0
    var noDataUrl: String? = null
    var spList: List<SingleProductDetail>? = null
    var relatedTags: List<String>? = null
    var tagIndex: Int = 0
}
