/*
 * Supplies the load-more footer for search lists by pointing the adapter's loading, failure and
 * end states at views inside one search-specific layout.
 */
package com.draleren.expressnews.kotlin.business.search.view

import com.chad.library.adapter.base.loadmore.LoadMoreView

import uk.co.com.belvonor.android.R

class SearchLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.brvah_quick_view_load_more_for_search
    override fun getLoadingViewId(): Int = R.id.load_more_loading_view
    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view
    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
