/*
 * Inflates layout resId with data binding through the fragment's inflater, with no parent and no
 * attachment, returning a fresh binding each call.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

class DataBindingInflater(
    private val fragment: Fragment,
    private val resId: Int
) : () -> ViewDataBinding {
    override fun invoke(): ViewDataBinding {
        return DataBindingUtil.inflate(fragment.layoutInflater, resId, null, false)
    }
}
