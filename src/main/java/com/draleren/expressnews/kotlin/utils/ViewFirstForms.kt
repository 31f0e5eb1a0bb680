@file:JvmName("ViewFirstForms")

package com.draleren.expressnews.kotlin.utils

import android.view.View

/** The view-first forms of the View extensions that Kotlin callers use. */
fun viewDpToPx(view: View, dp: Float): Int = view.viewDpToPx(dp)

fun viewDpToPxInt(view: View, dp: Int): Int = view.viewDpToPxInt(dp)

fun setOnThrottleClickListener(view: View, onNext: (View) -> Unit) = view.setOnThrottleClickListener(onNext = onNext)
