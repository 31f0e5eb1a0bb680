/*
 * Holds a fixed end-of-list row for a RecyclerView, restyling its text view once at construction
 * into a centered grey label saying there is no more content.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.viewholder

import android.view.Gravity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.draleren.expressnews.kotlin.utils.parseColorOr
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt

class SearchFixedNoMoreViewHolder(binding: SearchCommonNoMoreItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.noMoreText.apply {
            val h = viewDpToPxInt(100)
            // Plain ViewGroup.LayoutParams replace any inflated ones: full width, and 100 dp
            // converted to pixels tall.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
            gravity = Gravity.CENTER
            setTextColor("#CCCCCC".parseColorOr())
            textSize = 14f
            text = "- 没有更多内容了 -"
        }
    }

}
