/*
 * Shows one tag-aggregation section of the single-product home page as a two-column grid of tags.
 * setGradGood stores the HomeSection and refreshes. Binding picks the tag group by the section's
 * type and puts a new BrandStoreTagAdapter on the grid. Its item clicks are tracked and then open
 * the tag's scheme with a rip extra.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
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
import app.deeplink.DeepLinkRouter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deal.impression.ResourceImpression
import app.deal.model.HomeSection
import app.deal.model.TagGroup

class SPHomeTagAggAdapter(
    context: Context,
    val impression: ResourceImpression,
) : BaseSubAdapter<HomeSection>(context, LinearLayoutHelper()) {

    var onClickEventListener: TrackingListener? = null

    /**
     * setGradGood must be called before the first bind; otherwise reading this lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mGradGood: HomeSection

    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = 502

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SPAggContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindTagAgg(holder as SPAggContentViewHolder)
    }

    private fun bindTagAgg(holder: SPAggContentViewHolder) {
        val binding = holder.binding
        // hotStore, hotBrand and hotCategory select their own groups, and any other type uses
        // tagAgg. A null group returns without touching the grid.
        val tagList = when (mGradGood.type) {
            "hotStore" -> mGradGood.hotStore
            "hotBrand" -> mGradGood.hotBrand
            "hotCategory" -> mGradGood.hotCategory
            else -> mGradGood.tagAgg
        }
        tagList ?: return

        // A fresh adapter is made on every bind, so its click listener always closes over the
        // current tagList.
        binding.spMoreRV.adapter = BrandStoreTagAdapter(tagList.tags).apply {
            itemClickListener = listener.ItemClickListener { pos, data ->
                trackClick("click-dm-sphome-today-hashtag")
                val item = data as TagGroup.TagItem
                // pos is 0-based in the grid, so the first tag reports 1.
                onClickEventListener?.onTrackEvent(item.resId, item.resType, tagList.title, pos + 1)
                val bundle = Bundle().apply { putString("rip", "dm-sp-home") }
                DeepLinkRouter.routeSchemeRequest(this@SPHomeTagAggAdapter.mContext, item.scheme, bundle)
            }
        }
    }

    inner class SPAggContentViewHolder(val binding: ItemSpRecycleAndMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Hides the more, title and mission areas and sets up the grid, spacing and impression
         * tracking once per holder, so rebinding does not add more decorations.
         */
        init {
            binding.moreView.visibility = View.GONE
            binding.titleCL.root.visibility = View.GONE
            binding.spMoreRV.layoutManager = GridLayoutManager(mContext, 2)
            val margin = dpToPxInt(mContext, 10)
            val itemDecoration = GridSpacingItemDecoration(2, margin, true)
            itemDecoration.setSpacingEnabled(true)
            binding.spMoreRV.addItemDecoration(itemDecoration)
            impression.attachToRecyclerView(binding.spMoreRV)
            binding.missionCL.root.visibility = View.GONE
        }
    }

    fun setGradGood(gradGood: HomeSection) {
        this.mGradGood = gradGood
        notifyDataSetChanged()
    }

    private fun trackClick(action: String) {
        GaTracker.trackPageEvent("dm-sp-click", action, "sphome")
    }
}
