/*
 * Extension shorthands for view visibility, text, margins and padding. The vararg versions skip
 * null entries, so callers can pass views that may be absent.
 */
package com.draleren.expressnews.kotlin.utils

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

//set visibility
fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * GONE removes the view from layout, while INVISIBLE below keeps its space.
 */
fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun setVisible(vararg views: View?) {
    views.forEach { it?.setVisible() }
}

fun setGone(vararg views: View?) {
    views.forEach { it?.setGone() }
}

//set text
fun TextView.setTextSizeSp(textSize: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
}

fun TextView.setTextOrEmpty(text: CharSequence?) {
    // A null value clears the text to an empty string.
    this.text = text ?: ""
}

// margin/padding
fun ViewGroup.MarginLayoutParams.setMargin(margin: Int) {
    // These setters only change fields on the params; the layout updates once the params are
    // applied or a layout is requested.
    leftMargin = margin
    rightMargin = margin
    topMargin = margin
    bottomMargin = margin
}

fun ViewGroup.MarginLayoutParams.setHorizontalMargin(value: Int) {
    leftMargin = value
    rightMargin = value
}

fun View.setPaddingTop(paddingTop: Int) {
    // Keeps the current left, right and bottom padding.
    setPadding(this.paddingLeft, paddingTop, this.paddingRight, this.paddingBottom)
}
