/*
 * Forwards each invocation to the wrapped owner producer, so every call may yield a different
 * ViewModelStoreOwner.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerWrapper(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
