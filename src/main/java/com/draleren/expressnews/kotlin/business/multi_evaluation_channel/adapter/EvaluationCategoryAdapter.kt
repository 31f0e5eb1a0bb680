/*
 * Lists report categories by name. Tapping one opens the goods screen for that category, then logs
 * a click event for the report channel with the category name as the item.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationCategoryChildItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationGoodsActivity
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import uk.co.com.belvonor.android.R

/**
 * 报告分类适配器
 */
class EvaluationCategoryAdapter(dataList: List<SimpleItemMode>? = null) :
    BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
        R.layout.view_evaluation_category_child_item,
        dataList
    ) {

    override fun convert(holder: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = holder.binding as ViewEvaluationCategoryChildItemBinding? ?: return
        binding.tvName.text = bean.name
        // The throttled listener is replaced on every bind, so a recycled row always acts on the
        // category it currently shows.
        binding.root.setOnThrottleClickListener {
            mContext.startActivity(
                Intent(mContext, EvaluationGoodsActivity::class.java).apply {
                    // The goods screen gets the category id under i_key_id, while the store
                    // adapter sends the same screen a SimpleItemMode under i_key_bean.
                    putExtra("i_key_id", bean.id)
                }
            )
            GaTracker.logAndSend(
                "dm-zhongce-click",
                "click-dm-zhongce-report-category",
                EventLabelBuilder.build("zhongcereport"),
                AnalyticsEvent().apply {
                    platform = "dm"
                    channel = "zhongce"
                    itemName = bean.name
                }
            )
        }
    }
}
