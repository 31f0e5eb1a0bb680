/*
 * Binds each topic card in the subject section: cover, title, subtitle and a formatted product
 * count, plus a click that logs an event and opens the topic. Null items are skipped, which leaves
 * the view untouched.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBinding
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import app.deeplink.DeepLinkRouter
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SubjectInfo
import uk.co.com.belvonor.android.R

class SpDetailItemSubjectAdapter(dataList: List<SubjectInfo?>? = null) : BaseQuickAdapter<SubjectInfo?, DataBindingViewHolder>(R.layout.item_single_product_subject_new, dataList) {

    override fun convert(helper: DataBindingViewHolder, item: SubjectInfo?) {
        if (item == null) {
            return
        }
        val binding = helper.binding as ItemSingleProductSubjectNewBinding?
        if (binding != null) {
            // Only the item at position 0 gets 15dp of horizontal padding on its content; the
            // other positions do not touch the padding.
            if (helper.bindingAdapterPosition == 0) {
                binding.contentLayout.setPadding(viewDpToPxInt(binding.contentLayout, 15), 0, viewDpToPxInt(binding.contentLayout, 15), 0)
            }
            binding.root.setOnThrottleClickListener {
                GaTracker.instance.trackPageEvent("dm-sp-click", "click-dm-spdetail-topic-topicdetail", "spdetail")
                DeepLinkRouter.openSubjectAdFromItem(mContext, item)
            }
            // The cover URL is requested at width 600 and loaded with the placeholder drawable.
            val coverUrl = ImageUrlUtils.resizeUrl(item.coverUrl, 600, 0, 3)
            ImageLoader.load(mContext, R.drawable.deal_placeholder, binding.cover, coverUrl)
            binding.title.text = item.title
            binding.subTitle.text = item.subTitle

            // spNum is inserted into the format of the count string resource.
            binding.productCount.text = mContext.getString(R.string.single_product_subjects_product_count, item.spNum)
        }
    }
}
