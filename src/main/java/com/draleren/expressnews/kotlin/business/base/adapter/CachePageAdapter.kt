/*
 * A PagerAdapter base that keeps each page object it creates in a SparseArray keyed by position,
 * so revisiting a position reuses that object and only calls bindItem again. Subclasses supply
 * createItem, bindItem and removeItem. destroyItem only forwards to removeItem and keeps the cache
 * entry.
 */
package com.draleren.expressnews.kotlin.business.base.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class CachePageAdapter(private val cacheEnabled: Boolean = true) : PagerAdapter() {
    private val itemCache = SparseArray<Any>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        removeItem(container, position, obj)
    }

    abstract fun removeItem(container: ViewGroup, position: Int, obj: Any)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A cached item skips createItem. With caching off the array stays empty, so every call
        // creates a new item.
        var item = itemCache[position]
        if (item == null) {
            item = createItem(container, position)

            if (cacheEnabled) {
                itemCache.put(position, item)
            }
        }


        bindItem(container, item, position)

        return item
    }

    abstract fun bindItem(container: ViewGroup, item: Any, position: Int)

    abstract fun createItem(container: ViewGroup, position: Int): Any
}
