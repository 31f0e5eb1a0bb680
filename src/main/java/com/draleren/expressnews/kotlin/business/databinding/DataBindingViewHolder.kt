/*
 * Gives list rows a data-binding view: the binding is built from itemView on first access and
 * cached, and both getBinding and binding read that one cached value.
 */
package com.draleren.expressnews.kotlin.business.databinding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * RecyclerView的ViewHolder 支持DataBinding
 */
class DataBindingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var adapter: BaseQuickAdapter<*, *>? = null

    /**
     * Any exception from bind is cached as null, so a row whose layout has no binding yields null
     * instead of crashing.
     */
    private val lazyBinding by lazy {
        try {
            DataBindingUtil.bind<ViewDataBinding>(itemView)
        } catch (e: Exception) {
            // something wrong
            null
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong binding type fails where the caller uses it,
     * not here.
     */
    fun <T : ViewDataBinding?> getBinding(): T {
        return lazyBinding as T
    }

    /** The item's binding, or null when its layout has none. */
    @get:JvmName("getBindingOrNull")
    val binding: ViewDataBinding?
        get() = lazyBinding

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>): BaseViewHolder {
        this.adapter = adapter
        return super.setAdapter(adapter)
    }


}
