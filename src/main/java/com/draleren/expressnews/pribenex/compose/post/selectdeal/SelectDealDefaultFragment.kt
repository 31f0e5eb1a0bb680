package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.search.history.SearchHistoryStore
import app.tag.view.HistoryTagPanel
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.draleren.expressnews.search.adapter.SearchOnWordsSubAdapter
import feed.TagInfo
import qc.SearchInputListener
import uk.co.com.belvonor.android.R

/**
 * The page under the deal search box while no keyword is searched: the deal keywords searched
 * before. A tap on one searches it again through the host's search box; the clear button forgets
 * them all.
 */
class SelectDealDefaultFragment : Fragment() {

    private var historyPanel: HistoryTagPanel<String>? = null

    /** The deals already linked to the post, which the host will not let be picked again. */
    var addedDealIds: ArrayList<String> = ArrayList()
        @JvmName("assignAddedDealIds")
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panel = HistoryTagPanel<String>(requireContext(), SearchOnWordsSubAdapter(requireContext(), LinearLayoutHelper()))
        historyPanel = panel
        val view = panel.createView(container)
        panel.bind(TagInfo().apply { text = getString(R.string.search_history) })
        panel.setOnItemClickListener { position: Int, word: Any? ->
            if (position < 0) {
                SearchHistoryStore.clearHistory(context, HISTORY_DEAL)
                loadHistory()
            } else if (word is String) {
                (activity as? SearchInputListener)?.onKeywordSelected(word, true)
            }
        }
        loadHistory()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        historyPanel = null
    }

    fun setAddedDealIds(ids: ArrayList<String>?) {
        addedDealIds = ids ?: ArrayList()
    }

    /** The host searched keyword (already put in the history): the list shows it first. */
    fun onSearchKeyword(keyword: String) {
        loadHistory()
    }

    private fun loadHistory() {
        historyPanel?.setData(SearchHistoryStore.getHistory(context, HISTORY_DEAL))
    }

    private companion object {
        /** The history kind the deal search writes (SearchHistoryStore's what). */
        const val HISTORY_DEAL = 0
    }
}
