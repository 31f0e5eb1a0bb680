/*
 * Pager adapter whose page count is the fragments list size and whose pages pageFactory builds per
 * position.
 */
package com.draleren.expressnews.kotlin.utils

import androidx.fragment.app.Fragment

import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter

class ConfigPagerAdapter private constructor() : MyFragmentPageAdapter(null, false) {
    private lateinit var fragments: ArrayList<*>
    private lateinit var pageFactory: (Int) -> Fragment

    /**
     * Both lateinit fields must be assigned before the pager asks for count or items, or access
     * throws.
     */
    override fun getCount() = fragments.size
    override fun getItem(position: Int) = pageFactory(position)

}
