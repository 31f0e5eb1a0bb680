/*
 * Shows search results as a list whose rows can be selected, and serves as a page under the
 * selection pagers. It installs a SelectUgcAdapter over the inherited contentList. Each select or
 * deselect, and each clear that had something selected, becomes a SelectionChangedEvent on the
 * event bus, which hosts use to recount. A new first page of results drops the old selection and
 * posts a ListRefreshEvent instead.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import app.norvalix.PostListResponse
import com.draleren.expressnews.dataengine.user.model.CollectionItem
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.renvatec.model.guide.GuidePost
import events.ListRefreshEvent
import events.SelectionChangedEvent
import listeners.OnUgcArticleListener
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import bus.EventBus
import hotkey.HotKeyInfo

class SelectUgcSearchFragment : UgcSearchFragmentLite(), SelectUgcFragmentContract {

    companion object {
        /**
         * Sets the article listener before the fragment is attached, so it is already in place
         * when a host adds the page.
         */
        fun newInstance(listener: OnUgcArticleListener?): SelectUgcSearchFragment {
            val fragment = SelectUgcSearchFragment()
            fragment.setOnArticleChangedListener(listener)
            return fragment
        }
    }

    override fun hasSearchResult(): Boolean {
        return resultsShown && contentList.isNotEmpty()
    }

    override fun hasItems(): Boolean {
        return contentList.isNotEmpty()
    }

    override fun clearSelection() {
        // The count is read before clearing so the event fires only when something was selected;
        // clearing an empty selection posts nothing.
        val oldCount = selectedCount
        (postAdapter as? SelectUgcAdapter)?.clearSelection()
        if (oldCount > 0) {
            EventBus.getInstance().post(SelectionChangedEvent())
        }
    }

    override val selectedItems: List<GuidePost?>?
        get() = (postAdapter as? SelectUgcAdapter)?.getSelectedItems()

    override val selectedCount: Int
        get() = (postAdapter as SelectUgcAdapter).getSelectedCount()

    override fun updateSelection(
        hotKeyFilterList: ArrayList<HotKeyInfo>?,
        hotBrandFilterList: ArrayList<HotKeyInfo>?
    ) {
        updateHotKeys(hotKeyFilterList, hotBrandFilterList)
    }

    override fun onSearchChanged(
        keyword: String?,
        selectedColors: ArrayList<String>?,
        selectedCategories: ArrayList<String>?,
        priceAsc: Boolean,
        priceDesc: Boolean
    ) = applyFilters(keyword, selectedColors, selectedCategories, priceAsc, priceDesc)

    override fun setSearchAdapter() {
        // The adapter is handed contentList, the list that hasItems and hasSearchResult check, and
        // its select listener feeds the bus.
        val adapter = SelectUgcAdapter(activity, LinearLayoutHelper(), true)
        adapter.setOnDataSelectStateChangeListener(SelectStateListener())
        adapter.setData(contentList as MutableList<GuidePost?>)
        postAdapter = adapter
    }

    /**
     * Posts the same event for both select and deselect and ignores the item, so listeners recount
     * through selectedCount rather than reading the change.
     */
    private class SelectStateListener : UserCollectionBaseAdapter.OnDataSelectStateChangeListener {

        override fun onSelected(item: CollectionItem?) {
            EventBus.getInstance().post(SelectionChangedEvent())
        }

        override fun onDeselected(item: CollectionItem?) {
            EventBus.getInstance().post(SelectionChangedEvent())
        }
    }

    override fun onSearchResponse(response: PostListResponse) {
        super.onSearchResponse(response)

        // Only a first page that has rows clears the selection; other pages keep it.
        if (page == 1 && postAdapter.itemCount > 0) {
            val adapter = postAdapter as SelectUgcAdapter
            adapter.clearSelection()

            EventBus.getInstance().post(ListRefreshEvent())
        }
    }
}
