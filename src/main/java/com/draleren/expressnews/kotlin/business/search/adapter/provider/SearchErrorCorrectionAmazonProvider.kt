/*
 * Supplies a static row for view type 10102: the layout is inflated as is and convert reads
 * neither the holder nor the pair, so every such item looks the same.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import uk.co.com.belvonor.android.R

class SearchErrorCorrectionAmazonProvider :
    BaseItemProvider<Pair<Int, String>, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return 10102
    }

    override fun layout(): Int {
        return R.layout.item_search_error_correction_amazon_view
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, String>, position: Int) {

    }

}
