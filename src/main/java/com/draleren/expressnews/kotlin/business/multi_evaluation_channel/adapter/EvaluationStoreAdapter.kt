/*
 * Shows each affiliate store as a logo tile. Tapping a tile opens the goods screen for that store
 * and logs a store click event for the report channel. Null entries are allowed in the list and
 * are skipped.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationStoreChildItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationGoodsActivity
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R
import store.AffiliateModel

/**
 * 报告店铺
 */
class EvaluationStoreAdapter(dataList: List<AffiliateModel?>? = null) :
    BaseQuickAdapter<AffiliateModel?, DataBindingViewHolder>(
        R.layout.view_evaluation_store_child_item,
        dataList
    ) {

    override fun convert(holder: DataBindingViewHolder, bean: AffiliateModel?) {
        val binding = holder.binding as ViewEvaluationStoreChildItemBinding? ?: return
        // A null store returns before the logo or listener is set.
        if (bean == null) return
        // The logo URL is converted with the same arguments the article cards use, and the white
        // image is passed as the placeholder.
        val logo = ImageUrlUtils.convertImageUrlEx(bean.logoUrl, 640, 0, 3)
        binding.ivStoreLogo.loadImage(logo, R.drawable.image_placeholder_ffffff)
        binding.root.setOnThrottleClickListener {
            mContext.startActivity(
                Intent(mContext, EvaluationGoodsActivity::class.java).apply {
                    // With an empty id no extra is added, so the goods screen starts without
                    // i_key_bean; the category adapter opens the same screen with i_key_id
                    // instead.
                    if (bean.id.isNotEmpty()) {
                        putExtra("i_key_bean", SimpleItemMode(
                            bean.id,
                            bean.name
                        ))
                    }
                }
            )
            // The event is logged after startActivity, with the store name as the item.
            GaTracker.logAndSend(
                "dm-zhongce-click",
                "click-dm-zhongce-report-store",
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
