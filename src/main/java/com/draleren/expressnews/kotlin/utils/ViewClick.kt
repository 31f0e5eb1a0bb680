/*
 * Wraps the handler in DebouncedClickListener, with the interval converted from seconds to
 * milliseconds, so the default 0.5 becomes 500.
 */
package com.draleren.expressnews.kotlin.utils

import android.view.View

fun View.setOnThrottleClickListener(
    seconds: Float = 0.5f,
    onNext: (View) -> Unit,
) {
    this.setOnClickListener(DebouncedClickListener((seconds * 1000).toLong(), onNext))
}
