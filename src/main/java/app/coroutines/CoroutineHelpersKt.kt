package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.h_2
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.d2_2
import kotlinx.coroutines.internal.f0_2
import kotlinx.coroutines.internal.z_2

fun <T> (suspend () -> T).runBlockAndResume(
    completion: Continuation<T>,
    ) {
    // Every outcome below is delivered to continuation, never to completion directly.
    val continuation = h_2.a(completion)
    val result = try {
        val coroutine = completion.context
        // The context state is swapped before the block runs and restored in finally, even if the
        // block throws.
        val oldValue = f0_2.c(coroutine, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function1<Continuation<T>, Any?>).invoke(continuation)
        } finally {
            f0_2.a(coroutine, oldValue)
        }
    } catch (e: Throwable) {
        // A throw here, including one from the swap, becomes a failure result and the function
        // returns without resuming again.
        continuation.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block resumes continuation itself later, so resuming here as
    // well would resume it twice.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(result as T))
    }
}

fun <R, T> (suspend R.() -> T).runBlockWithReceiverAndResume(
    receiver: R,
    completion: Continuation<T>,
    ) {
    // Same steps as runBlockAndResume, except that receiver is also passed to the block.
    val continuation = h_2.a(completion)
    val result = try {
        val coroutine = completion.context
        val oldValue = f0_2.c(coroutine, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation)
        } finally {
            f0_2.a(coroutine, oldValue)
        }
    } catch (e: Throwable) {
        continuation.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(result as T))
    }
}

fun <T, R> z_2<in T>.runBlockInScope(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A throw from the block is captured as a value and handled below instead of escaping here.
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        kotlinx.coroutines.z_2(e, false, 2, null)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else {
        val state = l0(result)
        when {
            state === d2_2.b -> COROUTINE_SUSPENDED
            // A failed state rethrows its stored exception to the caller.
            state is kotlinx.coroutines.z_2 -> throw state.a
            else -> d2_2.h(state)
        }
    }
}

/**
 * Like runBlockInScope, except that a timeout raised for this same coroutine does not simply
 * propagate.
 */
fun <T, R> z_2<in T>.runBlockInScopeWithTimeout(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        kotlinx.coroutines.z_2(e, false, 2, null)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else {
        val state = l0(result)
        when {
            state === d2_2.b -> COROUTINE_SUSPENDED
            state is kotlinx.coroutines.z_2 -> {
                val e = state.a
                when {
                    e !is TimeoutCancellationException -> throw e
                    // A timeout that belongs to a different coroutine is rethrown unchanged.
                    e.coroutine !== this -> throw e
                    // For this coroutine's own timeout, an exception the block threw is rethrown
                    // in preference; otherwise the raw result is returned.
                    result is kotlinx.coroutines.z_2 -> throw result.a
                    else -> result
                }
            }
            else -> d2_2.h(state)
        }
    }
}
