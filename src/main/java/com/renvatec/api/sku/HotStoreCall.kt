/*
 * Builds the query for a hot-store page from a SearchRequest filter cache plus page, size and
 * keyword, and converts the response with toPagedResult. Filters are sent only when non-empty, and
 * list filters are flattened into comma-separated strings.
 */
package com.renvatec.api.sku

import app.deal.model.SearchRequest
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.HotStoreCall(mFilterCache: SearchRequest, page: Int, size: Int, keyword: String?) =
    api.getHotStore(mutableMapOf<String, Any>().apply {
        put("needValid", mFilterCache.needValid)
        put("page", page)
        put("size", size)
        if (keyword.isNotEmpty()) {
            put("keyword", keyword!!)
        }
        if (mFilterCache.category1.isNotEmpty()) {
            put("category1", mFilterCache.category1)
        }
        if (mFilterCache.category2.isNotEmpty()) {
            put("category2", mFilterCache.category2)
        }
        if (mFilterCache.spTagIds.size > 0) {
            // Only the first tag id is sent, so any further spTagIds are dropped.
            put("spTagIds", mFilterCache.spTagIds[0])
        }
        if (mFilterCache.storeIds.isNotEmpty()) {
            // For a list such as [a, b], toString gives "[a, b]" and stripping the brackets leaves
            // "a, b", keeping the comma-space separator.
            put("storeIds", mFilterCache.storeIds.toString().replace("[", "").replace("]", ""))
        }
        if (mFilterCache.spSubjectIds.isNotEmpty()) {
            // Works on a clone so adding "1111" never changes the cached filter list itself.
            val sexIds = (mFilterCache.spSubjectIds.clone() as ArrayList<String>).apply {
                // subjects "1" and "2" also request subject "1111", added only once
                if ((contains("2") || contains("1")) && !contains("1111")) {
                    add("1111")
                }
            }
            put("spSubjectIds", sexIds.toString().replace("[", "").replace("]", ""))
        }
    }).toPagedResult(2)
