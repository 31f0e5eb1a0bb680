/*
 * Callback pair reporting a selected text string or a dismissal.
 */
package com.draleren.expressnews.singleproduct.adapter

interface SelectionListener {
    fun onTextSelected(text: String)
    fun onDismiss()
}
