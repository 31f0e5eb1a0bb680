/*
 * Models the states of a request: Loading, Success with possibly null data, or Failure with a
 * possibly null ApiException.
 */
package com.draleren.expressnews.kotlin.repository.net

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

sealed class NetResult<out T> {

    /**
     * 显示loading
     */
    object Loading: NetResult<Nothing>()

    class Success<out T>(val data: T? = null): NetResult<T>()

    class Failure(val error: ApiException? = null): NetResult<Nothing>()

}
