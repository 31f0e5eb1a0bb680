/*
 * Shows the deals, products, locations and brands linked to one post as a single scrolling list of
 * four stacked sections, with optional category tabs that filter which sections are visible.
 * newInstance stores the post id in the arguments, and initData3 reads it back and builds the
 * list, header and loading bar. Pull-to-refresh and the retry button both call loadData4, which
 * observes the request and passes the result to renderData. renderData fills the adapters and
 * rebuilds the tab-to-section map. Tab clicks go through that map in updateAdapterVisibility, so
 * the views must be set up before any data arrives.
 */
package com.draleren.expressnews.pribenex.detail

import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PribenexMentionListFragmentBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.pribenex.GeoAddress
import app.deal.model.SingleProductDetail
import app.deeplink.DeepLinkRouter
import feed.TagInfo
import brand.BrandTag
import ka.ErrorHandler
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import loading.LoadingView
import ka.RefreshLayoutCallback
import urls.UriUtils
import callback.RequestCallback
import mention.MentionData
import uk.co.com.belvonor.android.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedList

class MentionListFragment : BaseKtFragment() {

    companion object Factory {

        /**
         * The id stored here under "id" is read back in initData3 and becomes postId for the
         * request and for all click tracking.
         */
        fun newInstance(postId: String): MentionListFragment {
            val fragment = MentionListFragment()
            val args = Bundle()
            args.putString("id", postId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created lazily, so the service is only built on the first loadData4 call.
     */
    private val dataManager: PribeNexDataManager by lazy {
        ApiServiceFactory.create(this, PribeNexDataManager::class.java)
    }

    /**
     * Holds a tab position, not a content type; categoryIndexes turns it into a section, and
     * renderData clamps it when fewer tabs come back.
     */
    private var selectedCategory: Int = 0
    private lateinit var mBinding: PribenexMentionListFragmentBinding
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mHeaderLayout: MentionListHeaderLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mDealListAdapter: MentionDealListAdapter
    private lateinit var mAddressAdapter: AddressSearchAdapter
    private lateinit var mBrandAdapter: HotTagAdapter
    private lateinit var mSpAdapter: MentionSpListAdapter

    // Maps a header category position to its content type: 0 all, 1 deals, 2 products, 3 locations, 4 brands
    private val categoryIndexes = SparseIntArray()

    /**
     * Stays empty when the fragment has no "id" argument, and the request is still made with it.
     */
    private var postId: String = ""

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PribenexMentionListFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        val event = AnalyticsEvent()
        event.source = "dm"
        event.category = "ugc"
        GaTracker.trackScreen("dm-ugc-ugcpicdetail-related", event)
    }

    override fun initData3(bundle: Bundle?) {
        postId = arguments?.getString("id", "") ?: ""
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mRefreshLayout = mBinding.refreshLayout.smartRefreshLayout
        // Turns off load-more, so the list only changes through pull-to-refresh.
        mRefreshLayout.setNoMoreData(true)
        mRefreshLayout.setOnRefreshListener {
            loadData4()
        }

        mRecyclerView = mBinding.refreshLayout.recyclerView
        // The delegate adapter needs a VirtualLayoutManager so that each section adapter can lay
        // out through its own helper.
        val virtualLayoutManager = VirtualLayoutManager(hostContext)
        mRecyclerView.layoutManager = virtualLayoutManager
        val delegateAdapter =
            DmDelegateAdapter(virtualLayoutManager, false, mRecyclerView.javaClass.simpleName)
        // The order of the returned list fixes the on-screen order: deals, products, locations,
        // brands.
        delegateAdapter.setAdapters(createAdapters())
        mRecyclerView.adapter = delegateAdapter

        mHeaderLayout = mBinding.mentionListHeader
        // Tabs stay hidden until renderData has a response to build them from.
        mHeaderLayout.setShowCategory(false)
        mHeaderLayout.setCategoryClickListener { position, _ ->
            selectedCategory = position
            updateAdapterVisibility()
        }

        initLoadingBar()
    }

    private fun initLoadingBar() {
        mLoadingBar = mBinding.customLoadingBar
        mLoadingBar.setEmptyImageViewResource(0)
        mLoadingBar.setEmptyTextViewText("暂无信息")
        mLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        mLoadingBar.setRetryButtonListener {
            mLoadingBar.showLoadingLayout()
            loadData4()
        }
        // The loading layout stays up until renderData or onError reports a result.
        mLoadingBar.showLoadingLayout()
    }

    private fun updateAdapterVisibility() {
        // SparseIntArray.get returns 0 for an unknown key, so an unmapped position falls back to
        // showing all sections. For example, with the map {0:0, 1:2, 2:4} (no deals, no
        // locations), tapping tab 1 gives 2, and only products stay visible.
        when (categoryIndexes.get(selectedCategory)) {
            0 -> {
                mDealListAdapter.setVisible(true, true)
                mBrandAdapter.setVisible(true, true)
                mAddressAdapter.setVisible(true, true)
                mSpAdapter.setVisible(true, true)
            }

            1 -> {
                mDealListAdapter.setVisible(true, true)
                mBrandAdapter.setVisible(false, true)
                mAddressAdapter.setVisible(false, true)
                mSpAdapter.setVisible(false, true)
            }

            2 -> {
                mDealListAdapter.setVisible(false, true)
                mBrandAdapter.setVisible(false, true)
                mAddressAdapter.setVisible(false, true)
                mSpAdapter.setVisible(true, true)
            }

            3 -> {
                mDealListAdapter.setVisible(false, true)

                mBrandAdapter.setVisible(false, true)
                mAddressAdapter.setVisible(true, true)
                mSpAdapter.setVisible(false, true)
            }

            4 -> {
                mDealListAdapter.setVisible(false, true)
                mBrandAdapter.setVisible(true, true)
                mAddressAdapter.setVisible(false, true)
                mSpAdapter.setVisible(false, true)
            }
        }
        // Jumps back to the top, since the visible sections above the old scroll position may have
        // changed.
        RecyclerUtils.scrollToPosition(mRecyclerView, 0)
    }

    /**
     * Each section gets its own LinearLayoutHelper and a TagInfo title whose text matches the tab
     * label for that group.
     */
    private fun createAdapters(): LinkedList<DelegateAdapter.Adapter<*>> {
        val list = LinkedList<DelegateAdapter.Adapter<*>>()
        mDealListAdapter = MentionDealListAdapter(hostContext, LinearLayoutHelper())
        // The click position comes from the adapter and ends up as rip_position in the tracking
        // bundle.
        mDealListAdapter.setOnItemClickListener { position, item ->
            DeepLinkRouter.openDealDetail(
                hostContext,
                item as DealEntry,
                buildTrackingArgs(position)
            )
        }
        val dealTitle = TagInfo()
        dealTitle.text = "折扣"
        mDealListAdapter.setHeaderItem(dealTitle)
        list.add(mDealListAdapter)

        mSpAdapter = MentionSpListAdapter(hostContext, LinearLayoutHelper())
        mSpAdapter.setOnItemClickListener { position, item ->
            val product = item as SingleProductDetail
            // Warehouse products open by spId; all others open their converted URL with the
            // tracking query parameters appended.
            if (product.isWareHouseSp) {
                DeepLinkRouter.openSingleProductDetail(
                    hostContext,
                    product.spId,
                    buildTrackingArgs(position)
                )
            } else {
                val extraParams = buildExtraParams()
                val uri = UriUtils.appendParams(product.convertedProductUrl, extraParams)
                DeepLinkRouter.openWithSimpleParams(uri, hostContext)
            }
        }
        val productTitle = TagInfo()
        productTitle.text = "商品"
        mSpAdapter.setHeaderItem(productTitle)
        list.add(mSpAdapter)

        mAddressAdapter =
            AddressSearchAdapter(hostContext, LinearLayoutHelper(), true)
        mAddressAdapter.setSelectable(false)
        // The safe cast means a model that is not a GeoAddress is passed on as null.
        mAddressAdapter.setOnItemClickListener { _, model ->
            DeepLinkRouter.openPribeNexNearby(hostContext, null, model as? GeoAddress)
        }
        val addressTitle = TagInfo()
        addressTitle.text = "地点"
        mAddressAdapter.setHeader(addressTitle)
        list.add(mAddressAdapter)

        mBrandAdapter = HotTagAdapter(hostContext, LinearLayoutHelper())
        mBrandAdapter.setOnItemClickListener { _, item ->
            val brand = item as BrandTag
            DeepLinkRouter.openTagByTypeAndId(hostContext, "brand", brand.id)
        }
        val brandTitle = TagInfo()
        brandTitle.text = "品牌"
        mBrandAdapter.setTitleItem(brandTitle)
        list.add(mBrandAdapter)
        return list
    }

    /**
     * The observer is tied to this fragment's lifecycle. The error handler is given the refresh
     * layout, and request outcomes go to renderData or onError.
     */
    override fun loadData4() {
        val liveData = dataManager.getMentionList(postId)
        val callbacks = arrayOf<LoadingView>(RefreshLayoutCallback(mRefreshLayout))
        liveData.observe(
            this,
            RequestCallbackWrapperForJava(
                ErrorHandler(*callbacks),
                null,
                object : RequestCallback<MentionData>() {
                    override fun onSuccess(data: MentionData?) {
                        renderData(data)
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        // Reports the current total item count across all sections along with a
                        // failure flag. Returning false leaves further handling of the error to
                        // the wrapper.
                        mLoadingBar.onRequestResult(mRecyclerView.adapter!!.itemCount, false)
                        return false
                    }
                })
        )
    }

    private fun renderData(data: MentionData?) {
        if (data == null) {
            // A null body counts as a finished request rather than an error, so the loading bar
            // gets the existing item count with success.
            mLoadingBar.onRequestResult(mRecyclerView.adapter!!.itemCount, true)
            return
        }

        // The map is rebuilt on every response because the set of non-empty groups can change
        // between refreshes.
        categoryIndexes.clear()
        val categories = ArrayList<String>()
        categories.add("全部")
        categoryIndexes.append(0, 0)

        // Tab positions advance only for non-empty groups, so they stay contiguous. Every adapter
        // still receives its data, even an empty or null one.
        var categoryIndex = 1
        if (!data.deals.isNullOrEmpty()) {
            categories.add("折扣")
            categoryIndexes.append(categoryIndex++, 1)
        }

        mDealListAdapter.setData(data.deals)

        if (!data.sps.isNullOrEmpty()) {
            categories.add("商品")
            categoryIndexes.append(categoryIndex++, 2)
        }
        mSpAdapter.setData(data.sps)

        if (!data.locations.isNullOrEmpty()) {
            categories.add("地点")
            categoryIndexes.append(categoryIndex++, 3)
        }
        mAddressAdapter.setData(data.locations)

        if (!data.brands.isNullOrEmpty()) {
            categories.add("品牌")
            categoryIndexes.append(categoryIndex++, 4)
        }
        mBrandAdapter.setData(data.brands)

        // Keeps the selection within the new tab count. For example, if the old selection was 3
        // and only deals and brands come back, the map size is 3, so the selection becomes 2,
        // which is brands.
        selectedCategory = selectedCategory.coerceAtMost(categoryIndexes.size() - 1)
        // Fewer than three names means "all" plus at most one group, where filtering adds nothing,
        // so an empty name list is passed to the header instead.
        if (categories.size < 3) {
            categories.clear()
        }
        mHeaderLayout.setCategoryNames(categories, selectedCategory)
        mHeaderLayout.setShowCategory(true)
        updateAdapterVisibility()
        mRefreshLayout.setNoMoreData(true)
        // Uses the total after filtering, so the loading bar reflects what is actually shown.
        mLoadingBar.onRequestResult(mRecyclerView.adapter!!.itemCount, true)
    }

    /**
     * Builds the extras handed to the deal and product detail routes, tagging the click with this
     * post and the item's adapter position.
     */
    private fun buildTrackingArgs(position: Int): Bundle {
        val args = Bundle()
        args.putString("fromPage", "post_detail")
        args.putString("rip", "post_detail")
        args.putString("rip_position", position.toString())
        args.putString("rip_value", "post_revelant_page")
        args.putString("res_id", postId)
        args.putString("click_page", "post_detail")
        return args
    }

    /**
     * Builds the query parameters appended to non-warehouse product URLs. If encoding fails,
     * dm_data is left out but the other keys are still added.
     */
    private fun buildExtraParams(): HashMap<String, String> {
        val extraParam = HashMap<String, String>()
        try {
            val extraData = HashMap<String, String>()
            extraData.put("res_id", postId)
            // For postId "123", the JSON is {"res_id":"123"}, which URL-encodes to
            // %7B%22res_id%22%3A%22123%22%7D.
            val encode = URLEncoder.encode(JSON.toJSONString(extraData), "UTF-8")
            extraParam.put("dm_data", encode)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        extraParam.put("rip", "post_detail")
        extraParam.put("rip_value", "post_revelant_page")
        extraParam.put("type", "sp")
        extraParam.put("click_page", "post_detail")
        return extraParam
    }
}
