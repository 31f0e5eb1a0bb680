/*
 * Inflates the given layout resource through DataBinding and returns its binding when invoked.
 */
package com.draleren.expressnews.singleproduct

import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class ViewBindingInflater(private val activity: ComponentActivity, private val resId: Int) : () -> ViewDataBinding {
    override fun invoke(): ViewDataBinding {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // container.
        return DataBindingUtil.inflate(activity.layoutInflater, resId, null, false)
    }
}
