/*
 * Turns each NetResult into UI reactions, acting as an Observer. Each value goes first to an
 * optional inner observer, then drives an optional LoadingView and the handlers a caller registers
 * on a CallbackBuilder. Loading fires onStart and shows loading. Success hides loading, delivers
 * data, fires onComplete and sets load-more. Failure puts a default ApiException in place of a
 * null error, then calls onError, onComplete and showError, and shows a toast unless onError
 * returned true.
 */
package com.draleren.expressnews.kotlin.repository.net.callback

import androidx.lifecycle.Observer
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.utils.ToastUtils
import loading.LoadingView
import paging.PagedResult
import request.CallbackBuilder

open class RequestCallbackWrapper<T>(
    private val loadingView: LoadingView? = null,
    private val observer: Observer<NetResult<T?>>? = null,
    private val listener: ((CallbackBuilder<T?>) -> Unit)? = null,
) : Observer<NetResult<T?>> {

    /**
     * The listener runs once, during construction, to register the handlers that onChanged reads.
     */
    private val callbacks = CallbackBuilder<T?>().also {
        listener?.invoke(it)
    }

    override fun onChanged(t: NetResult<T?>) {
        // The inner observer sees every value before any handler or loading-view change.
        observer?.onChanged(t)
        when (t) {
            is NetResult.Loading -> {
                callbacks.onStart?.invoke()
                loadingView?.showLoading()
            }
            is NetResult.Success -> {
                loadingView?.hideLoading()
                callbacks.onSuccess?.invoke(t.data)
                callbacks.onComplete?.invoke()
                t.data.let {
                    // Only PagedResult data can turn load-more on; null or any other payload sets
                    // it false.
                    when (it) {
                        is PagedResult<*> -> {
                            loadingView?.setLoadMore(it.isMorePage())
                        }
                        else -> {
                            loadingView?.setLoadMore(false)
                        }
                    }
                }
            }
            is NetResult.Failure -> {
                // A failure with no error gets code -99 and a fixed message, so onError, showError
                // and the toast always receive a code and text.
                val error = t.error ?: ApiException(
                    -99,
                    "\u5440\uff0c\u7f51\u7edc\u541b\u5f00\u5c0f\u5dee\u4e86\uff1f"
                )
                // an error handler returning true suppresses the default toast
                val intercepted = callbacks.onError?.invoke(error.code, error.message)
                callbacks.onComplete?.invoke()
                loadingView?.showError(error.code, error.message)
                // With no onError handler, intercepted is null and the toast still shows.
                if (intercepted != true) {
                    ToastUtils.showStyled(error.message)
                }
            }
        }
    }
}
