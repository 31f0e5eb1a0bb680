/*
 * Lets any Context show a toast through ToastUtils.show.
 */
package com.draleren.expressnews.utils

import android.content.Context

fun Context.toast(text: CharSequence) = ToastUtils.show(text)
