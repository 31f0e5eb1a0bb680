/*
 * Lists one type of the user's released items from UserApiService, PAGE_SIZE at a time. A page
 * loads when the tab is selected, and another when the list scrolls to its last row. load(true)
 * starts over: it disposes running requests, resets page and noMore, and replaces the items on
 * success; load(false) appends the next page. A non-empty keyword switches the request to
 * queryStateFilteredPage. The flags loading, loaded and noMore are shared by the scroll listener,
 * setPageSelected and the load callbacks, and decide when a load may start.
 */
package com.draleren.expressnews.user.release

import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkRouter
import app.user.api.UserApiService
import com.draleren.expressnews.dataengine.user.model.DataItem
import com.draleren.expressnews.dataengine.user.model.RecommendResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R

/**
 * One tab of "my releases": the signed-in user's posts, articles, disclosures or recommended
 * dishes (type 1 is all of them), 20 a page, newest first, or the ones matching the keyword while
 * searching. A tab loads when it is first selected.
 */
class UserReleaseFragment : Fragment() {

    private val items = ArrayList<DataItem>()
    private val disposables = CompositeDisposable()
    private val adapter = ReleaseAdapter()
    private var userId: String? = null
    /**
     * Type 1 asks for every type; load then sends null as the type list.
     */
    private var type = 1
    private var keyword: String? = null
    /**
     * Tab state set by the host; a tab loads only when it is selected and also has a view.
     */
    private var pageSelected = false
    /**
     * Set when any load starts, not when it returns.
     */
    private var loaded = false
    private var loading = false
    /**
     * Set when a page comes back shorter than PAGE_SIZE, which stops the scroll listener from
     * asking for more.
     */
    private var noMore = false
    /**
     * The next page to request; it starts at 1 and goes up after each successful load.
     */
    private var page = 1
    private var emptyView: TextView? = null

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(userId: String?, type: Int): UserReleaseFragment {
            val fragment = UserReleaseFragment()
            fragment.arguments = Bundle().apply {
                putString("user_id", userId)
                putInt("type", type)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString("user_id")
        // Falls back to type 1 when there are no arguments or no "type" key.
        type = arguments?.getInt("type", 1) ?: 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_user_release, container, false)
        emptyView = root.findViewById(R.id.empty_view)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // This fires on each scroll once the last row is visible; the loading flag keeps a
                // second page request from starting while one is out.
                if (!loading && !noMore && layoutManager.findLastVisibleItemPosition() >= items.size - 1) {
                    load(false)
                }
            }
        })
        // Covers a tab that was selected before its view existed, when setPageSelected could not
        // load yet.
        if (pageSelected && !loaded) {
            load(true)
        }
        return root
    }

    fun setPageSelected(selected: Boolean) {
        pageSelected = selected
        // Without a view, the load waits for onCreateView.
        if (selected && !loaded && view != null) {
            load(true)
        }
    }

    fun setKeyword(keyword: String?) {
        // The same keyword, including null to null, does nothing, so repeating a search does not
        // restart the list.
        if (keyword == this.keyword) return
        this.keyword = keyword
        if (view != null) load(true)
    }

    /** Leaving search mode shows the whole list again. */
    fun setRefreshing(refreshing: Boolean) {
        if (!refreshing && keyword != null) {
            keyword = null
            if (view != null) load(true)
        }
    }

    /**
     * Any action value reloads the list from the first page.
     */
    fun handleAction(value: Int) {
        if (view != null) load(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK && view != null) load(true)
    }

    private fun load(first: Boolean) {
        if (first) {
            // Disposes in-flight requests so that a late answer to an older page cannot land in
            // the new list.
            disposables.clear()
            page = 1
            noMore = false
        }
        loading = true
        loaded = true
        val types = if (type == 1) null else arrayListOf(type)
        // Later pages send the last item's page time as a cursor along with the page number; a
        // first load or an empty list sends 0.
        val lastTime = if (first || items.isEmpty()) 0L else items[items.size - 1].getPageLastTime()
        val service = UserApiService.getInstance()
        val request: Observable<RecommendResponse> = if (keyword.isNullOrEmpty()) {
            service.queryTypedHistory(userId, types, lastTime, page, PAGE_SIZE)
        } else {
            service.queryStateFilteredPage(userId, types, keyword, "", lastTime, page, PAGE_SIZE)
        }
        disposables.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoaded(it, first) }, { onLoadError(it) }))
    }

    private fun onLoaded(response: RecommendResponse, first: Boolean) {
        loading = false
        // Null response data or null entries become an empty list rather than an error.
        val list = response.data?.getDataList()?.filterNotNull() ?: emptyList()
        if (first) items.clear()
        items.addAll(list)
        // A short page ends paging: 12 items against PAGE_SIZE 20 sets noMore, while exactly 20
        // lets one more request go out.
        noMore = list.size < PAGE_SIZE
        page++
        adapter.notifyDataSetChanged()
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onLoadError(throwable: Throwable) {
        loading = false
        // A failed load leaves page and noMore as they were, so the next scroll to the end asks
        // for the same page again.
        throwable.printStackTrace()
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun open(item: DataItem) {
        val context = context ?: return
        when (item.getDataType()) {
            DataItem.DATA_TYPE_MOON_SHOW -> item.getPost()?.let { DeepLinkRouter.openPribeNexDetailById(context, it.getId()) }
            DataItem.DATA_TYPE_ARTICLE -> item.getGuide()?.let { DeepLinkRouter.openGuideDetail(context, it.getId()) }
            DataItem.DATA_TYPE_DISCLOSURE -> item.getDisclosures()?.let { DeepLinkRouter.openDisclosureDetail(context, it.getId()) }
            // Dishes open through a scheme link built from businessDishId rather than through a
            // router helper.
            DataItem.DATA_TYPE_RECOMMENDED_DISH -> item.getBusinessdish()?.let { DeepLinkRouter.openScheme(context, "belvonor://local/dish/show?id=${it.businessDishId}") }
        }
    }

    override fun onDestroyView() {
        // Pending requests are disposed so that their callbacks do not touch a destroyed view;
        // items and flags are kept with the fragment.
        disposables.clear()
        super.onDestroyView()
    }

    private inner class ReleaseAdapter : RecyclerView.Adapter<ReleaseHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReleaseHolder =
            ReleaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_event_album, parent, false))

        override fun onBindViewHolder(holder: ReleaseHolder, position: Int) {
            val item = items[position]
            // Items with no time show an empty date rather than a formatted zero time.
            holder.timeText.text = if (item.getTime() > 0) DateFormat.format("yyyy-MM-dd", item.getTime()) else ""
            holder.titleText.text = when (item.getDataType()) {
                DataItem.DATA_TYPE_MOON_SHOW -> item.getPost()?.getTitle()
                DataItem.DATA_TYPE_ARTICLE -> item.getGuide()?.getTitle()
                DataItem.DATA_TYPE_DISCLOSURE -> item.getDisclosures()?.getTitle()
                DataItem.DATA_TYPE_RECOMMENDED_DISH -> item.getBusinessdish()?.businessDishName
                else -> ""
            }
            // Disclosures and unknown types get an empty description line.
            holder.descriptionText.text = when (item.getDataType()) {
                DataItem.DATA_TYPE_MOON_SHOW -> item.getPost()?.getDescription()
                DataItem.DATA_TYPE_ARTICLE -> item.getGuide()?.getDescription()
                DataItem.DATA_TYPE_RECOMMENDED_DISH -> item.getBusinessdish()?.note
                else -> ""
            }
            holder.itemView.setOnClickListener { open(item) }
        }

        override fun getItemCount(): Int = items.size
    }

    private class ReleaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.txt_time)!!
        val titleText: TextView = itemView.findViewById(R.id.txt_title)!!
        val descriptionText: TextView = itemView.findViewById(R.id.txt_des)!!
    }
}
