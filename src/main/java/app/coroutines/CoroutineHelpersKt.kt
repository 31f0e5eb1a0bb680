/*
 * Runs suspend blocks directly on the calling thread, without dispatching, and turns an immediate
 * result into a completion. The two run...AndResume functions call the block as a raw function
 * with the continuation and resume that continuation with the outcome unless the block suspended.
 * The two runBlockInScope functions use the scope coroutine itself as the continuation. They pass
 * a non-suspended result to makeCompletingOnce, then return the value, throw the failure, or
 * return COROUTINE_SUSPENDED while children still run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

fun <T> (suspend () -> T).runBlockAndResume(
    completion: Continuation<T>,
    ) {
    // The block receives the continuation returned by probeCoroutineCreated, so debug probes can
    // see the new coroutine; every later resume goes through it.
    val continuation = probeCoroutineCreated(completion)
    val result = try {
        val coroutine = completion.context
        // The completion's thread context elements stay installed only during the synchronous
        // call, and the finally block restores them even if the block throws.
        val oldValue = updateThreadContext(coroutine, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function1<Continuation<T>, Any?>).invoke(continuation)
        } finally {
            restoreThreadContext(coroutine, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the block's synchronous part is delivered as a failed Result; the return
        // skips the success path, so the continuation is resumed only once.
        continuation.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the continuation itself later; any other
    // value is the finished result.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(result as T))
    }
}

/**
 * Same steps as runBlockAndResume, but the block gets receiver as its first argument.
 */
fun <R, T> (suspend R.() -> T).runBlockWithReceiverAndResume(
    receiver: R,
    completion: Continuation<T>,
    ) {
    val continuation = probeCoroutineCreated(completion)
    val result = try {
        val coroutine = completion.context
        val oldValue = updateThreadContext(coroutine, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation)
        } finally {
            restoreThreadContext(coroutine, oldValue)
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

fun <T, R> ScopeCoroutine<in T>.runBlockInScope(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A synchronous throw becomes a CompletedExceptionally state instead of escaping, so it goes
    // through the same completion path as a value.
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else {
        // COMPLETING_WAITING_CHILDREN means child coroutines are still active, so the caller
        // suspends until they finish.
        val state = makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            // A failed final state is rethrown to the caller; otherwise unboxState strips the
            // internal wrapper to give the plain value.
            state is CompletedExceptionally -> throw state.cause
            else -> state.unboxState()
        }
    }
}

fun <T, R> ScopeCoroutine<in T>.runBlockInScopeWithTimeout(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else {
        val state = makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            state is CompletedExceptionally -> {
                val e = state.cause
                // Non-timeout exceptions and timeouts that belong to another coroutine are
                // rethrown. For this coroutine's own timeout, the block's own exception is
                // rethrown if it failed; otherwise its returned value is returned.
                when {
                    e !is TimeoutCancellationException -> throw e
                    e.coroutine !== this -> throw e
                    result is CompletedExceptionally -> throw result.cause
                    else -> result
                }
            }
            else -> state.unboxState()
        }
    }
}
