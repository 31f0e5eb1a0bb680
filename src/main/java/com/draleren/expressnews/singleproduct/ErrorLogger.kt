/*
 * Logs RxJava errors and can be passed wherever a Throwable Consumer is expected.
 */
package com.draleren.expressnews.singleproduct

import io.reactivex.rxjava3.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }
}
