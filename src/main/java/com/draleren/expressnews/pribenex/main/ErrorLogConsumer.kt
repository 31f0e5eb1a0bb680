/*
 * Singleton RxJava error handler that prints each received throwable's stack trace.
 */
package com.draleren.expressnews.pribenex.main

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
