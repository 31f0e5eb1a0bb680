/*
 * Lists message beans, each drawn by a provider chosen by the bean's type. getViewType maps a bean
 * to a MessageType ordinal, and each registered provider claims one ordinal through viewType, so
 * the two must agree for a row to find its layout. convert lets the matching provider fill the
 * row, then gives the first row a 14dp top margin and every other row none.
 */
package com.draleren.expressnews.kotlin.business.message.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.message.adapter.provider.ActivityTopicItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.GuideTopicItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.HotSpTopicItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.LocalBizItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.PostAndGuideItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.PublicTestItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.RewardProductProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.SpSubjectDetailProvider
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import message.MessageBean
import message.MessageType

class TopicListV3Adapter(dataList: List<MessageBean>? = null) :
    MultipleItemRvAdapter<MessageBean, DataBindingViewHolder>(dataList) {

    private val dataList: List<MessageBean>?

    init {
        this.dataList = dataList
        // Must run once construction is done, so registerItemProvider fills mProviderDelegate
        // before the adapter binds any row.
        finishInitialize()
    }

    override fun convert(dbvh: DataBindingViewHolder, item: MessageBean) {
        super.convert(dbvh, item)
        dbvh.itemView.layoutParams.apply {
            this as ViewGroup.MarginLayoutParams
            // Other positions are reset to 0 because rows are recycled; a view that was once first
            // would otherwise keep its 14dp margin.
            topMargin = if (dbvh.absoluteAdapterPosition == 0 && dbvh.itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                // firstItem top margin 14dp
                mContext.dpToPxInt(14)
            } else {
                mContext.dpToPxInt(0)
            }
        }

    }


    override fun getViewType(item: MessageBean): Int {
        // Example: a bean whose type maps to MessageType.TYPE_GUIDE gets TYPE_GUIDE.ordinal, the
        // same value GuideTopicItemProvider returns from viewType.
        return MessageType.fromType(item.type).ordinal
    }

    override fun registerItemProvider() {
        mProviderDelegate.apply {
            registerProvider(LocalBizItemProvider())
            registerProvider(PostAndGuideItemProvider())
            registerProvider(GuideTopicItemProvider())
            registerProvider(ActivityTopicItemProvider())
            registerProvider(PublicTestItemProvider())
            registerProvider(SpSubjectDetailProvider())
            registerProvider(HotSpTopicItemProvider())
            registerProvider(RewardProductProvider())
        }
    }

}
