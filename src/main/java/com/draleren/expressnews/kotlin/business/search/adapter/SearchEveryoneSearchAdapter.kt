/*
 * Shows a list of strings as search entries, inflating each row from
 * item_search_everyone_search_entry_view and passing its string to the binding's keyword property,
 * skipped when the binding is null.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import uk.co.com.belvonor.android.R

class SearchEveryoneSearchAdapter :
    BaseQuickAdapter<String, DataBindingViewHolder>(R.layout.item_search_everyone_search_entry_view) {

    override fun convert(helper: DataBindingViewHolder, item: String) {
        val binding = helper.binding as ItemSearchEveryoneSearchEntryViewBinding?
        binding?.keyword = item
    }
}
