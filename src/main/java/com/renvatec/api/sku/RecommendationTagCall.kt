/*
 * Requests the given number of recommendation tags and returns result(), or throws ApiException
 * with the response's code and message when success() is false.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.RecommendationTagCall(size: Int) =
    api.getRecommendationTags(mutableMapOf<String, Any>().apply {
        put("size", size)
    }).let { bean ->
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        bean.result()
    }
