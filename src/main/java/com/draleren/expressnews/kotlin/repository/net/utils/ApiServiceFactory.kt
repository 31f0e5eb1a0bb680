package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Hands out the data managers (ViewModels) scoped to a screen: one instance per owner and class.
 */
object ApiServiceFactory {

    @JvmStatic
    fun <T : ViewModel> create(owner: ViewModelStoreOwner, modelClass: Class<T>): T {
        return ViewModelProvider(owner).get(modelClass)
    }
}
