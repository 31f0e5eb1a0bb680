/*
 * Requests one ten-item page of auto-tag info for a type, throwing ApiException with the
 * response's code and message unless success() holds, else returning result().
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.HotTagSpListCall(type: String, page: Int) =
    api.getAutoTagInfo(mutableMapOf<String, Any>().apply {
        put("type", type)
        put("page", page)
        put("size", 10)
    }).let { bean ->
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        bean.result()
    }
