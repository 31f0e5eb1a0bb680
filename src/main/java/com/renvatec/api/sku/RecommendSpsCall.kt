/*
 * Fetches a twenty-item page of recommendations for an abScene, sending ids only when non-empty,
 * and pairs the converted paged result with the response's abtest value.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.utils.isNotEmpty
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.RecommendSpsCall(page: Int, ids: String?, abScene: String) = api.getRecommendList(
    abScene,
    mutableMapOf<String, Any>().apply {
        put("page", page)
        put("size", 20)
        if (ids.isNotEmpty()) {
            put("ids", ids!!)
        }
    }
).let { bean ->
    bean.toPagedResult(2) to bean.abtest
}
