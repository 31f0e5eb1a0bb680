package com.draleren.expressnews.singleproduct

import functions.ResultConsumer

object ErrorLogger : ResultConsumer<Throwable> {
    /**
     * Failures are only printed; nothing is rethrown or reported elsewhere.
     */
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }
}
