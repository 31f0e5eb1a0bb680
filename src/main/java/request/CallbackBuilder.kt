package request

/**
 * The callbacks a request hands its states to; a slot left null is skipped. onError returns true
 * when it has shown the error itself.
 */
class CallbackBuilder<T> {
    var onStart: (() -> Unit)? = null
    var onSuccess: ((T) -> Unit)? = null
    var onComplete: (() -> Unit)? = null
    var onError: ((Int, String) -> Boolean)? = null
}
