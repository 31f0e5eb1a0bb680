package com.draleren.expressnews.pribenex.main

import mh.e_2

/**
 * This is the error callback for the fragment's event-bus subscription. It only prints the stack
 * trace.
 */
internal object ErrorLogConsumer : e_2<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
