/*
 * Binds one row of a multi-type list whose item pairs an Int with a nullable list of
 * SimpleItemMode, and shows that list as a three-column grid in a nested RecyclerView. The
 * multi-provider adapter sends an item here by matching viewType, inflates layout(), and calls
 * convert for each bound position. convert styles the row root, then gives the nested list a new
 * grid manager and a new adapter on every bind. The Int half of the pair is never read.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBinding
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridItemDecoration
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationCategoryAdapter
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import uk.co.com.belvonor.android.R

class EvaluationCategoryItemProvider : BaseItemProvider<Pair<Int, List<SimpleItemMode>?>, DataBindingViewHolder>() {
    /**
     * The owning adapter routes items to providers by this value, so it has to differ from the
     * other providers registered beside it.
     */
    override fun viewType(): Int {
        return 10303
    }

    override fun layout(): Int {
        return R.layout.view_evaluation_child_list_normal_item
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, List<SimpleItemMode>?>, i: Int) {
        // The cast is to a nullable type, so only a null binding reaches the early return.
        val binding = dbvh.binding as ViewEvaluationChildListNormalItemBinding? ?: return
        binding.root.apply {
            setBackgroundColor(Color.WHITE)
            // Assumes the parent hands the root MarginLayoutParams; reassigning layoutParams makes
            // the 10dp bottom margin take effect on a recycled view too.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = viewDpToPx(10f)
            }
        }
        binding.rvEvaluationChildListNormal.apply {
            layoutManager = GridLayoutManager(mContext, 3)
            // pair.second is passed on as is, including null.
            adapter = EvaluationCategoryAdapter(
                pair.second
            )
            // Recycled holders keep their decorations, so this check stops another spacing
            // decoration from stacking up on each rebind.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridItemDecoration(
                        15f,
                        15f,
                        5f,
                        10f
                    )
                )
            }
        }
    }
}
