/*
 * Builds JSON commands for two search endpoints of the older interface and exposes each reply as
 * LiveData. Both public methods follow one path: they fill a JSONObject, sendRequest wraps it into
 * an application/json body, and load runs the matching old-interface call. On success they return
 * the reply's result. Otherwise they throw ApiException with the reply's code and message, and
 * load receives that exception as the failure.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import network.ApiRequest

import androidx.lifecycle.LiveData

import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.api.search.BeanSearch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OldSearchViewModel: BaseViewModel() {

    // Wraps the command and its parameters into a JSON request body
    private fun sendRequest(cmd: String, paramJson: JSONObject): RequestBody {
        val apiRequest = ApiRequest(
            App.getInstance(),
            cmd,
            paramJson,
            ""
        )
        // The bytes from ApiRequest are decoded as UTF-8 text, which is decodeToString's default,
        // and sent with a utf-8 JSON media type.
        return apiRequest.sendData.decodeToString()
            .toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * pageSize defaults to 20 and is the only parameter sent with the search/index command.
     */
    fun getHotByIndex(pageSize: Int = 20): LiveData<NetResult<BeanSearch.RecommendKeyResponse.RecommendKeyData>> {
        return load {
            val paramJson = JSONObject()
            // A failed put is only logged, so the request still goes out with whatever keys were
            // set before it.
            try {
                paramJson.put("pageSize", pageSize)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val response =
                ApiServiceLocator.getOldInterfaceApi().searchIndex(sendRequest("search/index", paramJson))
            if (response.success()) {
                // The unwrapped result becomes the LiveData's success value and may be null if the
                // reply carries none.
                return@load response.result()
            } else {
                throw ApiException(response.code(), response.message())
            }
        }
    }

    fun getSearchFilter(
        type: String,
        keyword: String,
        expired: Boolean,
        categoryIds: Set<String>,
        storeIds: Set<String>,
    ): LiveData<NetResult<BeanSearch.SearchFilters>> {
        return load {
            val paramJson = JSONObject()
            try {
                paramJson.put("type", type)
                paramJson.put("keyword", keyword)
                paramJson.put("expired", expired)
                // Sends the request time in whole seconds, so 1234567 ms becomes 1234.
                paramJson.put("searchTime", System.currentTimeMillis() / 1000)
                // Empty id sets are left out entirely rather than sent as empty arrays, and each
                // non-empty set becomes a JSON array of its strings.
                if (categoryIds.isNotEmpty()) {
                    paramJson.put("categoryIds", JSONArray(categoryIds))
                }
                if (storeIds.isNotEmpty()) {
                    paramJson.put("storeIds", JSONArray(storeIds))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val response =
                ApiServiceLocator.getOldInterfaceApi().searchFilters(sendRequest("search/filters", paramJson))
            if (response.success()) {
                return@load response.result()
            } else {
                throw ApiException(response.code(), response.message())
            }
        }
    }
}
