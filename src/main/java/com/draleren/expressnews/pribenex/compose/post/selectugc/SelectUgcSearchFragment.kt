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

/**
 * Search results page whose adapter lets posts be selected. Every change to the selection is
 * announced on the EventBus as SelectionChangedEvent.
 */
class SelectUgcSearchFragment : UgcSearchFragmentLite(), SelectUgcFragmentContract {

    companion object {
        fun newInstance(listener: OnUgcArticleListener?): SelectUgcSearchFragment {
            val fragment = SelectUgcSearchFragment()
            fragment.setOnArticleChangedListener(listener)
            return fragment
        }
    }

    override fun hasSearchResult(): Boolean {
        return isResultsShown() && dataList.isNotEmpty()
    }

    override fun hasItems(): Boolean {
        return dataList.isNotEmpty()
    }

    override fun clearSelection() {
        // The count is read before clearing, so the event is posted only when something was
        // actually deselected.
        val selectedCount = getSelectedCount()
        (postAdapter as? SelectUgcAdapter)?.clearSelection()
        if (selectedCount > 0) {
            EventBus.getInstance().post(SelectionChangedEvent())
        }
    }

    override fun getSelectedItems(): MutableList<GuidePost>? {
        return (postAdapter as? SelectUgcAdapter)?.getSelectedItems()
    }

    override fun getSelectedCount(): Int {
        // The hard cast assumes createAdapter has already installed a SelectUgcAdapter.
        return (postAdapter as SelectUgcAdapter).getSelectedCount()
    }

    override fun updateSelection(
        hotKeyFilterList: ArrayList<HotKeyInfo>?,
        hotBrandFilterList: ArrayList<HotKeyInfo>?
    ) {
        super.updateSelection(hotKeyFilterList, hotBrandFilterList)
    }

    override fun createAdapter() {
        val adapter = SelectUgcAdapter(activity, LinearLayoutHelper(), true)
        adapter.setOnDataSelectStateChangeListener(SelectStateListener())
        adapter.setData(dataList)
        postAdapter = adapter
    }

    /**
     * The item is ignored. Listeners re-read the count from the adapter on each event.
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

        // A fresh first page of results drops the old selection. This path posts ListRefreshEvent
        // rather than SelectionChangedEvent.
        if (page == 1 && postAdapter.itemCount > 0) {
            val adapter = postAdapter as SelectUgcAdapter
            adapter.clearSelection()

            EventBus.getInstance().post(ListRefreshEvent())
        }
    }
}
