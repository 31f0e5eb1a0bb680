/*
 * Returns the host activity's default ViewModel factory on each call, looked up at call time, so
 * the fragment must be attached by then.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
