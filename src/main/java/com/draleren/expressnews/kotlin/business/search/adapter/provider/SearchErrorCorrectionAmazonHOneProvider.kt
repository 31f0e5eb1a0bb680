/*
 * Declares a search result row for view type 10103 that inflates a fixed layout; convert binds
 * nothing, so the row shows only what the layout itself contains and ignores the pair.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import uk.co.com.belvonor.android.R

class SearchErrorCorrectionAmazonHOneProvider :
    BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return 10103
    }

    override fun layout(): Int {
        return R.layout.item_search_error_correction_amazon_h_one_view
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, Any>, position: Int) {

    }

}
