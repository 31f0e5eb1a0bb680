/*
 * Hands out cached Retrofit instances for impression, restful and base endpoints, and builds the
 * Gson that converts their bodies. getRetrofit routes each call to one of three fields, and each
 * field is filled once under a lock on this object and reused afterwards. The Gson reads raw Map
 * targets through deserializeMap, which turns numeric strings into numbers when that loses
 * nothing.
 */
package com.draleren.expressnews.kotlin.repository.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import com.mb.library.app.App
import com.draleren.expressnews.more.set.AppPrefs
import com.renvatec.model.deal.Coordinates
import config.ApiConfig
import netinterceptor.ChannelAuthInterceptor
import netinterceptor.SignatureInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.NumberFormat

object RetrofitProvider {
    private var restfulRetrofit: Retrofit? = null
    private var baseRetrofit: Retrofit? = null
    private var impressionRetrofit: Retrofit? = null

    /**
     * Default arguments are evaluated on every call, even when a cached instance is returned. Only
     * the arguments of the call that first builds an instance take effect, so later coordinates or
     * converter factories are ignored.
     */
    @JvmStatic
    @JvmOverloads
    fun getRetrofit(
        isRestful: Boolean = true,
        isImpression: Boolean = false,
        converterFactory: Converter.Factory = createConverterFactory(),
        coordinates: Coordinates? = AppPrefs.getCurrentCoordinates(App.getAppContext())
    ): Retrofit = when {
        // isImpression wins over isRestful, so getRetrofit(false, true) still returns the
        // impression instance.
        isImpression -> createImpressionRetrofit(converterFactory, coordinates)
        else -> createBaseRetrofit(isRestful, converterFactory, coordinates)
    }

    private fun createImpressionRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?
    ): Retrofit {
        // The second null check inside the lock keeps two threads that both saw null from building
        // two instances.
        return impressionRetrofit ?: synchronized(this) {
            return impressionRetrofit ?: RetrofitCreator.createRetrofit(
                ApiConfig.getImpressionUrl(),
                converterFactory,
                SignatureInterceptor(coordinates)
            ).apply { impressionRetrofit = this }
        }
    }

    private fun createBaseRetrofit(
        isRestful: Boolean,
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        return when {
            isRestful -> restfulRetrofit ?: synchronized(this) {
                return restfulRetrofit ?: RetrofitCreator.createRetrofit(
                    ApiConfig.getApiUrl(true),
                    converterFactory,
                    SignatureInterceptor(coordinates)
                ).apply { restfulRetrofit = this }
            }
            else -> baseRetrofit ?: synchronized(this) {
                return baseRetrofit ?: RetrofitCreator.createRetrofit(
                    ApiConfig.getApiBaseUrl(AppPrefs.isHttpsDisabled(), false),
                    converterFactory,
                    ChannelAuthInterceptor()
                ).apply { baseRetrofit = this }
            }
        }
    }

    private fun createConverterFactory(): Converter.Factory = GsonConverterFactory.create(createGson())

    fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                Map::class.java,
                JsonDeserializer<Map<*, *>> { json, _typeOfT, context ->
                    deserializeMap(json, context)
                })
            .setLenient()
            .disableHtmlEscaping()
            .create()
    }

    private fun deserializeMap(
        json: JsonElement,
        context: JsonDeserializationContext
    ): Map<String, Any?> {
        val map = LinkedTreeMap<String, Any?>()
        val jsonObject = json.asJsonObject
        val entrySet = jsonObject.entrySet()
        // A JSON null fits no branch, so its key is left out of the map rather than mapped to
        // null.
        for ((key, value) in entrySet) {
            when {
                value.isJsonArray -> {
                    map[key] = context.deserialize(value, MutableList::class.java)
                }
                value.isJsonPrimitive -> {
                    val str = value.asString
                    var flagAsin: Any = str
                    try {
                        // Parsing uses the default locale's NumberFormat. "42" becomes Long 42.
                        // "12.0" parses to 12, whose text differs, so it stays a string. "true"
                        // and "abc" throw, are caught, and stay strings.
                        val parseResult = NumberFormat.getInstance()?.parse(str)
                        // 仅当数字能原样转回该字符串时才替换为数字
                        if (parseResult != null && parseResult.toString() == str) flagAsin =
                            parseResult
                    } catch (e: Exception) {
                    }
                    map[key] = flagAsin
                }
                value.isJsonObject -> {
                    // MutableMap::class.java is the same java.util.Map class registered in
                    // createGson, so nested objects recurse through deserializeMap.
                    map[key] = context.deserialize(value, MutableMap::class.java)
                }
            }
        }
        return map
    }
}
