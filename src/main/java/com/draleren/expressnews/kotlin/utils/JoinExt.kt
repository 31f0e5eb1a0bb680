package com.draleren.expressnews.kotlin.utils

/**
 * The items' text joined with this separator, null items left out; "" for no items.
 */
fun String.join(items: Iterable<Any?>?): String =
    items?.filterNotNull()?.joinToString(this) ?: ""

@JvmName("joinWith")
fun join(separator: String, items: Iterable<Any?>?): String = separator.join(items)
