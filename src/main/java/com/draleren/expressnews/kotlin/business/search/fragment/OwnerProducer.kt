/*
 * Adapts a ViewModelStoreOwner producer into a class, calling it anew on every invocation without
 * caching.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
