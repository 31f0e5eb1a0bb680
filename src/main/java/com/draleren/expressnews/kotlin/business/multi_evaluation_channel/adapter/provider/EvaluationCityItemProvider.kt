/*
 * Binds a row holding a list of City as a three-column grid separated by thin gray lines. convert
 * copies the cities into a list of nullable City and appends null cells until the length is a
 * multiple of three. It then hands that padded list to a new EvaluationCityAdapter, which
 * therefore has to accept null entries. Unlike the category provider, the list here is non-null.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBinding
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridGrayLineItemDecoration
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationCityAdapter
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.renvatec.model.local.City
import uk.co.com.belvonor.android.R

class EvaluationCityItemProvider : BaseItemProvider<Pair<Int, List<City>>, DataBindingViewHolder>() {
    override fun viewType(): Int {
        return 10304
    }

    override fun layout(): Int {
        return R.layout.view_evaluation_child_list_radius_item
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, List<City>>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListRadiusItemBinding? ?: return
        binding.root.apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = viewDpToPx(10f)
            }
        }
        binding.rvEvaluationChildListRadius.apply {
            layoutManager = GridLayoutManager(mContext, 3)
            // The copy lets blank cells be added without changing the caller's list, and its
            // nullable element type lets those cells be null.
            val showCity = pair.second.toMutableList<City?>()
            // Pad the last row with empty cells so the grid of 3 is complete
            when (pair.second.size % 3) {
                1 -> {
                    showCity.add(null)
                    showCity.add(null)
                }
                2 -> {
                    showCity.add(null)
                }
                else -> {}
            }
            // A new adapter on every bind means a recycled row never shows the previous item's
            // cities.
            adapter = EvaluationCityAdapter(
                showCity
            )
            // Guarded so that rebinding a recycled holder does not add a second line decoration.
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
