/*
 * Fetches one twenty-item page of hot items, adding category1 only when it is non-empty, and pairs
 * the converted paged result with the response's abtest value.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.utils.isNotEmpty
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.HotSpListCall(page: Int, category1: String?) = api.getHotSpList(
    mutableMapOf<String, Any>().apply {
        put("page", page)
        put("size", 20)
        if (category1.isNotEmpty()) {
            put("category1", category1!!)
        }
    }
).let { bean ->
    bean.toPagedResult(2) to bean.abtest
}
