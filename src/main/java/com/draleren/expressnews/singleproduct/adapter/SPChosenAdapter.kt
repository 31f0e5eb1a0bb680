/*
 * Shows featured category tabs as a linear section, one name per row. A click first routes to the
 * row's deep-link scheme, passing prePage in an extras Bundle under "rip". It then sends an
 * analytics event whose label is built from currentTag.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.belvonor.android.databinding.ItemSpChosenBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import app.deeplink.DeepLinkRouter
import app.deal.model.Category

class SPChosenAdapter(context: Context, val prePage: String?) : BaseSubAdapter<Category>(context, LinearLayoutHelper()) {
    /**
     * Read at click time, so a change takes effect on rows already shown without a rebind.
     */
    var currentTag: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpChosenBinding.inflate(LayoutInflater.from(context), parent, false)
        return SPChosenViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows whose data entry is null stay unbound.
        val data = dataList[position] ?: return
        val viewBinding = (holder as SPChosenViewHolder).binding
        viewBinding.tvName.text = data.name
        viewBinding.root.setOnThrottleClickListener {

            val extra = Bundle()
            extra.putString("rip", prePage)
            // Routing runs before tracking, so the event is sent after the route call returns.
            DeepLinkRouter.routeSchemeRequest(context, data.scheme, extra)
            val eventDto = AnalyticsEvent().apply {
                site = "dm"
                section="sp"
            }
            GaTracker.instance.run {
                trackEvent(
                    "dm-sp-click", "click-dm-dealfeed-featuredproducts-tab", EventLabelBuilder.build("dealdealfeed$currentTag"),
                    eventDto
                )
            }
        }
    }

    inner class SPChosenViewHolder(val binding: ItemSpChosenBinding) : RecyclerView.ViewHolder(binding.root)
}
