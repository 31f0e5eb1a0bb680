/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there share the activity's
 * lifetime rather than the fragment's.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
