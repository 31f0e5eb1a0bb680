/*
 * Lists keyword suggestions and passes the tapped keyword to a CommentBundle's onKeywordClick.
 * When no listener is set, taps do nothing.
 */
package com.draleren.expressnews.push.rule

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleSuggestBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.model.others.Suggest
import uk.co.com.belvonor.android.R
import listener.CommentBundle

class RuleSuggestAdapter(dataList: List<Suggest>? = null) :
    BaseQuickAdapter<Suggest, DataBindingViewHolder>(R.layout.item_rule_suggest, dataList) {

    var itemClickListener: CommentBundle? = null

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }


    override fun convert(holder: DataBindingViewHolder, suggest: Suggest?) {
        suggest ?: return
        val binding = holder.binding as ItemRuleSuggestBinding?
        binding?.let {
            it.tvKeyword.text = suggest.keyword
            it.root.setOnThrottleClickListener {
                itemClickListener?.onKeywordClick(suggest.keyword)
            }
            // The last row drops its divider and uses the bg_dialog background, while other rows
            // get a white background. Both branches set these values so recycled rows are
            // restored.
            if (holder.bindingAdapterPosition == mData.size - 1) {
                it.divider.visibility = View.GONE
                it.root.setBackgroundResource(R.drawable.bg_dialog)
            } else {
                it.divider.visibility = View.VISIBLE
                it.root.setBackgroundColor(Color.WHITE)
            }
        }
    }
}
