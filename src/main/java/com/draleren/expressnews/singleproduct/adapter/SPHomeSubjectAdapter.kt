/*
 * Renders one recommended-subject section of the single-product home page from homeSection. Its
 * type chooses among three payloads: hotSingleProduct, soaring, or a plain subject. Each holder
 * gets a horizontal HorizontalSPsAdapter once, when it is created. Each bind refills that adapter,
 * sets its rip source and list type, and installs a listener whose more and product callbacks
 * track and route by the same type. The section shows either the product strip or a cover image,
 * and a tap on the root also routes by type.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSingleProductRecommendSubjectBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import app.deeplink.DeepLinkRouter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.impression.SpGradeImpression
import app.deal.model.HomeSection
import app.deal.model.SubjectInfo
import uk.co.com.belvonor.android.R

class SPHomeSubjectAdapter(
    context: Context,
    val index: Int,
    val impression: SpGradeImpression,
) : BaseSubAdapter<HomeSection>(context, LinearLayoutHelper()) {

    var onClickEventListener: TrackingListener? = null

    /**
     * Read at bind time and again inside the click callbacks. Assigning it does not refresh the
     * view, so it must be set before the section is bound.
     */
    var homeSection: HomeSection? = null

    /**
     * Always one row, even when homeSection is null; the bind then returns early.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = 501

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSingleProductRecommendSubjectBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SubjectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSubjectSection(holder as SubjectViewHolder, position)
    }

    inner class SubjectViewHolder(val binding: ItemSingleProductRecommendSubjectBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Runs once per holder, so the layout manager, decoration and inner adapter are added
            // once and later binds only reconfigure them.
            binding.divider.visibility = if (index == 0) View.GONE else View.VISIBLE
            binding.productsRV.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            val margin = dpToPxInt(mContext, 10)
            binding.productsRV.addItemDecoration(CustomItemDecoration(margin))
            binding.productsRV.adapter = HorizontalSPsAdapter(mContext)
        }
    }

    private fun bindSubjectSection(holder: SubjectViewHolder, position: Int) {
        val binding = holder.binding
        val subjectInfo: SubjectInfo?
        val ripSource: String
        // Picks the payload and rip source by type. A soaring section uses homeSection.soaring
        // with ripSource topicsp. Any other type falls back to subject and uses its title, or an
        // empty string, as the rip source.
        when {
            "hotSingleProduct" == homeSection?.type -> {
                subjectInfo = homeSection?.hotSingleProduct
                ripSource = "hottopicsp"
            }
            "soaring" == homeSection?.type -> {
                subjectInfo = homeSection?.soaring
                ripSource = "topicsp"
            }
            else -> {
                subjectInfo = homeSection?.subject
                ripSource = subjectInfo?.title ?: ""
            }
        }
        // With no payload the holder keeps whatever it showed before, and contentLayout is not
        // made visible.
        if (subjectInfo == null) return
        // toList gives a separate list, so the inner adapter does not share the subject's spList;
        // null stays null.
        val products = subjectInfo.spList?.toList()

        binding.subjectTitleTV.text = subjectInfo.title
        binding.subTitleTV.text = subjectInfo.subTitle
        impression.attachToRecyclerView(binding.productsRV)
        val adapter = binding.productsRV.adapter as HorizontalSPsAdapter
        adapter.setSpList(products)
        adapter.setRipSource("sphome", ripSource)
        adapter.fromPage = "sphome"
        adapter.listType =
            when (homeSection?.type) {
                "hotSingleProduct" -> "type_hot"
                "soaring" -> "type_sp_trending"
                else -> "type_subject_list"
            }

        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
            override fun onMoreClick(listType: String?) {
                // subjectInfo is the value captured at bind, while homeSection's type is read
                // again at tap time.
                onClickEventListener?.onTrackEvent("", "more", subjectInfo.title, position + 1)
                when (homeSection?.type) {
                    "hotSingleProduct" -> {
                        trackClick("click-dm-sphome-today-hottopicsp-more")
                        DeepLinkRouter.routeRequestWithBundle(mContext, subjectInfo.scheme, Bundle().apply {
                            putString("rip", "dm-sp-home")
                        })
                    }
                    "soaring" -> DeepLinkRouter.openSpTrending(mContext)
                    else -> {
                        trackClick("click-dm-sphome-today-topicsp-more")
                        DeepLinkRouter.openSubjectAdFromItem(mContext, subjectInfo)
                    }
                }
            }

            override fun onProductClick(listType: String?, ripSource: String?, listPos: Int) {
                // hotSingleProduct actions carry a 1-based position, so listPos 0 tracks the
                // action ending in -1. Soaring product taps are not tracked.
                when (homeSection?.type) {
                    "hotSingleProduct" -> trackClick("click-dm-sphome-today-hottopicsp-${listPos + 1}")
                    "soaring" -> {}
                    else -> trackClick("click-dm-sphome-today-topicsp")
                }
            }
        })

        // A cover subject, or one with a null or empty product list, hides the strip and loads a
        // resized cover with a placeholder. Otherwise the strip is shown and the cover hidden,
        // which also resets a recycled holder.
        if ("cover" == subjectInfo.showType || products.isNullOrEmpty()) {
            binding.productsRV.visibility = View.GONE
            binding.subjectCoverImgView.visibility = View.VISIBLE

            val imageUrl = ImageUrlUtils.resizeUrl(subjectInfo.coverUrl, 600, 600, 3, true)
            ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, binding.subjectCoverImgView, imageUrl)
        } else {
            binding.productsRV.visibility = View.VISIBLE
            binding.subjectCoverImgView.visibility = View.GONE
        }

        binding.root.setOnThrottleClickListener {
            onClickEventListener?.onTrackEvent("", "title", subjectInfo.title, position + 1)
            when (homeSection?.type) {
                "hotSingleProduct" -> {
                    trackClick("click-dm-sphome-today-hottopictitle")
                    DeepLinkRouter.routeRequestWithBundle(mContext, subjectInfo.scheme, Bundle().apply {
                        putString("rip", "dm-sp-home")
                    })
                }
                "soaring" -> DeepLinkRouter.openSpTrending(mContext)
                else -> {
                    // Plain subjects log a topic event with an empty rip source and the subject
                    // title, not the page event used by the other types.
                    trackTopicEvent("click-dm-sphome-today-topictitle", "", subjectInfo.title)
                    DeepLinkRouter.openSubjectAdFromItem(mContext, subjectInfo)
                }
            }
        }
        binding.contentLayout.visibility = View.VISIBLE
    }

    private fun trackClick(action: String) {
        GaTracker.trackPageEvent("dm-sp-click", action, "sphome")
    }

    /**
     * Attaches the topic name and rip source to an AnalyticsEvent and sends it with a label built
     * for the sphome page.
     */
    private fun trackTopicEvent(action: String, ripSource: String, topicName: String) {
        val analyticsEvent = AnalyticsEvent().apply {
            this.topicName = topicName
            this.ripSource = ripSource
        }
        GaTracker.logAndSend("dm-sp-click", action, EventLabelBuilder.buildLabel("sphome"), analyticsEvent)
    }
}
