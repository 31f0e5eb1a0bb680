package com.renvatec.api.sku

import app.deal.model.SpHomeData
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

/** Loads the detail SP data of [spId] for the given discount, throwing [ApiException] on failure. */
suspend fun ApiSpDataManagerKt.getSpDetailSps(
    spId: String,
    spDiscountId: String
): SpHomeData? {
    val params: MutableMap<String, Any> = mutableMapOf("spDiscountId" to spDiscountId)
    val bean = api.getDetailSps(spId, params)
    return if (bean.success()) {
        bean.result()
    } else {
        // A failed bean becomes ApiException carrying its code and message; a successful bean may
        // still yield null.
        throw ApiException(bean.code(), bean.message())
    }
}
