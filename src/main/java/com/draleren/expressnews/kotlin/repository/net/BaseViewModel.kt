/*
 * Wraps a suspending call into LiveData of NetResult for ViewModels, running it in
 * viewModelScope's coroutine context.
 */
package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withTimeout

open class BaseViewModel : ViewModel() {
    companion object

    fun <T> load(
        timeOut: Long = 30000L,
        block: suspend () -> T?,
    ): LiveData<NetResult<T>> {
        // Loading is emitted when collection starts, and any exception from upstream becomes a
        // Failure through ApiExceptionConverter, so observers see Loading and then one Success or
        // Failure.
        return liveData(viewModelScope.coroutineContext) {
            // 一次性发射
            flow {
                emit(
                    NetResult.Success(
                        withTimeout(timeOut) {
                            // block runs on Dispatchers.IO, bounded by timeOut milliseconds (30000
                            // by default), and a null result is still wrapped as Success.
                            block()
                        }
                    )
                )
            }.flowOn(Dispatchers.IO)
                .onStart<NetResult<T>> { emit(NetResult.Loading) }
                .catch { exception ->
                    //异常
                    emit(
                        NetResult.Failure(
                            ApiExceptionConverter.convertException(
                                exception
                            )
                        )
                    )
                }.flowOn(Dispatchers.Main)
                .collect {
                    emit(it)
                }
        }
    }
}
