/*
 * Turns clicks on one View into an Observable of Unit. A subscription returns early when
 * MainThreadGuard.checkMainThread reports false. Otherwise it installs a listener that is also the
 * subscription's disposable. Disposing clears the view's click listener, and clicks after disposal
 * emit nothing.
 */
package app.rx.view

import android.view.View
import app.rxutil.MainThreadGuard
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import kotlin.Unit

internal class ClickObservable(
    private val view: View
) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!MainThreadGuard.checkMainThread(observer)) {
            return
        }
        val listener = ClickDisposable(view, observer)
        // onSubscribe comes first, so the observer can dispose before any click is delivered.
        observer.onSubscribe(listener)
        // setOnClickListener replaces any earlier listener, so only the newest subscription on
        // this view receives clicks.
        view.setOnClickListener(listener)
    }

    private class ClickDisposable(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {

        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
