package com.mb.library.utils

/**
 * Told the index of a tab title that was tapped.
 */
fun interface TabClickListener {
    fun onTabClick(index: Int)
}
