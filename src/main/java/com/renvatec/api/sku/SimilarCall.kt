/*
 * Fetches a twenty-item page of items similar to spId, adding listType and sortType only when each
 * is non-empty, and returns the converted paged result paired with the response's abtest value.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.utils.isNotEmpty
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.SimilarCall(page: Int, listType: String?, sortType: String?, spId: String) =
    api.getSimilarSps(spId, mutableMapOf<String, Any>().apply {
        put("page", page)
        put("size", 20)
        if (listType.isNotEmpty()) {
            put("listType", listType!!)
        }
        if (sortType.isNotEmpty()) {
            put("sortType", sortType!!)
        }
    }).let { bean ->
        bean.toPagedResult(2) to bean.abtest
    }
