/*
 * Shows a paged, pull-to-refresh list of TagGroup.TagItem entries, either for one tag aggregate or
 * for a hot category, brand or store list, as chosen by the "type" extra. initData3 reads the
 * extras, derives the analytics id, and wires up the title bar, loading bar, refresh layout and
 * RecyclerView. loadData4 logs the screen and requests the first page. Every response goes through
 * the single callback, which passes data to handleResult or ends the refresh state in
 * finishLoading. page holds the number to request next, and nextPage holds the value confirmed by
 * the last successful response, so a failed refresh can fall back to it.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deal.model.TagGroup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvonor.android.databinding.ActivityBrandStoreCategoryListBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.MessageUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.BrandStoreCategoryListAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import uk.co.com.belvonor.android.R
import callback.RequestCallback

class BrandStoreCategoryListActivity : BaseKtActivity() {

    /**
     * Inflated without a parent; createContentView returns its root as the screen content.
     */
    private val binding: ActivityBrandStoreCategoryListBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_brand_store_category_list,
            null,
            false
        )
    }

    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var ptrLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var aggId: String = ""
    private var type: String = ""
    private var title: String = ""
    private var subTitle: String = ""
    /**
     * Page number the next loadData call requests. It starts at 1 and moves forward only after a
     * non-empty response.
     */
    private var page: Int = 1
    /**
     * Value of page after the last successful response; finishLoading copies it back into page.
     */
    private var nextPage: Int = 1
    /**
     * Items gathered across all loaded pages; this same list object is given to the adapter as its
     * items.
     */
    private val tags: ArrayList<TagGroup.TagItem> = ArrayList()
    private val adapter by lazy {
        BrandStoreCategoryListAdapter(activityContext)
    }
    private val apiManager: ApiSpDataManagerKt by lazy {
        ApiServiceFactory.create(this, ApiSpDataManagerKt::class.java)
    }
    private var statId = ""

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        if (intent.hasExtra("aggId")) {
            aggId = intent.getStringExtra("aggId") ?: ""
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("subTitle")) {
            subTitle = intent.getStringExtra("subTitle") ?: ""
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type") ?: ""
        }

        // Any type other than the three hot lists, including "tagAgg" and an empty string, falls
        // through to the tagAgg id. The result is used as the adapter referrer and for
        // trackScreen.
        statId = when(type) {
            "hotCategory" ->  "dm-sp-hashtagtopicdetail-category";
            "hotBrand" ->  "dm-sp-hashtagtopicdetail-brand";
            "hotStore" ->  "dm-sp-hashtagtopicdetail-store";
            else -> "dm-sp-hashtagtopicdetail-tagAgg";
        }
        adapter.referrer = statId
        binding.titleLayout.run {
            btnBack.setOnThrottleClickListener {
                finish()
            }
            btnShare.visibility = View.GONE
            txtTitle.text = title
            // The subtitle row is only ever made visible here and in handleResult, never hidden
            // again.
            if (isNotEmpty(subTitle)) {
                txtTitle2.text = subTitle
                txtTitle2.visibility = View.VISIBLE
            }
        }
        mLoadingBar = binding.refreshRecycler.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_sp_history))
            // Retry shows the loading layout and then, 500 ms later, restarts from page 1.
            setRetryButtonListener{
                showLoadingLayout()
                postDelayed({
                    page = 1
                    loadData()
                }, 500)
            }
            showLoadingLayout()
        }
        ptrLayout = binding.refreshRecycler.refreshLayout.smartRefreshLayout.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh restarts at page 1, while load-more requests whatever page the
                    // last response advanced to.
                    page = 1
                    loadData()
                }
            })
        }
        recyclerView = binding.refreshRecycler.refreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = this@BrandStoreCategoryListActivity.adapter
        }
    }

    private fun loadData() {
        // Only the exact type "tagAgg" uses aggId; every other type, even an empty one, goes to
        // getSpPageByType.
        if ("tagAgg" == type) {
            apiManager.getAggPage(aggId, page)
                .observe(this, RequestCallbackWrapperForJava(callback = callback))
        } else {
            apiManager.getSpPageByType(type, page)
                .observe(this, RequestCallbackWrapperForJava(callback = callback))
        }
    }

    /**
     * Shared by both request kinds. A null result is handled the same way as a failure, through
     * finishLoading.
     */
    private val callback: RequestCallback<TagGroup> = object : RequestCallback<TagGroup>() {
        override fun onSuccess(result: TagGroup?) {
            mLoadingBar.hide()
            if (result != null) {
                handleResult(result)
            } else {
                finishLoading()
            }
        }

        override fun onFailure(code: Int, message: String): Boolean {
            mLoadingBar.hide()
            finishLoading()
            return true
        }
    };

    private fun finishLoading() {
        // Both indicators end after 100 ms with success false and the no-more-data flag left off,
        // so the user can pull again.
        ptrLayout.run {
            finishRefresh(100)
            finishLoadMore(100, false, false)
        }
        // With no items on a first-page request, the loading bar shows its no-data state;
        // otherwise the list already loaded stays and a toast is shown.
        if (page == 1 && tags.isEmpty()) {
            mLoadingBar.onRequestResult(tags.size, false)
        } else {
            ToastUtils.showStyled(MessageUtils.getText(2))
        }
        // This undoes a refresh's reset. After pages 1 and 2 are loaded, page and nextPage are
        // both 3. A refresh sets page to 1, and if it fails, page returns to 3, so load-more
        // continues where it was.
        page = nextPage
    }

    private fun handleResult(result: TagGroup) {

        // On the first page the server title replaces the one from the intent, and the earlier
        // items are dropped.
        if (page == 1) {
            binding.titleLayout.run {
                txtTitle.text = result.title
                if (!TextUtils.isEmpty(result.subTitle)) {
                    txtTitle2.visibility = View.VISIBLE
                    txtTitle2.text = result.subTitle
                }
            }
            ptrLayout.setEnableLoadMore(true)
            tags.clear()
            ptrLayout.finishRefresh(100)
            // An empty first page closes load-more as successful with no more data.
            if (result.tags.isNullOrEmpty()){
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.setNoMoreData(false)
                // The next request then asks for page 2.
                page++
            }
        } else {
            if (result.tags.isNullOrEmpty()){
                // An empty later page ends paging; a non-empty one moves on to the following page.
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.finishLoadMore(100, true, false)
                page++
            }
        }
        // Recorded only here, so a failure can fall back to the last page that loaded.
        nextPage = page
        result.tags?.let {
            tags.addAll(it)
        }
        // Items are appended to the same list, so the whole list is re-set and redrawn on every
        // response.
        adapter.items = tags
        adapter.notifyDataSetChanged()
        // Passes the total count, so the loading bar's state depends on all loaded items, not just
        // this page.
        mLoadingBar.onRequestResult(tags.size, true)
    }

    // 重新读取数据
    override fun loadData4() {
        val event = AnalyticsEvent().apply {
            module = "sp"
            platform = "dm"
        }
        // The screen is tracked each time loadData4 reloads, before the first page is requested.
        GaTracker.instance.trackScreen(statId, event)
        page = 1
        loadData()
    }
}
