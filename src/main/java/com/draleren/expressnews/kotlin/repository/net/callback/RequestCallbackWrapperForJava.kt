/*
 * Maps NetResult values onto a RequestCallback object and an optional LoadingView, in the same
 * order as the builder-based wrapper. Every value is first passed to an optional inner observer.
 * Success hides loading, calls onSuccess and onComplete, then sets load-more from PagedResult
 * data. Failure fills in a default ApiException when the error is null.
 */
package com.draleren.expressnews.kotlin.repository.net.callback

import androidx.lifecycle.Observer
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.utils.ToastUtils
import loading.LoadingView
import paging.PagedResult
import callback.RequestCallback

open class RequestCallbackWrapperForJava<T>(
    private val loadingView: LoadingView? = null,
    private val observer: Observer<NetResult<T?>>? = null,
    private val callback: RequestCallback<T>? = null,
) : Observer<NetResult<T?>> {

    override fun onChanged(t: NetResult<T?>) {
        observer?.onChanged(t)
        when (t) {
            is NetResult.Loading -> {
                callback?.onStart()
                loadingView?.showLoading()
            }
            is NetResult.Success -> {
                loadingView?.hideLoading()
                // Data may be null here, since the result type is NetResult<T?>.
                callback?.onSuccess(t.data)
                callback?.onComplete()
                t.data.let {
                    when (it) {
                        is PagedResult<*> -> {
                            // Load-more follows the page's own isMorePage answer; null or
                            // non-paged data sets it false.
                            loadingView?.setLoadMore(it.isMorePage())
                        }
                        else -> {
                            loadingView?.setLoadMore(false)
                        }
                    }
                }
            }
            is NetResult.Failure -> {
                val error = t.error ?: ApiException(
                    -99,
                    "\u5440\uff0c\u7f51\u7edc\u541b\u5f00\u5c0f\u5dee\u4e86\uff1f"
                )
                // an error handler returning true suppresses the default toast
                val intercepted = callback?.onError(error.code, error.message)
                callback?.onComplete()
                loadingView?.showError(error.code, error.message)
                if (intercepted != true) {
                    ToastUtils.showStyled(error.message)
                }
            }
        }
    }
}
