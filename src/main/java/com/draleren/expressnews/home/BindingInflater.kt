/*
 * Inflates a data-binding layout for a fragment without attaching it to a parent, and returns the
 * binding when invoked as a function.
 */
package com.draleren.expressnews.home

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

class BindingInflater(private val fragment: Fragment, @LayoutRes private val resId:Int) : () -> ViewDataBinding {
    override fun invoke(): ViewDataBinding {
        return DataBindingUtil.inflate(fragment.layoutInflater, resId, null, false)
    }

}
