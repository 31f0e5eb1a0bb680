/*
 * Lazily inflates a data-binding layout through the owning Fragment's layoutInflater, with no
 * parent and no attach, when invoked as a lazy initializer.
 */
package com.draleren.expressnews.local.main.home

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/** 用于 Fragment 内 Binding 的懒加载 */
internal class BindingInflater<T : ViewDataBinding>(private val fragment: Fragment, @LayoutRes private val resId: Int) :
    () -> T {
    override fun invoke(): T = DataBindingUtil.inflate(fragment.layoutInflater, resId, null, false)
}
