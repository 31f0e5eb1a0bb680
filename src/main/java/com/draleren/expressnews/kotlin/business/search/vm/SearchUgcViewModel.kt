/*
 * Runs two user-content search requests through BaseViewModel's load block. The filter request
 * sends a JSON body, checks success() and throws ApiException on failure, then returns the result,
 * which may be null. The list request sends a query map and returns the whole BaseBeanV2 response
 * without checking success.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ocfilter.OcFilter

class SearchUgcViewModel:BaseViewModel() {
    /**
     * 用户生成内容筛选项接口
     */
    fun searchUgcFilter(contentType: String, searchText: String,
                        hotWords: Set<String>): LiveData<NetResult<OcFilter?>> {
        return load{
            val jsonRequest = JSONObject()

            // A JSONException is swallowed: fields put before the failure stay in the object, and
            // the request is still sent.
            try {
                if (!TextUtils.isEmpty(contentType)) {
                    jsonRequest.put("contentType", contentType)
                }
                // searchText is always sent, even when empty, whereas contentType and hotWords are
                // left out when empty.
                jsonRequest.put("searchText", searchText)
                if (hotWords.isNotEmpty()) {
                    // The JSON array follows the set's iteration order.
                    jsonRequest.put("hotWords", JSONArray(hotWords))
                }
            } catch (e: JSONException) {
            }

            // The body is the serialized JSON object, sent as UTF-8 JSON.
            val body = jsonRequest.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            ApiServiceLocator.getUgcApi().searchOcFilter(body).run {
                if (!success()) {
                    throw ApiException(code(), message())
                }
                result()
            }
        }
    }

    /**
     * 用户生成内容列表接口
     */
    fun searchUgcList(
        contentType: String,
        searchText: String,
        sort: String,
        hotWords: MutableList<String>?,
        pageNum:Int
    ): LiveData<NetResult<BaseBeanV2<List<GuidePost>>?>> {
        return load {
            // Every key is always sent. A null hotWords list becomes an empty list, and the page
            // size is fixed at 20.
            val query = hashMapOf<String, Any>(
                "contentType" to contentType,
                "searchText" to searchText,
                "sort" to sort,
                "hotWords" to (hotWords ?: mutableListOf<String>()),
                "page" to pageNum,
                "size" to 20
            )

            // There is no success check here, unlike in searchUgcFilter; the BaseBeanV2 wrapper
            // itself is the loaded value.
            ApiServiceLocator.getUgcApi().searchOc(query)
        }
    }

}
