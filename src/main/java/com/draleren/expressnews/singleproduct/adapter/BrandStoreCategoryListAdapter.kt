/*
 * Shows a vertical list of tag groups, where each row has a title, a count line, a rank badge and
 * its own horizontal strip of products drawn by HorizontalSPsAdapter. Each view holder builds its
 * strip adapter once, and each bind only swaps that adapter's listener and product list. Clicking
 * the row or the strip's more action logs an analytics event and opens the item's scheme through
 * DeepLinkRouter, passing referrer as "rip". Product clicks in the strip are only logged. Callers
 * set items and referrer directly, and the adapter raises no change notifications of its own.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemHotBrandStoreCategoryBinding
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import app.deal.model.TagGroup
import app.deeplink.DeepLinkRouter
import uk.co.com.belvonor.android.R

class BrandStoreCategoryListAdapter(
    val mContext: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The strip adapter is created once per holder and kept across recycling, so onBindViewHolder
     * can cast rvSps.adapter back to HorizontalSPsAdapter.
     */
    inner class BSCViewHolder(val binding: ItemHotBrandStoreCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val horizontalSPsAdapter = HorizontalSPsAdapter(mContext)
            horizontalSPsAdapter.listType = "type_hot_bsc"
            horizontalSPsAdapter.setRipSource("sphashtagtopicdetail", "hashtagsp")
            binding.scrollHost.setDefaultOrientation(RecyclerView.HORIZONTAL)
            binding.rvSps.let { recyclerView ->
                val linearLayoutManager = LinearLayoutManager(recyclerView.context)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = linearLayoutManager
                // The 10 dp gap is converted to pixels for the screen's density before it is given
                // to the decoration.
                val spacing = recyclerView.viewDpToPxInt(10)
                recyclerView.addItemDecoration(CustomItemDecoration(spacing))
                recyclerView.adapter = horizontalSPsAdapter
            }
        }
    }

    /**
     * While this is null, getItemCount returns 0 and nothing is bound.
     */
    var items: List<TagGroup.TagItem>? = null
    /**
     * Sent as the "rip" extra by clickItem, and empty until a caller sets it.
     */
    var referrer: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHotBrandStoreCategoryBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return BSCViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.get(position)?.let { item ->
            (holder as BSCViewHolder).binding.let { binding ->
                binding.tvTitle.text = item.resName
                binding.tvSpNum.text = item.spClickCount.let {
                    // A null, empty or zero click count uses the single-argument hot_sp_num2 text
                    // with spCount only. For example, "0" picks hot_sp_num2, while "12" picks
                    // hot_sp_num with spCount and 12. A non-empty value must parse as an Int.
                    if (it.isNullOrEmpty() || item.spClickCount.toInt() == 0) {
                        String.format(
                            mContext.resources.getText(R.string.hot_sp_num2).toString(),
                            item.spCount
                        )
                    } else {
                        String.format(
                            mContext.resources.getText(R.string.hot_sp_num).toString(),
                            item.spCount,
                            item.spClickCount
                        )
                    }
                }
                // Only the first ten entries show a rank number
                binding.tvRank.let {
                    // Position 0 shows "1" and position 9 shows "10", while position 10 and later
                    // are hidden.
                    if (position > 9) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                        it.text = (position + 1).toString()
                    }
                }
                // The listener is set again on each bind so that it captures the row's current
                // item and not a recycled one.
                binding.llHot.setOnThrottleClickListener {
                    clickItem(item)
                }
                (binding.rvSps.adapter as HorizontalSPsAdapter).run {
                    // The listener is replaced on each bind because the same strip adapter serves
                    // every item the holder is bound to.
                    setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
                        override fun onMoreClick(page: String?) {
                            clickItem(item)
                        }

                        // Product taps are only logged here, and no navigation starts from this
                        // adapter.
                        override fun onProductClick(modelId: String?, rip: String?, action: Int) {
                            trackSpClick("click-dm-hashtagtopicdetail-spdetail")
                        }
                    })
                    item.spList?.let {
                        setSpList(it.toList())
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    /**
     * Shared by row taps and the strip's more action, so both log the same event and open the same
     * scheme.
     */
    private fun clickItem(item: TagGroup.TagItem) {
        trackSpClick("click-dm-sphome-today-hashtag")
        val bundle = Bundle()
        bundle.putString("rip", referrer)
        DeepLinkRouter.routeSchemeRequest(mContext, item.scheme, bundle)
    }

    private fun trackSpClick(event: String) {
        // Every event is filed under category "dm-sp-click" with "sphome" as the page, and only
        // the action name varies.
        GaTracker.trackPageEvent("dm-sp-click", event, "sphome")
    }
}
