/*
 * Binds the closing "see all" row of a search rank list. It gives the row the bottom card
 * background, which follows the top and center backgrounds set by the rank item providers. It also
 * applies the same 15dp side margin as the rank rows plus a 15dp bottom margin.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchRankListMoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import uk.co.com.belvonor.android.R

/**
 * 查看所有XXX
 */
class RankListMoreProvider : BaseItemProvider<Pair<Int, String>, DataBindingViewHolder>() {

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, String>, position: Int) {
        val binding = dbvh.binding as SearchRankListMoreBinding? ?: return
        binding.root.setBackgroundResource(R.drawable.bg_search_rank_bottom)
        val params = binding.root.layoutParams
        // Margins change only when the parent supplies MarginLayoutParams; other params leave the
        // row's spacing as it was.
        if (params is ViewGroup.MarginLayoutParams) {
            params.setHorizontalMargin(binding.root.viewDpToPx(15f))
            params.bottomMargin = binding.root.viewDpToPx(15f)
        }
    }

    override fun layout(): Int {
        return R.layout.search_rank_list_more
    }

    override fun viewType(): Int {
        return 10111
    }
}
