/*
 * Turns any failure from a network call into an ApiException with a numeric code and a user-facing
 * Chinese message, so callers handle one error type. HTTP 401, 403 and 404 map to -200, while
 * other HTTP errors keep their status code. Parse failures from Gson, org.json or fastjson, and
 * any unlisted throwable, map to -200. Connection refusals, socket or coroutine timeouts and
 * unknown hosts map to -999.
 */
package com.draleren.expressnews.kotlin.repository.net

import com.google.gson.JsonParseException
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.logInfo
import kotlinx.coroutines.TimeoutCancellationException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ApiExceptionConverter {

    fun convertException(e: Throwable): ApiException {
        logInfo("convertException: ${e.message}")
        // The first matching branch wins. An incoming ApiException is rebuilt with its own code
        // and message, so converting one twice yields the same pair.
        return when (e) {
            is HttpException -> {
                when (e.code()) {
                    //参数错误
                    401 ->
                        ApiException(-200, "参数错误")
                    //服务器拒绝请求
                    403 -> {
                        ApiException(-200, "服务器拒绝处理请求")
                    }
                    //服务器不存在相关API，或丢弃请求
                    404 -> {
                        ApiException(-200, "服务器不存在相关API，或丢弃请求")
                    }
                    //网络错误
                    408, 500, 502, 503, 504 -> {
                        ApiException(e.code(), "呀，网络君开小差了？")
                    }
                    else -> ApiException(e.code(), "呀，网络君开小差了？")
                }
            }
            is JsonParseException, is JSONException, is com.alibaba.fastjson.JSONException -> {
                ApiException(-200, "解析错误")
            }
            is ConnectException, is SocketTimeoutException, is TimeoutCancellationException, is UnknownHostException -> {
                ApiException(-999, "没有网络连接，请稍后再试")
            }
            is ApiException -> {
                ApiException(e.code, e.message)
            }
            else -> {
                ApiException(-200, "呀，网络君开小差了？")
            }
        }
    }
}
