/*
 * Shows a content aggregate as a two-column product grid inside a single list row. updateGradGood
 * stores the section and restarts a one-second timer. Each bind reads the section's type to choose
 * either a PribeNexSpItemAdapter or an SPListAdapter for the inner grid, and passes the
 * SPListAdapter the seconds counted so far. The holder's init sets up the grid and impression
 * tracking once, while every bind installs a fresh inner adapter. Clicks on the SPListAdapter grid
 * go through openSpDetail, which opens the product page by deep link, and destroy stops the timer.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deal.impression.SpFeedImpression
import app.deal.model.ContentAggregate
import app.deal.model.HomeSection
import app.deal.model.SingleProductDetail
import app.deeplink.DeepLinkRouter

/**
 * 单品首页的内容聚合模块（503），以两列网格展示聚合中的单品。
 */
class SPHomeContentAggAdapter(context: Context, val impression: SpFeedImpression) :
    BaseSubAdapter<HomeSection>(context, LinearLayoutHelper()) {

    /**
     * Seconds since the last updateGradGood, counted by refreshTimer. It is read only when a bind
     * passes it to SPListAdapter, so a rebind 30 s after new data hands over about 30.
     */
    private var tickCount = 0
    /**
     * Must be set through updateGradGood before the first bind, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGradGood: HomeSection
    private var refreshTimer: CountDownTimer? = null

    /** 更新数据，并重新开始每秒累加一次的计时。 */
    fun updateGradGood(gradGood: HomeSection) {
        mGradGood = gradGood
        tickCount = 0
        // The old timer is stopped before a new one replaces it, so two timers never increment
        // tickCount at once. Its onFinish is empty.
        refreshTimer?.let {
            it.onFinish()
            it.cancel()
        }
        // 31536000000 ms is 365 days with a 1000 ms step, so tickCount rises once per second for a
        // year unless restarted or destroyed.
        refreshTimer = object : CountDownTimer(31536000000, 1000) {
            override fun onTick(millisUntilFinished: Long) { tickCount++ }
            override fun onFinish() {}
        }
        refreshTimer?.start()
        // Rebinds the single row, so the inner grid is rebuilt from the new section with tickCount
        // back at 0.
        notifyDataSetChanged()
    }

    /** Stops the timer; the page that shows this row calls it when its view is destroyed. */
    fun destroy() {
        refreshTimer?.cancel()
    }

    /**
     * There is exactly one row, and the whole aggregate is shown through the inner RecyclerView.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = 503

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SPAggContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as SPAggContentViewHolder
        bindContentAgg(h)
    }

    private fun bindContentAgg(holder: SPAggContentViewHolder) {
        val binding = holder.binding
        val type = mGradGood.type
        // Type "contentPostAgg" reads contentPostAgg, and any other type falls back to contentAgg.
        // If the chosen field is null, the bind stops and the inner grid keeps whatever adapter it
        // already had.
        val contentPostAgg = when (type) {
            "contentPostAgg" -> mGradGood.contentPostAgg
            else -> mGradGood.contentAgg
        } ?: return
        when (type) {
            "contentPostAgg" -> {
                // A new inner adapter is created on every bind, so no inner state carries over
                // between binds.
                val adapter = PribeNexSpItemAdapter()
                binding.recyclerView.adapter = adapter
                adapter.setRip("sphome")
                adapter.setRipValue(contentPostAgg.title)
                adapter.setFromPage("sphome")
                adapter.replaceData(contentPostAgg.spList)
                adapter.setTrackerListener { _ -> trackClick("click-dm-sphome-today-aggregatesp") }
            }
            else -> {
                val adapter = SPListAdapter(mContext, null)
                binding.recyclerView.adapter = adapter
                adapter.layoutStyle = 2
                adapter.extraType = contentPostAgg.aggregateInfo
                // The list is copied into a new ArrayList, and tickCount lets the inner adapter
                // offset its countdowns by the seconds passed since the data arrived.
                adapter.setDataWithCountdown(ArrayList(contentPostAgg.spList), true, tickCount)
                adapter.setTrackerListener { _ -> trackClick("click-dm-sphome-today-aggregatesp") }
                // Only this branch opens the detail page from here, and the position it passes is
                // 0-based.
                adapter.setOnItemClickListener { position, any ->
                    openSpDetail(any as SingleProductDetail, position, contentPostAgg)
                }
            }
        }
    }

    private fun trackClick(trackKey: String) {
        GaTracker.trackPageEvent("dm-sp-click", trackKey, "sphome")
    }

    private fun openSpDetail(sp: SingleProductDetail, position: Int, aggInfo: ContentAggregate) {
        val bundle = Bundle().apply {
            putString("rip", "sphome")
            putString("rip_value", aggInfo.title)
            putString("fromPage", "sphome")
            putString("aggInfo", aggInfo.aggregateInfo)
            // Converted to 1-based, so the first grid item (position 0) is sent as "1".
            putString("rip_position", (position + 1).toString())
        }
        DeepLinkRouter.openSingleProductDetail(mContext, sp.spId, bundle)
    }

    /**
     * Declared inner so it can read the outer adapter's mContext and impression.
     */
    inner class SPAggContentViewHolder(val binding: ItemSpRecycleAndMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per created holder, so the layout manager, spacing decoration and impression
         * tracker are added once and not again on every bind.
         */
        init {
            binding.viewDivider.visibility = View.GONE
            binding.layoutMore.root.visibility = View.GONE
            with(binding.recyclerView) {
                layoutManager = GridLayoutManager(this@SPHomeContentAggAdapter.mContext, 2)
                val decoration = GridSpacingItemDecoration(2, dpToPxInt(this@SPHomeContentAggAdapter.mContext, 10), true)
                decoration.setIncludeVertical(true)
                addItemDecoration(decoration)
            }
            impression.attachToRecyclerView(binding.recyclerView)
            binding.layoutTitle.root.visibility = View.GONE
        }
    }
}
