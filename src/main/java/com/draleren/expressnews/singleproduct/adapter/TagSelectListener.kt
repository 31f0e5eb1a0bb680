/*
 * Callback reporting a selected tag's position along with its nullable text.
 */
package com.draleren.expressnews.singleproduct.adapter

interface TagSelectListener {
    fun onTagSelected(position: Int, tag: String?)
}
