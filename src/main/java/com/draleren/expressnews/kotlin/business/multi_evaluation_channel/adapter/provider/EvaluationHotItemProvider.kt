/*
 * Binds a row holding a list of GuidePost as a horizontally scrolling strip of article cards. On
 * each bind, convert sets a horizontal LinearLayoutManager and a new ArticleHorizontalAdapter. It
 * attaches a click handler that first opens the tapped post through DeepLinkRouter and then sends
 * a GaTracker event. It also adds a spacing decoration built once per provider and shared by every
 * row that provider binds. Unlike the grid providers, this one sets the bottom margin on the
 * nested list rather than on the root, and sets no background color.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.ArticleHorizontalAdapter
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.renvatec.model.guide.GuidePost
import app.deeplink.DeepLinkRouter
import uk.co.com.belvonor.android.R

class EvaluationHotItemProvider : BaseItemProvider<Pair<Int, List<GuidePost>>, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return 10302
    }

    override fun layout(): Int {
        return R.layout.view_evaluation_child_list_normal_item
    }

    /**
     * Built lazily on first bind and then reused. It reads only the view's position, so one
     * instance can decorate any number of nested lists.
     */
    private val mItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                // Example: card 0 gets 15dp left and 15dp right, and every later card gets 15dp
                // only on its right. Each gap between cards is then 15dp, and the strip has 15dp
                // at both ends.
                val index = layoutParams.viewLayoutPosition
                if (index > 0) {
                    outRect.right = view.viewDpToPx(15f)
                } else {
                    outRect.left = view.viewDpToPx(15f)
                    outRect.right = view.viewDpToPx(15f)
                }
            }
        }
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, List<GuidePost>>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListNormalItemBinding? ?: return
        binding.rvEvaluationChildListNormal.run {
            // The cast assumes the nested list sits in a parent that supplies MarginLayoutParams.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = viewDpToPx(10f)
            }
            layoutManager =
                LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
            // A new adapter and listener are created per bind, so the click handler always indexes
            // the list of the item being bound.
            val articleAdapter = ArticleHorizontalAdapter(
                pair.second
            ).apply {
                setOnItemClickListener { _, _, position ->
                    val moon = data[position]
                    DeepLinkRouter.openPribeNex(this@EvaluationHotItemProvider.mContext, moon, "")
                    // A fresh event with fixed category and subCategory is built for every click,
                    // after navigation has already been started.
                    AnalyticsEvent().apply {
                        category = "dm"
                        subCategory = "zhongce"
                    }.let {
                        GaTracker.logAndSend(
                            "dm-zhongce-click",
                            "click-dm-zhongce-report-content",
                            EventLabelBuilder.build("zhongcereport"),
                            it
                        )
                    }

                }
            }
            adapter = articleAdapter
            // Without this check, each rebind of a recycled holder would add the shared decoration
            // again and double the offsets.
            if (itemDecorationCount == 0) {
                addItemDecoration(mItemDecoration)
            }
        }
    }
}
