/*
 * Adapts a data-binding layout into a no-argument factory, so `by lazy(...)` can inflate the
 * binding on first access with the activity's inflater, with no parent and no attaching.
 */
package com.draleren.expressnews.singleproduct

import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class ActivityBindingInflater<T : ViewDataBinding>(
    private val activity: ComponentActivity,
    @LayoutRes private val resId: Int,
) : () -> T {

    override fun invoke(): T =
        DataBindingUtil.inflate<T>(
            activity.layoutInflater,
            resId,
            null, false
        )
}
