/*
 * Fetches a twenty-item page of surges, converted explicitly as SingleProductDetail paged results
 * and paired with the response's abtest value.
 */
package com.renvatec.api.sku

import app.deal.model.SingleProductDetail
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.SpAreaSurgesCall(page: Int) =
    api.getSurges(mutableMapOf<String, Any>().apply {
        put("page", page)
        put("size", 20)
    }).let { bean ->
        bean.toPagedResult<SingleProductDetail>(2) to bean.abtest
    }
