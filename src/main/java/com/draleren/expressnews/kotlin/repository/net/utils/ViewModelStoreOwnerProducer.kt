/*
 * Adapts a ViewModelStoreOwner into a store-producer function that reads the owner's store again
 * on each call.
 */
package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val viewModelStoreOwner: ViewModelStoreOwner
    ) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return viewModelStoreOwner.viewModelStore
    }
}
