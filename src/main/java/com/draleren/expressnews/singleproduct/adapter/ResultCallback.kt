/*
 * Single-method callback delivering an untyped, possibly null result.
 */
package com.draleren.expressnews.singleproduct.adapter

fun interface ResultCallback {
    fun onResult(result: Any?)
}
