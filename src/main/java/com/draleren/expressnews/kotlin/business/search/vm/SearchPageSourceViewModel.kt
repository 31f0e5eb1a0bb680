/*
 * Keeps the page-source query text in a MutableLiveData held by the ViewModel; reads return null
 * until a value is set.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the current page-source query text.
 */
class SearchPageSourceViewModel: ViewModel() {

    private val queryText = MutableLiveData<String>()

    fun getQueryText(): String? {
        return queryText.value
    }

    /**
     * Assigning value is only allowed on the main thread.
     */
    fun setQueryText(itemText: String?) {
        queryText.value = itemText
    }
}
