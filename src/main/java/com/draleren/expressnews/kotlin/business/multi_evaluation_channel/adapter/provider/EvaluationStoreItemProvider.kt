/*
 * Binds one store category as a titled grid. It shows the title bar with the category name, then
 * lays out the category's AffiliateModel list three per row with gray separator lines. The last
 * row is padded with nulls, as the city provider does. Here, though, storeList may be null, and
 * that null carries through: nothing is padded and EvaluationStoreAdapter receives null. All view
 * work happens inside the root's apply block, which changes nothing but scope.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBinding
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridGrayLineItemDecoration
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationStoreAdapter
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationStoreCategoryModel
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import uk.co.com.belvonor.android.R
import store.AffiliateModel
class EvaluationStoreItemProvider :
    BaseItemProvider<Pair<Int, EvaluationStoreCategoryModel>, DataBindingViewHolder>() {
    override fun viewType(): Int {
        return 10305
    }

    override fun layout(): Int {
        return R.layout.view_evaluation_child_list_radius_item
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, EvaluationStoreCategoryModel>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListRadiusItemBinding? ?: return
        binding.root.apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = viewDpToPx(10f)
            }

            // The title bar is made visible on every bind of this row type. Its text comes from
            // the category name, which is assigned straight to the view.
            binding.llChildListTitle.setVisible()
            binding.placeType.text = pair.second.name

            binding.rvEvaluationChildListRadius.apply {
                layoutManager = GridLayoutManager(mContext, 3)
                // The value is null when storeList is null; otherwise it is a copy with nullable
                // elements, so blank cells can be appended.
                val showStore = pair.second.storeList?.toMutableList<AffiliateModel?>()
                // Pad the last row with empty cells so the grid of 3 is complete
                when (pair.second.storeList?.size?.rem(3)) {
                    1 -> {
                        showStore?.add(null)
                        showStore?.add(null)
                    }
                    2 -> {
                        showStore?.add(null)
                    }

                }
                // The adapter gets either the padded copy or null, and it is replaced on every
                // bind.
                adapter = EvaluationStoreAdapter(
                    showStore
                )
                // Guarded so that a recycled holder keeps a single line decoration.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        GridGrayLineItemDecoration(
                            1f
                        )
                    )
                }
            }
        }
    }
}
