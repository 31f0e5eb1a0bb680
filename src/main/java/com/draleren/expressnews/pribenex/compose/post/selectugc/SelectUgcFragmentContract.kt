package com.draleren.expressnews.pribenex.compose.post.selectugc

import com.renvatec.model.guide.GuidePost
import hotkey.HotKeyInfo

interface SelectUgcFragmentContract {
    /**
     * May be null when no selection source exists yet, for example before the list view is
     * created.
     */
    val selectedItems: List<GuidePost?>?

    val selectedCount: Int

    /** The hot-key filters of the latest search; pages without a filter strip ignore them. */
    fun updateSelection(added: ArrayList<HotKeyInfo>?, removed: ArrayList<HotKeyInfo>?) {
    }

    fun clearSelection()

    fun hasSearchResult(): Boolean

    fun onSearchChanged(
        keyword: String?,
        selectedColors: ArrayList<String>?,
        selectedCategories: ArrayList<String>?,
        priceAsc: Boolean,
        priceDesc: Boolean
    )

    fun hasItems(): Boolean
}
