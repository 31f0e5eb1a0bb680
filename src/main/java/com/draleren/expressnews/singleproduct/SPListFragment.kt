/*
 * Shows a paged product list whose source is chosen per request in request() from aggId,
 * categoryId and style, with the sort key and order sent along. Hosts set the filters and sort
 * through setters and call refresh. The SearchRequest they pass is held by reference, so later
 * edits made by the host are sent on the next load. load() numbers every request so that only the
 * newest answer is applied. Each first page posts a CountEvent carrying the host's requestId and
 * the larger of the server total and the loaded count. Scrolling to the bottom fetches the next
 * page while more pages remain and no load is in flight.
 */
package com.draleren.expressnews.singleproduct

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deal.model.SearchRequest
import app.deal.model.SingleProductDetail
import bus.RxBus
import callback.RequestCallback
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.renvatec.api.AbTestInfo
import com.renvatec.api.sku.ApiSpDataManagerKt
import image.ImageLoader
import paging.PagedResult2
import spevents.CountEvent
import uk.co.com.belvonor.android.R

/**
 * A paged product list. What it lists follows categoryId: similar, viewed or guessed products of
 * one product, an aggregate's products, a ranking category, or products by the screen's filters.
 * The sort key goes to the server as listType and its direction as sortType. Each first page
 * posts a CountEvent with the screen's requestId.
 */
class SPListFragment : BaseKtFragment() {

    private val apiManager = ApiSpDataManagerKt()
    private var categoryId = ""
    private var pageName = ""
    private var style = 0
    private var spId = ""
    private var ids = ""
    private var aggId: String? = null
    private var pageType = ""
    /** The row style the screen asks for ("list", "spflow", "rec_tags"). */
    private var listType: String? = null
    private var sortKey: String? = null
    private var sortOrder = ""
    private var requestId = 0
    private var filterCache = SearchRequest()
    private var trackPage = ""
    private var trackTitle = ""
    private var trackSource = ""
    /**
     * The last page that loaded successfully. A failed page leaves it unchanged, so the next
     * scroll retries the same page number.
     */
    private var page = 1
    private var hasMore = false
    private var loading = false
    /**
     * Grows with each load. Answers whose number is no longer current are dropped.
     */
    private var loadSeq = 0
    private val items = ArrayList<SingleProductDetail>()
    private lateinit var adapter: SpRowAdapter
    private lateinit var emptyView: TextView

    companion object {
        /**
         * A style of 5 selects the ranking-category request, unless aggId or a "Same"/"Seen" id
         * takes priority.
         */
        private const val STYLE_RANK = 5

        @JvmStatic
        fun newInstance(categoryId: String, pageName: String, style: Int, spId: String, ids: String, personal: Boolean): SPListFragment =
            SPListFragment().apply {
                arguments = Bundle().apply {
                    putString("categoryId", categoryId)
                    putString("pageName", pageName)
                    putInt("style", style)
                    putString("spId", spId)
                    putString("ids", ids)
                    putBoolean("personal", personal)
                }
            }

        @JvmStatic
        fun newInstance(categoryId: String, pageName: String, style: Int, personal: Boolean): SPListFragment =
            newInstance(categoryId, pageName, style, "", "", personal)
    }

    fun setPageType(pageType: String) { this.pageType = pageType }
    fun setListType(listType: String?) { this.listType = listType }
    fun setSortKey(sortKey: String?) { this.sortKey = sortKey }
    fun setSortOrder(sortOrder: String?) { this.sortOrder = sortOrder ?: "" }
    fun setRequestId(requestId: Int) { this.requestId = requestId }
    /**
     * Keeps the caller's object rather than a copy.
     */
    fun setFilterCache(filterCache: SearchRequest) { this.filterCache = filterCache }
    fun setAggId(aggId: String?) { this.aggId = aggId }
    fun setTrackPage(page: String) { trackPage = page }
    fun setTrackTitle(title: String) { trackTitle = title }
    fun setTrackSource(source: String) { trackSource = source }

    /** The items shown now, in order. */
    fun getItems(): List<SingleProductDetail> = items

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sp_list, container, false)

    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let {
            categoryId = it.getString("categoryId", "")
            pageName = it.getString("pageName", "")
            style = it.getInt("style")
            spId = it.getString("spId", "")
            ids = it.getString("ids", "")
        }
        val root = rootView!!
        emptyView = root.findViewById<TextView>(R.id.sp_list_empty)!!
        adapter = SpRowAdapter()
        root.findViewById<RecyclerView>(R.id.sp_list)!!.apply {
            layoutManager = LinearLayoutManager(hostContext)
            adapter = this@SPListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // At the bottom edge, the next page loads only if the last answer reported
                    // more and nothing is loading.
                    if (!recyclerView.canScrollVertically(1) && hasMore && !loading) {
                        load(page + 1)
                    }
                }
            })
        }
    }

    override fun loadData4() {
        load(1)
    }

    /** Reloads from the first page with the current filters and sort. */
    fun refresh() {
        // Before the view exists nothing loads here; loadData4 later loads page 1 with whatever
        // was set by then.
        if (isViewInitialized) load(1)
    }

    private fun request(page: Int): LiveData<NetResult<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>> {
        // Branches are checked in order, so a non-empty aggId wins even when categoryId or style
        // is also set. The ids string is sent only in the filter branch.
        return when {
            !aggId.isNullOrEmpty() -> apiManager.getAggSpsByFilter(page, aggId, filterCache, sortKey, sortOrder)
            categoryId == "Same" -> apiManager.getSpListBySpId(page, spId, sortKey, sortOrder)
            categoryId == "Seen" -> apiManager.getSpHotList(page)
            style == STYLE_RANK -> apiManager.getSpListByCategory(page, categoryId)
            else -> apiManager.getSpListByFilter(page, filterCache, sortKey, sortOrder, ids)
        }
    }

    private fun load(page: Int) {
        // For example, if refresh starts load 3 while page 2 (load 2) is in flight, the page-2
        // answer is ignored when it lands.
        val seq = ++loadSeq
        loading = true
        request(page).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>() {
            override fun onSuccess(data: Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>?) {
                // A stale answer must not clear or append items, since the newer load owns the
                // list.
                if (seq != loadSeq) return
                val result = data?.first
                // Page 1 replaces the list and later pages append, so a refresh never mixes old
                // and new results.
                if (page == 1) items.clear()
                result?.items?.let { items.addAll(it) }
                this@SPListFragment.page = page
                hasMore = result?.isMorePage() == true
                adapter.notifyDataSetChanged()
                // The empty view shows only when there are no items after a successful answer.
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                if (page == 1) {
                    // Taking the larger value keeps the count from falling below the rows shown,
                    // e.g. total 0 with 20 loaded items posts 20. A null result posts 0.
                    RxBus.getDefault().post(CountEvent(requestId, maxOf(result?.total ?: 0, items.size)))
                }
            }

            override fun onComplete() {
                // Only the newest load may clear the flag; a stale completion would otherwise
                // allow paging while the newer load is still running.
                if (seq == loadSeq) loading = false
            }
        }))
    }

    private fun openDetail(item: SingleProductDetail) {
        // Falls back to id when spId is empty. The intent is restricted to this app's package so
        // only its own handler receives the product link.
        val id = item.spId.ifEmpty { item.id }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://product/show?id=$id")).setPackage(hostContext.packageName))
    }

    private inner class SpRowAdapter : RecyclerView.Adapter<SpRowAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById<ImageView>(R.id.sp_image)!!
            val title: TextView = view.findViewById<TextView>(R.id.sp_title)!!
            val price: TextView = view.findViewById<TextView>(R.id.sp_price)!!
            val discount: TextView = view.findViewById<TextView>(R.id.sp_discount)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_sp_list, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.displayTitle
            // Shows the deal price, falling back to the original price when no deal price exists.
            holder.price.text = item.discountPrice.ifEmpty { item.originalPrice }
            holder.discount.text = item.discountDescCn
            ImageLoader.loadImage(hostContext, holder.image, item.imgUrl, null)
            // The listener captures this item, so each rebind replaces it with the current row's
            // item.
            holder.itemView.setOnClickListener { openDetail(item) }
        }
    }
}
