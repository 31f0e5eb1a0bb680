/*
 * Shows a single "seen products" section on the single-product home page. setSeenProducts fills a
 * private list and refreshes, and the adapter then reports one row, or none when that list is
 * empty. Binding hands the list to the HorizontalSPsAdapter on the holder's productsRV. It wires
 * the title link and that adapter's more button to the same tracked jump into SPTagActivity.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deal.impression.SpGradeImpression
import app.deal.model.SingleProductDetail

class SPHomeSeenAdapter(
    context: Context,
    val impression: SpGradeImpression,
) : BaseSubAdapter<SingleProductDetail>(context, LinearLayoutHelper()) {

    var onClickEventListener: TrackingListener? = null

    private val seenProducts = ArrayList<SingleProductDetail>()

    /**
     * Clears and refills the private list instead of keeping the caller's reference. A null or
     * empty argument leaves the section empty, and getItemCount then hides it. The elements are
     * copied, so later changes to the caller's list are not seen until the next call.
     */
    fun setSeenProducts(list: List<SingleProductDetail>?) {
        seenProducts.clear()
        if (!list.isNullOrEmpty()) seenProducts.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The whole section is one row, so 12 seen products still give a count of 1.
     */
    override fun getItemCount(): Int = if (seenProducts.isNotEmpty()) 1 else 0

    override fun getItemViewType(position: Int): Int = 505

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SpDetailItemViewHolder(binding, mContext, "type_seen")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSeenSection(holder as SpDetailItemViewHolder, position)
    }

    private fun bindSeenSection(holder: SpDetailItemViewHolder, position: Int) {
        val binding = holder.binding
        binding.layoutTitle.title.text = "我看过的"
        binding.layoutTitle.viewAllRelatePost.setOnThrottleClickListener {
            onClickEventListener?.onTrackEvent("", "title", "我看过的", position + 1)
            openSeenList()
        }

        impression.attachToRecyclerView(binding.productsRV)
        // The cast assumes the holder from onCreateViewHolder already has a HorizontalSPsAdapter
        // on productsRV; this bind only configures it.
        val adapter = binding.productsRV.adapter as HorizontalSPsAdapter
        adapter.fromPage = "sphome"
        adapter.setRipSource("sphome", "我看过的")
        adapter.listType = "type_seen"
        adapter.setSpList(seenProducts)
        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
            override fun onMoreClick(listType: String?) {
                onClickEventListener?.onTrackEvent("", "more", "我看过的", position + 1)
                openSeenList()
            }

            override fun onProductClick(listType: String?, ripSource: String?, listPos: Int) {
                // Only taps from a list typed type_seen are tracked, matching the listType set
                // above.
                if (listType == "type_seen") trackClick("click-dm-sphome-today-viewedsp-spdetail")
            }
        })
    }

    /**
     * Fires the more-click tracking event before starting the activity, so both the title link and
     * the more button report it.
     */
    private fun openSeenList() {
        val intent = Intent(mContext, SPTagActivity::class.java)
        trackClick("click-dm-sphome-today-viewedsp-more")
        intent.putExtra("mCategoryId", "Seen")
        intent.putExtra("name", "我看过的")
        mContext.startActivity(intent)
    }

    private fun trackClick(action: String) {
        GaTracker.trackPageEvent("dm-sp-click", action, "sphome")
    }
}
