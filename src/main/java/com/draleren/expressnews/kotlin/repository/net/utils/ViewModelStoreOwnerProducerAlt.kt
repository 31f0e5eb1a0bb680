/*
 * Wraps a ViewModelStoreOwner as a function returning its ViewModelStore, asking the owner afresh
 * each time.
 */
package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducerAlt(
    private val viewModelStoreOwner: ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return viewModelStoreOwner.viewModelStore
    }
}
