/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces the Lazy, later
 * calls reuse that owner.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
