/*
 * Loads details for spId with the given spDiscountId and returns result(), throwing ApiException
 * carrying the code and message if success() is false.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.SpDetailCall(spDiscountId: String, spId: String) =
    api.getSpDetails(spId, mutableMapOf<String, Any>().apply {
        put("spDiscountId", spDiscountId)
    }).let { bean ->
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        bean.result()
    }
