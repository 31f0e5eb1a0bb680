/*
 * Generic response envelope behind IResponseBean: code and error back code() and message(), data
 * backs result(), and isSuccess backs success(). Paging fields travel alongside, and isFirstPage
 * and nextPage() derive from page.
 */
package com.renvatec.api

import androidx.annotation.Keep

import com.draleren.expressnews.kotlin.repository.net.bean.IResponseBean

@Keep
open class BaseBeanV2<T> : IResponseBean<T> {
    var code: Int = 0
    var error: String? = null
    var isSuccess = false
    var total=0
    var page=0
    var size=0
    var hasMore=false

    /**
     * Pages 0 and 1 both count as first, e.g. page=0 gives true.
     */
    val isFirstPage:Boolean
       get()=page<=1
    var data: T? = null
    private var additional: Map<String, Any>? = null
    override fun code() = code
    override fun message(): String {
        // A null error becomes an empty string, so message() never returns null.
        return error ?: ""
    }
    override fun result() = data
    override fun success() = isSuccess

    override fun getAdditional(): Map<String, Any>? = additional

    fun setAdditional(additional: Map<String, Any>) {
        this.additional = additional
    }

    private var abtest: AbTestInfo? = null

    override fun getAbtest(): AbTestInfo? = abtest

    fun setAbtest(abtest: AbTestInfo?) {
        this.abtest = abtest
    }

    fun nextPage():Int{
        return page+1
    }
}
