/*
 * Feeds a list of subject entries into a vlayout section as one title row, one row per entry and a
 * closing "more" row. getItemCount adds the two extra rows, getItemViewType maps positions to the
 * three types, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills only
 * entry rows. isAdTopic is shared by every click handler and chooses the tracking actions and the
 * filter target.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBinding
import com.belvonor.android.databinding.ItemSingleProductSubjectNewMoreBinding
import com.belvonor.android.databinding.ItemSingleProductSubjectTitleBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import datetime.DateFormatUtils
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.SubjectInfo
import app.deeplink.DeepLinkRouter
import uk.co.com.belvonor.android.R

class SubjectDetailNewAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<SubjectInfo?>(context, layoutHelper) {
    /**
     * Click handlers read this when the click happens, not at bind time, so a change affects later
     * clicks without a rebind.
     */
    var isAdTopic: Boolean = false

    override fun getItemCount(): Int {
        return if (dataList == null || dataList.isEmpty()) {
            0
        } else {
            // Two extra rows wrap the data, so 3 entries give a count of 5. A null or empty list
            // gives 0, so not even the title row appears.
            dataList.size + 2
        }
    }


    /**
     * Position 0 is the title (37), the position just past the last entry is the more row (39),
     * and every position in between is an entry (38). With 3 entries, positions 1 to 3 are entries
     * and position 4 is the more row.
     */
    override fun getItemViewType(position: Int): Int {
        // 首个 item 为标题
        if (position == 0){
            return 37
        }
        if (position == dataList.size + 1){
            return 39
        }
        return 38
    }

    /**
     * Title and more rows need no per-position data; the more row is set up once in its holder's
     * init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 38) {
            bindSubjectItem(holder as SubjectViewHolder, position)
        }
    }

    private fun bindSubjectItem(holder: SubjectViewHolder, position: Int) {
        // Entry rows sit one place after the title, so position p reads dataList[p - 1]; a null
        // entry leaves the holder unbound.
        val subjectInfo = dataList[position - 1] ?: return
        val binding = holder.contentBinding
        // The listener is replaced on every bind, so a recycled holder opens the subject it now
        // shows rather than an earlier one.
        binding.root.setOnThrottleClickListener {
            trackClick(if (isAdTopic) "click-dm-adtopicdetail-newtopic-topicdetail" else "click-dm-topicdetail-newtopic-topicdetail")
            DeepLinkRouter.openSubjectAdFromItem(context, subjectInfo)
        }
        val coverUrl = ImageUrlUtils.getResizedUrl(subjectInfo.coverUrl, 600, 3)
        ImageLoader.displayImage(context, R.drawable.deal_placeholder, binding.ivCover, coverUrl)

        binding.tvTitle.text = subjectInfo.title
        binding.tvSubTitle.text = subjectInfo.subTitle
        binding.tvProductCount.text = context.getString(R.string.single_product_subjects_product_count, subjectInfo.spNum)
        binding.tvViewCount.text = DateFormatUtils.formatCount(subjectInfo.viewNum.toLong())

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 38, and any other unrecognised type, falls through to the entry holder.
        return when (viewType) {
            39 -> SubjectMoreViewHolder(
                ItemSingleProductSubjectNewMoreBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            37 -> SubjectTitleViewHolder(
                ItemSingleProductSubjectTitleBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            else -> SubjectViewHolder(
                ItemSingleProductSubjectNewBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

        }

    }

    inner class SubjectViewHolder(binding: ItemSingleProductSubjectNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // 获取内容区域布局（可点击区域）
        val contentBinding: ItemSingleProductSubjectNewBinding = binding
    }

    inner class SubjectMoreViewHolder(binding: ItemSingleProductSubjectNewMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            var text = SpannableStringBuilder(context.resources.getString(R.string.item_single_product_subject_new_more))
            // Colours characters 6 up to, but not including, 10; the string resource must be at
            // least 10 characters long, or setSpan throws IndexOutOfBoundsException.
            text.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.dm_main)), 6,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvMore.text = text
            // Set once here because the more row does the same thing at every position: it opens
            // the product filter with a target picked by isAdTopic.
            binding.root.setOnThrottleClickListener {
                trackClick(if (isAdTopic) "click-dm-adtopicdetail-newtopic-all" else "click-dm-topicdetail-newtopic-all")
                val target = if (isAdTopic) "dm-sp-adtopicdetail" else "dm-sp-topicdetail"
                DeepLinkRouter.openProductFilter(context, target)
            }
        }
    }

    inner class SubjectTitleViewHolder(binding: ItemSingleProductSubjectTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Every click in this adapter is reported through here with the same first and third
     * arguments; only the action string differs.
     */
    private fun trackClick(action: String) {
        GaTracker.trackPageEvent("dm-sp-click", action, "sptopicdetail")
    }
}
