/*
 * Adapts BaseBean to IResponseBean: resultCode and tips serve as code and message, and
 * responseData is the result. Success means the code equals BaseBean.CODE_SUCCESS.
 */
package com.renvatec.api

import androidx.annotation.Keep

import com.draleren.expressnews.kotlin.repository.net.bean.IResponseBean

import converter.toJson

@Keep
class BaseChildBean<T> : BaseBean(), IResponseBean<T> {
    var responseData: T? = null
    private var abtest: AbTestInfo? = null
    override fun code(): Int {
        return resultCode
    }

    override fun message(): String {
        return tips
    }

    override fun result(): T? {
        return responseData
    }

    override fun success(): Boolean {
        return code() == BaseBean.CODE_SUCCESS
    }

    override fun getAdditional(): Map<String, Any>? {
        // Builds the additional map by converting this bean itself with toJson().
        return toJson()
    }

    override fun getAbtest(): AbTestInfo? = abtest

    fun setAbtest(abtest: AbTestInfo) {
        this.abtest = abtest
    }
}
