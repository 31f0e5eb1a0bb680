package app.rxutil

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.disposables.b
import rx.RxObserver

object MainThreadGuard {

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun checkMainThread(observer: RxObserver<*>): Boolean {
        // Fails the observer and returns false when called off the main thread. Callers should
        // continue only on true.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The observer must get onSubscribe before any onError.
            observer.onSubscribe(b.b())
            observer.onError(
                IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().name
                )
            )
            return false
        }
        return true
    }
}
