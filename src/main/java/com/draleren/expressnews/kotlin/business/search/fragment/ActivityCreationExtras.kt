/*
 * Supplies ViewModel creation extras: the given producer's result when one is passed, else the
 * host activity's defaults, which requires an attached fragment.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity()
            .defaultViewModelCreationExtras
    }
}
