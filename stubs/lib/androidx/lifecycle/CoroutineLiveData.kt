// Stand-in for androidx.lifecycle:lifecycle-livedata-ktx (not served by Maven): the liveData { } builder, whose block
// starts on the main thread when the LiveData first becomes active and whose emit sets its value.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface LiveDataScope<T> {
    suspend fun emit(value: T)
}

private class CoroutineLiveData<T>(
    private val context: CoroutineContext,
    private val block: suspend LiveDataScope<T>.() -> Unit
) : MediatorLiveData<T>() {
    private var started = false

    override fun onActive() {
        super.onActive()
        if (started) return
        started = true
        val target = this
        CoroutineScope(Dispatchers.Main.immediate + context).launch {
            object : LiveDataScope<T> {
                override suspend fun emit(value: T) {
                    withContext(Dispatchers.Main.immediate) { target.value = value }
                }
            }.block()
        }
    }
}

fun <T> liveData(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend LiveDataScope<T>.() -> Unit
): LiveData<T> = CoroutineLiveData(context, block)
