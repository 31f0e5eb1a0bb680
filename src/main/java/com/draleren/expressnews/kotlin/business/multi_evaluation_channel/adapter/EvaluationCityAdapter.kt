/*
 * Shows each city's name and English name. Tapping a row opens the local report screen for that
 * city and logs a local-city click event. Null entries are allowed in the list and bind as blank
 * rows with no click action.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationCityChildItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationLocalActivity
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.model.local.City
import uk.co.com.belvonor.android.R

/**
 * 城市
 */
class EvaluationCityAdapter(dataList: List<City?>? = null) :
    BaseQuickAdapter<City?, DataBindingViewHolder>(
        R.layout.view_evaluation_city_child_item,
        dataList
    ) {

    override fun convert(holder: DataBindingViewHolder, bean: City?) {
        val binding = holder.binding as ViewEvaluationCityChildItemBinding? ?: return
        // Null items clear the row's names and click listener.
        if (bean == null) {
            binding.tvName.text = null
            binding.tvNameEn.text = null
            // Clearing the listener keeps a recycled row from opening a city it no longer shows.
            binding.root.setOnClickListener(null)
            return
        }
        binding.tvName.text = bean.name
        binding.tvNameEn.text = bean.nameEn
        // Set again on every bind, so the listener captures the current non-null city.
        binding.root.setOnThrottleClickListener {
            mContext.startActivity(
                Intent(mContext, EvaluationLocalActivity::class.java).apply {
                    // Only the id and name reach the local screen, packed as a SimpleItemMode
                    // under i_key_bean; the English name is not passed.
                    putExtra(
                        "i_key_bean",
                        SimpleItemMode(bean.id, bean.name)
                    )
                }
            )
            GaTracker.logAndSend(
                "dm-zhongce-click",
                "click-dm-zhongce-report-localmetrocity",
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
