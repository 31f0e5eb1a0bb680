/*
 * Shows a list of keyword strings inside a row of view type 10116. Each bind installs a new
 * LinearLayoutManager and the provider's single lazily created child adapter, replaces that
 * adapter's data with the pair's list and registers the item click handler again. A tapped keyword
 * is read from that adapter's current data and opens a new search through SearchNavigator, but
 * only when the hosting context is SearchMultiV2Activity.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SingleproductEveryoneSearchChildItemViewBinding
import com.belvonor.android.databinding.SingleproductEveryoneSearchItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import app.search.SearchNavigator
import uk.co.com.belvonor.android.R

class SearchResultSpAndUgcEveryOneSearchItemProvider :
    BaseItemProvider<Pair<Int, List<String>>, DataBindingViewHolder>() {

    /**
     * Created on first bind and reused by every row this provider binds, so the list it holds is
     * whichever was set last.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<String, DataBindingViewHolder>(R.layout.singleproduct_everyone_search_child_item_view) {
            override fun convert(dbvh: DataBindingViewHolder, data: String) {
                dbvh.getBinding<SingleproductEveryoneSearchChildItemViewBinding>()?.keywordText?.text =
                    data
            }
        }
    }

    override fun viewType(): Int {
        return 10116
    }

    override fun layout(): Int {
        return R.layout.singleproduct_everyone_search_item
    }

    @SuppressLint("SetTextI18n")
    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, List<String>>,
        position: Int
    ) {
        dbvh.getBinding<SingleproductEveryoneSearchItemBinding>()?.run {
            val mDatas = pair.second
            val provider = this@SearchResultSpAndUgcEveryOneSearchItemProvider
            this.recyclerView.run {
                this.layoutManager = LinearLayoutManager(provider.mContext)
                this.adapter = provider.mAdapter.apply {
                    // setNewData replaces whatever the adapter held with the pair's list; an empty
                    // list shows no child rows.
                    this.setNewData(mDatas)
                    setOnItemClickListener { adapter, view, position ->
                        provider.onAdapterItemClick(adapter, view, position)
                    }
                }
            }
        }
    }

    private fun onAdapterItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position comes from the child adapter, so the keyword is read from its data rather
        // than from the pair bound to the outer row.
        val keyword = mAdapter.data[position]
        // Other host contexts are ignored, since the tab key and page source can only be read from
        // that activity.
        if (mContext is SearchMultiV2Activity) {
            val mContext = mContext as SearchMultiV2Activity
            // the third parameter is left at its default value
            SearchNavigator.openSearchResult(
                mContext,
                keyword,
                tabIndex = mContext.getCurrentTabKey(),
                fromPageSource = mContext.getPageSource()
            )
        }
    }

}
