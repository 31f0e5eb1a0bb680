@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * The exception is reported to the continuation first and then rethrown, so the caller sees it as
 * well.
 */
private fun resumeWithException(continuation: Continuation<*>, exception: Throwable) {
    continuation.resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Dispatches an already created coroutine; a failure is reported to [fatalCompletion] and rethrown.
 */
public fun Continuation<Unit>.startCoroutineUnit(fatalCompletion: Continuation<*>) {
    // A throw from interception or dispatch goes to fatalCompletion and is then rethrown.
    try {
        // a successful Result<Unit> is represented by Unit itself
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(fatalCompletion, e)
    }
}

/**
 * Creates the coroutine and dispatches it; a failure is reported to [completion] and rethrown.
 */
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

/**
 * Creates the coroutine with [receiver] and dispatches it; a failure is reported to [completion] and rethrown.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // This is the only builder that forwards an onCancellation handler; the other two pass
        // null.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}
