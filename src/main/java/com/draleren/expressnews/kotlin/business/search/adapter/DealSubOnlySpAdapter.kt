/*
 * A vlayout sub-adapter whose data is either empty or one FeedItem of type 40 that wraps every
 * product as an AdGuideItem. Binding that row creates a new horizontal products adapter, feeds it
 * the products and sends its product and "more" clicks to the SpListener. If a SpEntityImpression
 * is set, it is pointed at the inner list and given the same products. The impression is read at
 * bind time, so it must be set before binding to take effect.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deal.impression.SpEntityImpression
import app.deal.model.SingleProductDetail
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchListItemSpSubjectLayoutBinding
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter
import com.draleren.expressnews.home.viewholder.DealListAdSpSubjectAdViewHolder
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener
import com.mb.library.ui.adapter.BaseSubAdapter
import feed.AdGuideItem
import listener.SpListener
import model.FeedItem

/**
 * The product card of the search deal tab: at most one row (type 40) holding the matched
 * products in a horizontal list, with a "more" entry at its end.
 */
class DealSubOnlySpAdapter(
    context: Context,
    layoutHelper: LayoutHelper,
) : BaseSubAdapter<FeedItem>(context, layoutHelper) {

    /**
     * Read when a product is clicked, so it may be set or changed after binding.
     */
    private var spListener: SpListener? = null
    private var spImpression: SpEntityImpression? = null

    fun setSpListener(listener: SpListener?) {
        spListener = listener
    }

    fun setSpImpression(impression: SpEntityImpression?) {
        spImpression = impression
    }

    /**
     * An empty list leaves no row. The caller notifies the change.
     */
    fun setSpList(spList: List<SingleProductDetail>) {
        val items = ArrayList<AdGuideItem>()
        for (sp in spList) {
            items.add(AdGuideItem().apply { spEntity = sp })
        }
        // Replaces the list rather than editing it, so any earlier row is dropped as well.
        dataList = if (items.isEmpty()) mutableListOf() else mutableListOf(FeedItem(40, items))
    }

    override fun getItemViewType(position: Int): Int = dataList[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 40) {
            return DealListAdSpSubjectAdViewHolder(
                SearchListItemSpSubjectLayoutBinding.inflate(LayoutInflater.from(mContext), parent, false)
            )
        }
        // Other view types get the base adapter's own holder.
        return super.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types get no data from here.
        if (holder !is DealListAdSpSubjectAdViewHolder) return
        // Only the type-40 holder reaches this cast, and setSpList builds that row's value as an
        // ArrayList<AdGuideItem>.
        val items = dataList[position].value as ArrayList<AdGuideItem>
        // Each bind points the impression at this holder's inner list and hands it these products.
        spImpression?.apply {
            attachToRecyclerView(holder.productList)
            onDataLoaded(items)
        }
        // A new inner adapter on every bind, so no items or click listeners carry over from an
        // earlier bind.
        val productsAdapter = DealHomeListAdSubjectProductsRVAdapter(mContext)
        holder.productList.adapter = productsAdapter
        productsAdapter.setOnDealSpClickListener(object : OnDealSpClickListener {
            override fun onItemClick(inPosition: Int, data: Any?) {
                // The card's row and the product's index in it.
                spListener?.onItemClick(position, inPosition, data)
            }

            override fun onSearchMoreClick() {
                spListener?.onMoreClick()
            }
        })
        // Passes the card's row position together with the tag naming this placement.
        productsAdapter.setPromoInfo(position, "type_deal_search_sp")
        productsAdapter.setItems(items)
        productsAdapter.setListSource("search_list")
    }
}
