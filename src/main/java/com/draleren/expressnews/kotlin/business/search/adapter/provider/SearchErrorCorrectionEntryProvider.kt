/*
 * Binds one suggestion row, view type 10101, by handing the SuggestionModel from the pair to the
 * layout's data binding, so every displayed field comes from the layout's binding expressions.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionEntryViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import app.model.SuggestionModel
import uk.co.com.belvonor.android.R

class SearchErrorCorrectionEntryProvider :
    BaseItemProvider<Pair<Int, SuggestionModel>, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return 10101
    }

    override fun layout(): Int {
        return R.layout.item_search_error_correction_entry_view
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, SuggestionModel>, position: Int) {
        // Only the second element is read; a null binding skips the row without error.
        dbvh.getBinding<ItemSearchErrorCorrectionEntryViewBinding>()?.setItem(pair.second)
    }

}
