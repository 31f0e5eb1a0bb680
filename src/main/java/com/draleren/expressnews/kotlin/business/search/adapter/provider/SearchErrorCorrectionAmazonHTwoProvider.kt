/*
 * Renders a one-line tip row for view type 10104 whose text is built from the search term carried
 * in the pair's second element.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHTwoViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import uk.co.com.belvonor.android.R

class SearchErrorCorrectionAmazonHTwoProvider :
    BaseItemProvider<Pair<Int, String>, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return 10104
    }

    override fun layout(): Int {
        return R.layout.item_search_error_correction_amazon_h_two_view
    }

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, String>, position: Int) {
        // If the binding is null the row keeps its old text; an empty term leaves only the fixed
        // words and the comma.
        dbvh.getBinding<ItemSearchErrorCorrectionAmazonHTwoViewBinding>()?.run {
            tipText.text = "无相关${pair.second}，"
        }
    }

}
