/*
 * Shows a product subject detail screen in one of two modes, chosen by the server's subjectType on
 * each load. loadData4 reads the subject id and name from the intent, and loadSubject fetches a
 * SubjectDetail. applySubjectDetail then sets up the header layouts, bindSubjectDetail rebuilds a
 * flat item list and the stack of sub-adapters inside one DelegateAdapter, and loadNewSubjects
 * fills the related-subject block. A scroll listener changes the title bar style in normal mode
 * and keeps a sticky tab bar in step with the group under a fixed probe point. Tab clicks scroll
 * the list and set isScrollMannul, which pauses that syncing until the user touches the list
 * again. The banner, ad and gap lists plus the mode decide how many header rows come before the
 * products; the scroll, tab and impression code all turn adapter positions into item indices with
 * that count.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.ActivitySubjectAdDetailBinding
import com.belvonor.android.databinding.ItemSubjectGapBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.ShareMenu as SharePopupWindow
import com.mb.library.utils.RecyclerUtils as RecyclerViewUtils
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.analytics.AnalyticsEvent as PageTrackParams
import com.draleren.expressnews.banner.BannerAdapterView
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory.create as createApi
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener as click
import com.draleren.expressnews.kotlin.utils.dpToPxInt as dp2px
import com.draleren.expressnews.kotlin.utils.getNavigationBarHeight
import com.draleren.expressnews.kotlin.utils.isStatusBarTranslucent as isTranslucentStatusSupported
import com.draleren.expressnews.kotlin.utils.tintDrawable
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt as viewDp2px
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.singleproduct.adapter.SingleProductSubjectsAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailAdTrendGiftAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailNewAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailTagAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailTopAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import impression.SubjectImpressionPresenter
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import feed.BannerItem as PromoItem
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deeplink.DeepLinkRouter
import share.ShareBean
import callback.ShareChannelListener as ShareClickCallback
import sharemenu.ShareMenuListener as ShareItemClickHandler
import app.deal.model.SingleProductDetail as SpDetail
import app.deal.model.SubjectInfo
import subject.SubjectDetail
import app.deal.model.SpSubjectNode
import app.deal.model.HashTag as SubjectTag
import uk.co.com.belvonor.android.R
import java.util.LinkedList

/**
 * 单品专题详情页，支持普通专题与广告专题（subjectType 为 "ad"）两种模式
 */
class SubjectAdDetailActivity : BaseKtActivity() {

    /**
     * Inflated with no parent and attachToRoot false; createContentView hands its root to the base
     * class.
     */
    private val mBinding: ActivitySubjectAdDetailBinding by lazy {
        DataBindingUtil.inflate<ActivitySubjectAdDetailBinding>(
            layoutInflater, R.layout.activity_subject_ad_detail, null, false
        )
    }

    /**
     * Created once in initData3. bindSubjectDetail replaces its whole sub-adapter list on every
     * load and reassigns it to the list.
     */
    private lateinit var delegateAdapter: DelegateAdapter

    /**
     * Built by initBanner. Its subAdapter joins the list only in ad mode, and only when the
     * response has at least one banner.
     */
    private lateinit var bannerView: BannerAdapterView

    companion object

    // ── 专题 ID / 名称 ─────────────────────────────────────────────────────────
    private var subjectId     : Int     = -1
    /**
     * Starts from the intent extra and is sent with the request. applySubjectDetail then
     * overwrites it with the server title. It is later used as the impression model name, the
     * tracked page title and a routing value.
     */
    private var subjectName   : String? = null
    /** true = ad 模式，false = 普通专题模式 */
    private var isAdMode      : Boolean = false
    /**
     * The last successful response. It stays null until then, and onShareClick returns early while
     * it is null.
     */
    private var subjectDetail : SubjectDetail? = null

    // ── DelegateAdapter 子 adapter 列表 ─────────────────────────────────────────
    private val delegateAdapters = LinkedList<DelegateAdapter.Adapter<*>>()

    // 商品列表之前的头部 adapter 数量
    private var item_number = 0

    // ── Banner 区域 ────────────────────────────────────────────────────────────
    private val bannerList    = ArrayList<PromoItem>()

    // ── 专题信息列表 ───────────────────────────────────────────────────────────
    private val subjectInfos  = ArrayList<SubjectInfo>()
    /**
     * A flat list with one dataType 1 header node per group, followed by one dataType 2 node per
     * non-null product. Example: two groups with 3 and 2 products give seven nodes, 1,2,2,2,1,2,2.
     */
    private val items         = ArrayList<SpSubjectNode>()

    // ── 专题描述（普通模式顶部区域）──────────────────────────────────────────────
    private val descList      = ArrayList<SubjectInfo?>()

    // ── 广告列表 ───────────────────────────────────────────────────────────────
    private val adList        = ArrayList<PromoItem>()

    // ── adapters ──────────────────────────────────────────────────────────────
    private lateinit var topAdapter      : SubjectDetailTopAdapter
    /**
     * Added to the list only in ad mode, and only when the response carries ads.
     */
    private lateinit var trendGiftAdapter : SubjectDetailAdTrendGiftAdapter
    /**
     * Added only in ad mode when there are no banners and no ads but more than one group. The
     * scroll and tab code check whether it is in delegateAdapters to count it as a header row.
     */
    private lateinit var gapAdapter      : SingleViewSubAdapter
    private lateinit var productAdapter  : SingleProductSubjectsAdapter
    private lateinit var tagAdapter      : SubjectDetailTagAdapter
    private lateinit var subjectsAdapter : SubjectDetailNewAdapter

    // ── 分享相关 ───────────────────────────────────────────────────────────────
    private var wxShareId      : String = ""
    /**
     * Registered in initData3 and unregistered in onDestroy. Because it is lateinit, onDestroy
     * depends on registration having run.
     */
    private lateinit var receiver    : MyBroadcastReceiver
    /**
     * Attached to the tab indicator by initTabIndicator. handlePageSelected on it moves the
     * indicator without touching the list.
     */
    private lateinit var tabHelper : FragmentContainerHelper

    // ── 滚动偏移 ───────────────────────────────────────────────────────────────
    private var hOffset   : Int     = 0
    /**
     * Set to 20dp in initData3. The scroll listener passes it as the x coordinate of its probe
     * point, and hOffset serves as the y coordinate.
     */
    private var top       : Int     = 0

    // ── 曝光统计 ───────────────────────────────────────────────────────────────
    private val presenter by lazy { SubjectImpressionPresenter() }

    // ── API ───────────────────────────────────────────────────────────────────
    private val apiSpData by lazy {
        // Both requests are observed with this activity as the lifecycle owner.
        createApi(this, ApiSpDataManagerKt::class.java)
    }

    // ── RecyclerView / 布局 ────────────────────────────────────────────────────
    private lateinit var recyclerView: RecyclerView
    /**
     * Root of the tab bar layout. It starts GONE and is shown once the probe row belongs to a
     * tabbed group, or at once in ad mode when the gap row is added.
     */
    private lateinit var sticky: View
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout

    // ── 点击 tab 触发滚动时，暂停滚动联动 tab ───────────────────────────────────
    private var isScrollMannul = false

    // ── tab 触摸 ───────────────────────────────────────────────────────────────
    var onTouchListener: View.OnTouchListener = View.OnTouchListener { v, motionEvent -> this.onTabTouch(v, motionEvent) }

    // ── 分享回调 ───────────────────────────────────────────────────────────────
    private val shareCallback = ShareClickCallback { this.onShareCallback(it) }

    // ══════════════════════════════════════════════════════════════════════════
    // 1. 数据绑定
    // ══════════════════════════════════════════════════════════════════════════

    @SuppressLint("NotifyDataSetChanged")
    private fun bindSubjectDetail(detail: SubjectDetail) {
        // Set before the items so the impression presenter labels this load with the current
        // subject name.
        presenter.setFromModel(subjectName ?: "")
        // Every list and the header count are cleared, so a refresh or retry rebuilds from scratch
        // instead of appending to the previous load.
        delegateAdapters.clear()
        subjectInfos.clear()
        bannerList.clear()
        adList.clear()
        descList.clear()
        items.clear()
        item_number = 0

        // ── 处理 posts + sp 列表，按 subject 分组 ———————————————————————————
        val postWrapperList = detail.group
        // Stays false when group is null. In that case no items are built and only the header, tag
        // and related blocks remain.
        var hasSubjectTab = false
        if (postWrapperList != null) {
            // Tabs exist only with two or more groups. With one group, subjectInfos stays empty,
            // so the indicator has no titles and product nodes carry no SubjectInfo.
            hasSubjectTab = postWrapperList.size > 1
            for (postWrapper in postWrapperList) {
                val info = SubjectInfo().apply {
                    id = postWrapper.getId()
                    setSubjectId(postWrapper.getSubjectId())
                    title = postWrapper.title
                    lastEditor = postWrapper.lastEditor
                    createTime = postWrapper.createTime
                    updateTime = postWrapper.updateTime
                    description = postWrapper.description
                    setSpNum(postWrapper.spList?.size ?: 0)
                }
                if (hasSubjectTab) {
                    subjectInfos.add(info)
                }
                // A header node is added for every group, with or without tabs, and always carries
                // its SubjectInfo. indexOfSubjectItem searches only these nodes.
                items.add(SpSubjectNode().apply {
                    setDataType(1)
                    setSubjectInfo(info)
                    setSubjectPosts(postWrapper.getPosts())
                })
                val spList = postWrapper.spList
                if (spList != null) {
                    for (spInfo in spList) {
                        if (spInfo != null) {
                            // Product nodes carry their group's SubjectInfo only when tabs exist,
                            // which lets the scroll listener map a product row back to its tab.
                            items.add(SpSubjectNode().apply {
                                setDataType(2)
                                setSpDetail(spInfo)
                                if (hasSubjectTab) {
                                    setSubjectInfo(info)
                                }
                            })
                        }
                    }
                }
            }
        }
        // Rebuilds the tab titles from the freshly filled subjectInfos. It also runs when the list
        // is empty, which clears old tabs.
        mBinding.layoutMagic.spIndicator.navigator.notifyDataSetChanged()

        // ── 模式分支：ad（广告）vs 普通专题 ──────────────────────────────────────
        if (isAdMode) {
            // AD 模式：banner + ad + gapAdapter
            if (detail.banners != null) {
                // The banners are copied into bannerList, which the scroll and tab code later read
                // to decide whether a banner row exists.
                bannerList.addAll(detail.banners!!)
            }
            if (bannerList.size > 0) {
                // Each block adds one to the header count, however many banners or ads it holds.
                // The scroll and tab offsets count it the same way.
                item_number++
                bannerView.setData(bannerList)
                delegateAdapters.add(bannerView.subAdapter)
            }

            // AD 区域：ad_title + ads
            if (detail.ads != null) {
                adList.addAll(detail.ads!!)
            }
            // The ad block, with its title, is added only when ads are present.
            if (adList.size > 0) {
                item_number++
                trendGiftAdapter.setTitle(detail.adTitle)
                trendGiftAdapter.setData(adList)
                delegateAdapters.add(trendGiftAdapter)
            }
            // The gap row is used only when nothing else sits above the products in ad mode and
            // tabs exist. Showing sticky here puts the tab bar up before any scroll.
            if (item_number == 0 && hasSubjectTab) {
                item_number++
                delegateAdapters.add(gapAdapter)
                sticky.visibility = View.VISIBLE
            }
        } else {
            // 普通模式：专题描述 top 区域
            item_number++
            descList.add(detail)
            topAdapter.setData(descList)
            delegateAdapters.add(topAdapter)
        }

        // 商品列表（始终显示，传递 isAdMode 标志）
        productAdapter.setShowTitles(isAdMode)
        productAdapter.setData(items)
        delegateAdapters.add(productAdapter)

        // 曝光统计
        presenter.setItems(items)
        // Tells the presenter how many adapter rows come before items. Example: ad mode with both
        // banners and ads gives 2; normal mode gives 1.
        presenter.setHeaderCount(item_number)
        // Delayed by 500ms so the impression check runs after the new adapters below have been set
        // and laid out.
        recyclerView.postDelayed({
            reportImpressions()
        }, 500)

        // Tag 标签区域（不为空时显示）
        if (detail.tags != null) {
            // The tag block comes after the products and is added only when tags is non-null.
            tagAdapter.setTagDatas(detail.tags)
            delegateAdapters.add(tagAdapter)
        }

        // 相关专题
        subjectsAdapter.setData(ArrayList())
        delegateAdapters.add(subjectsAdapter)

        // The assembled list is installed in one call, then the adapter is reattached to the list.
        delegateAdapter.setAdapters(delegateAdapters)
        recyclerView.adapter = delegateAdapter
    }

    // ── 曝光统计上报 ─────────────────────────────────────────────────────────────
    private fun reportImpressions() {
        presenter.checkImpressions(recyclerView)
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 2. 分享
    // ══════════════════════════════════════════════════════════════════════════

    private fun onShareClick(anchor: View) {
        // Sharing needs a loaded detail with a non-empty referUrl; otherwise the click does
        // nothing.
        if (subjectDetail == null || subjectDetail!!.referUrl.isEmpty()) return

        val popup = SharePopupWindow(this)
        val params = ShareBean()
        // The share referral carries the fixed type "dpzt" and the subject id.
        val utmParams = ShareBean.ShareRefer().apply {
            type    = "dpzt"
            typeId  = subjectDetail!!.id.toString()
        }
        params.setUtmParams(utmParams)
        // The share text is built from the loaded detail by SubjectShareContent.
        params.setShareMessageConstructor(SubjectShareContent(activityContext, subjectDetail))
        params.setUsername("")
        // Mini-program data is attached only when both share and its miniprogram are present.
        subjectDetail!!.share?.let { share ->
            share.miniprogram?.let { params.setMiniProgramInfo(it) }
        }
        params.setSharePlatform(ShareBean.ShareParamsPlatform().apply {
            setType("subject")
            setSubjectId(subjectDetail!!.id.toString())
        })
        // The handler receives shareCallback, which records a transaction id for two of the
        // channels so the receiver can match the later success broadcast.
        popup.setOnItemListener(ShareItemClickHandler(params, this, popup, activityContext, shareCallback, activityResultLauncher))
        // The second argument is true when the device reports a navigation bar height above zero.
        popup.showDefaultShareMenu(anchor, getNavigationBarHeight(this) > 0)

        trackClick(if (isAdMode) "click-dm-adtopicdetail-share" else "click-dm-topicdetail-share")
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 3. Helper 方法
    // ══════════════════════════════════════════════════════════════════════════

    // 在 tab 列表中的位置
    private fun indexOfSubject(subject: SubjectInfo?): Int {
        // A tab matches only when both id and title are equal, and the first match wins. It
        // returns -1 for null or when nothing matches, for example when there is only one group
        // and subjectInfos is empty.
        if (subject == null) return -1
        subjectInfos.forEachIndexed { index, s ->
            if (s.id == subject.id
                && s.title == subject.title
            ) return index
        }
        return -1
    }

    // 专题标题项在商品列表中的位置
    private fun indexOfSubjectItem(subject: SubjectInfo?): Int {
        // Scans only dataType 1 header nodes and returns an index into items, not an adapter
        // position. onTabClick adds the header rows itself.
        if (subject == null) return -1
        items.forEachIndexed { index, item ->
            if (item.getDataType() == 1) {
                val si = item.getSubjectInfo()
                if (si != null
                    && si.id == subject.id
                    && si.title == subject.title
                ) return index
            }
        }
        return -1
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 4. 相关专题加载
    // ══════════════════════════════════════════════════════════════════════════

    private fun loadNewSubjects() {
        // A failure is ignored, so the related block stays with the empty list it was given during
        // binding.
        apiSpData.getSpSubjectList(1).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<ArrayList<SubjectInfo>>() {
            override fun onFailure(code: Int, message: String): Boolean {
                return false
            }

            override fun onSuccess(response: ArrayList<SubjectInfo>?) {
                response?.let {
                    subjectsAdapter.setData(ArrayList<SubjectInfo?>(it))
                    // The mode flag is copied after the data, so the adapter sees the mode of the
                    // load that triggered this request.
                    subjectsAdapter.isAdTopic = isAdMode
                }
            }
        }))
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 5. TitleBar 重置（列表顶部可见时）
    // ══════════════════════════════════════════════════════════════════════════

    private fun resetTitleBar() {
        // Transparent style: empty titles, white back and share icons, hidden divider. It is used
        // at start-up and while the first row has not scrolled above the window in normal mode.
        val binding = mBinding
        binding.titleText.text = ""
        binding.titleText.setTextColor(resources.getColor(R.color.text_color_33))
        binding.titleText2.text = ""
        binding.titleText2.setTextColor(resources.getColor(R.color.text_color_66))
        binding.titleImageBtnBack.setImageResource(R.drawable.title_icon_back_white_2)
        binding.titleImageBtnMore.setImageResource(R.drawable.title_icon_share_white)
        binding.titleViewLine.visibility = View.GONE
        binding.titleContentLayout.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 6. 错误重试
    // ══════════════════════════════════════════════════════════════════════════

    private fun retryLoadingBar() {
        // Shows the spinner first, then reloads after 500ms.
        loadingBar.showLoading()
        loadingBar.postDelayed({ reloadSubject() }, 500)
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 7. 下拉刷新
    // ══════════════════════════════════════════════════════════════════════════

    private fun onRefresh() {
        reloadSubject()
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 8. RecyclerView 触摸：用户手动滚动时恢复 tab 联动
    // ══════════════════════════════════════════════════════════════════════════

    private fun onRecyclerTouch(v: View, event: MotionEvent): Boolean {
        // Always returns false, so the list still handles the touch and scrolls.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // On a lift the touch is reported as a click, as a custom touch listener is
                // expected to do.
                v.performClick()
                return false
            }
            // A finger down or drag clears the flag, so tab syncing resumes once the user scrolls
            // by hand. A scroll started by a tab click involves no touch, so the flag stays set
            // during it.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> isScrollMannul = false
        }
        return false
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 9. 分享回调
    // ══════════════════════════════════════════════════════════════════════════

    private fun onShareCallback(resultName: String) {
        // Only the "wechatfriend" and "wechat" channels set an id. Any other channel leaves
        // wxShareId and the global transaction unchanged.
        when (resultName) {
            "wechatfriend", "wechat" -> {
                // A timestamp-based id is stored both here and in App.wxShareTransaction;
                // MyBroadcastReceiver shows its toast only when the two still match.
                wxShareId = "WX" + System.currentTimeMillis()
                App.wxShareTransaction = wxShareId
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 10. Tab 触摸事件
    // ══════════════════════════════════════════════════════════════════════════

    private fun onTabTouch(v: View, event: MotionEvent): Boolean {
        // Slide-back is turned off on a finger down on the tab bar. A lift or any other action,
        // including a move, turns it back on. The listener returns false, so the tabs still get
        // the touch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> setSlideBackEnabled(false)
            MotionEvent.ACTION_UP   -> { v.performClick(); setSlideBackEnabled(true) }
            else -> setSlideBackEnabled(true)
        }
        return false
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 11. 分享广播注册
    // ══════════════════════════════════════════════════════════════════════════

    private fun registerShareReceiver() {
        // Only the single share-success action is listened for, and only through local broadcasts
        // inside the app.
        val filter = IntentFilter().apply {
            addAction("com.tencent.wxop.share.success")
        }
        receiver = MyBroadcastReceiver()
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 12. 统计上报
    // ══════════════════════════════════════════════════════════════════════════

    private fun trackClick(tag: String) {
        // Every click event uses the same category and page label in both modes; only the tag
        // changes.
        GaTracker.trackPageEvent("dm-sp-click", tag, "sptopicdetail")
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 13. 专题数据加载
    // ══════════════════════════════════════════════════════════════════════════

    private fun reloadSubject() {
        // The single entry point for the first load, pull-to-refresh and retry.
        loadSubject()
    }

    private fun loadSubject() {
        // Sends both the id and the name. The id stays -1 when the intent has no id extra.
        apiSpData.getSpSubject(subjectId, subjectName).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<SubjectDetail>() {
            override fun onFailure(code: Int, message: String): Boolean {
                // Ends the pull-to-refresh animation on both paths, so a failed refresh does not
                // leave it spinning.
                refreshLayout.finishRefresh(100)
                loadingBar.hideLoading()
                // A failure reports false as the second argument, while a success with null data
                // reports true.
                loadingBar.onRequestResult(0, false)
                return false
            }

            override fun onSuccess(data: SubjectDetail?) {
                refreshLayout.finishRefresh(100)
                loadingBar.hideLoading()
                if (data != null) {
                    // The mode is decided again on every load from the server's subjectType.
                    isAdMode = "ad" == data.subjectType
                    // This is the scroll offset and probe y. Example: ad mode uses 49dp; normal
                    // mode uses 97dp plus the status bar height, matching the default set in
                    // initData3.
                    hOffset = (if (isAdMode) dp2px(this@SubjectAdDetailActivity, 49) else dp2px(this@SubjectAdDetailActivity, 97) + statusBarHeight)
                    subjectDetail = data
                    // applySubjectDetail runs first because it sets subjectName, which
                    // bindSubjectDetail passes to the presenter. loadNewSubjects runs last, so
                    // subjectsAdapter is already in the list.
                    applySubjectDetail(data)
                    bindSubjectDetail(data)
                    loadNewSubjects()
                } else {
                    loadingBar.onRequestResult(0, true)
                }
            }
        }))
    }

    // 列表滚动离开顶部时的 TitleBar 样式
    private fun applyTitleBarStyle() {
        // The opaque style, the opposite of resetTitleBar: white background, visible divider,
        // subject titles, and pink icons tinted to the dark text color.
        with(mBinding) {
            if (subjectDetail != null) {
                titleText.text = subjectDetail!!.title
                titleText2.text  = subjectDetail!!.subTitle
            } else {
                titleText.text = ""
                titleText2.text = ""
            }
            titleText.setTextColor(resources.getColor(R.color.text_color_33))
            titleText2.setTextColor(resources.getColor(R.color.text_color_66))
            titleImageBtnBack.setImageResource(R.drawable.title_icon_back_pink_2)
            titleImageBtnMore.setImageResource(R.drawable.title_icon_share_pink_2)
            titleImageBtnBack.drawable.let { it.tintDrawable(resources.getColor(R.color.text_color_33)) }
            titleImageBtnMore.drawable.let { it.tintDrawable(resources.getColor(R.color.text_color_33)) }
            titleViewLine.visibility = View.VISIBLE
            titleViewLine.setBackgroundColor(resources.getColor(R.color.color_gray_6))
            titleContentLayout.setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    private fun applySubjectDetail(subjectDetail: SubjectDetail) {
        // The server title replaces the name taken from the intent.
        subjectName = subjectDetail.title
        with(mBinding) {
            if (isAdMode) {
                txtTitle.text = subjectDetail.title
                txtTitle2.text = subjectDetail.subTitle
                layoutTitleAd.visibility = View.VISIBLE
                titleContentLayout.visibility = View.GONE
                // In ad mode the tab bar is placed below the ad title bar. The cast assumes sticky
                // sits in a RelativeLayout.
                val lp = sticky.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.BELOW, R.id.layoutTitleAd)
                sticky.layoutParams = lp
            } else {
                layoutTitleAd.visibility = View.GONE
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 生命周期
    // ══════════════════════════════════════════════════════════════════════════

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mBinding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // Normal-mode defaults, used until the first response picks the real mode.
        hOffset = dp2px(this, 97) + statusBarHeight
        top = dp2px(this, 20)
        // Paired with the unregister in onDestroy.
        registerShareReceiver()
        val binding = mBinding

        // 状态栏适配
        if (isTranslucentStatusSupported(activityContext)) {
            // With a translucent status bar, both title bars grow by the status bar height and are
            // padded by it, so their content stays below the status bar.
            binding.layoutTitleAd.apply {
                layoutParams.height = statusBarHeight +
                    resources.getDimensionPixelSize(R.dimen.title_bar_height)
                setPadding(0, statusBarHeight, 0, 0)
            }
            binding.titleContentLayout.apply {
                layoutParams.height = statusBarHeight +
                    resources.getDimensionPixelSize(R.dimen.title_bar_height)
                setPadding(0, statusBarHeight, 0, 0)
            }
            setStatusBarLightMode(true)
        }

        // 返回/分享点击
        binding.imgBtnBack.click { finish() }
        binding.titleImageBtnBack.click { finish() }
        // The share icon in both title bars opens the same menu.
        binding.imgBtnShare.click { onShareClick(it) }
        binding.titleImageBtnMore.visibility = View.VISIBLE
        binding.titleImageBtnMore.click { onShareClick(it) }

        // 初始化 TitleBar
        resetTitleBar()

        // Sticky tab
        val stickyView = binding.layoutMagic.root
        stickyView.setOnTouchListener(onTouchListener)
        // Hidden until binding or scrolling finds a reason to show it.
        stickyView.visibility = View.GONE
        sticky = stickyView

        // Tab 指示器
        initTabIndicator(binding.layoutMagic.spIndicator)

        // 刷新
        val smartRefreshLayout = binding.refreshLayout.smartRefreshLayout
        // Paging is turned off; the list is fully rebuilt by refresh only.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener { onRefresh() }
        refreshLayout = smartRefreshLayout

        // RecyclerView
        val layoutManager = VirtualLayoutManager(activityContext)
        delegateAdapter = DmDelegateAdapter(layoutManager, false, binding.javaClass.simpleName)
        val list = binding.refreshLayout.recyclerView
        list.layoutManager = layoutManager
        list.adapter = delegateAdapter
        // Lets a hand scroll clear isScrollMannul before the scroll callbacks arrive.
        list.setOnTouchListener { v, event -> onRecyclerTouch(v, event) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                if (!isAdMode) {
                    val lm = rv.layoutManager as LinearLayoutManager
                    val firstVisible = lm.findFirstVisibleItemPosition()
                    // Normal mode only. Once the first row's top is above the window (y below 0)
                    // the opaque style applies; while it sits at or below the top, the transparent
                    // one does. Example: y of -10 gives the opaque style. An empty list (position
                    // -1) resets.
                    if (firstVisible == 0) {
                        val firstView = rv.layoutManager!!.findViewByPosition(firstVisible)
                        val loc = IntArray(2)
                        firstView?.getLocationInWindow(loc)
                        if (loc[1] < 0) {
                            applyTitleBarStyle()
                        } else {
                            resetTitleBar()
                        }
                    } else if (firstVisible > 0) {
                        applyTitleBarStyle()
                    } else {
                        resetTitleBar()
                    }
                }
                // Skipped while a tab-click scroll is running, so the tab the user picked is not
                // overridden by rows passing under the probe point.
                if (!isScrollMannul) {
                    // Finds the row under the probe point at x = 20dp and y = hOffset, just below
                    // the title bar.
                    val child = recyclerView.findChildViewUnder(
                        top.toFloat(),
                        hOffset.toFloat()
                    )
                    if (child != null) {
                        val position = recyclerView.layoutManager!!.getPosition(child)
                        // The header rows are recounted from the lists: one for banners, plus one
                        // for ads or else the gap row.
                        val bannerCount = if (bannerList.size > 0) 1 else 0
                        val adCount = if (adList.size > 0) 1 else (if (delegateAdapters.contains(gapAdapter)) 1 else 0)
                        val headerCount = bannerCount + adCount

                        // Normal mode subtracts one more for the top block. Example: ad mode with
                        // banners and ads, a child at position 5 gives items index 3.
                        val effectivePos = position - (if (isAdMode) 0 else 1) - headerCount
                        if (effectivePos >= 0 && effectivePos < items.size) {
                            // A node without SubjectInfo (the single-group case) gives -1 and
                            // hides the tab bar.
                            val idx = indexOfSubject(items[effectivePos].getSubjectInfo())
                            if (idx >= 0) {
                                sticky.visibility = View.VISIBLE
                                // Selects the tab only; the list is not scrolled again.
                                tabHelper.handlePageSelected(idx)
                            } else {
                                sticky.visibility = View.GONE
                            }
                        } else {
                            // Header, tag and related-subject rows fall outside items and hide the
                            // tab bar.
                            sticky.visibility = View.GONE
                        }
                    }
                }
            }
        })
        // The presenter watches this list for impressions.
        presenter.attachRecyclerView(list)
        recyclerView = list

        // Must run after recyclerView is assigned, because initBanner passes it to
        // BannerAdapterView.
        initLazyItem()

        // 加载状态视图
        val bar = binding.customLoadingBar
        bar.setEmptyButtonVisibility(View.GONE)
        bar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        bar.setEmptyTextViewText(bar.resources.getString(R.string.no_data_tip_subject_history))
        bar.setRetryButtonListener { retryLoadingBar() }
        // The spinner shows until loadSubject hides it.
        bar.showLoading()
        loadingBar = bar
    }

    /**
     * Creates every lateinit adapter that bindSubjectDetail uses, so this must run before the
     * first response is bound.
     */
    private fun initLazyItem() {
        initBanner()
        initTrendGiftAdapter()
        initGapAdapter()
        initTopAdapter()
        initProductAdapter()
        initTagAdapter()
        initSubjectsAdapter()
    }

    // ══════════════════════════════════════════════════════════════════════════
    // Adapter 初始化
    // ══════════════════════════════════════════════════════════════════════════

    private fun initBanner() {
        // Only a PromoItem with a non-null scheme is routed. The Bundle passes the page, the
        // banner source, its zero-based position and its title to the target.
        bannerView = BannerAdapterView(activityContext, recyclerView)
        bannerView.setOnItemClickListener { position: Int, data: Any? ->
            if (data is PromoItem && data.scheme != null) {
                trackClick("click-dm-adtopicdetail-banner")
                val bundle = Bundle()
                bundle.putString("rip", "spadtopicdetail")
                bundle.putString("rip_value", "banner")
                bundle.putString("rip_position", position.toString())
                bundle.putString("click_page", "spadtopicdetail-banner")
                bundle.putString("title", data.title)
                DeepLinkRouter.routeRequestWithBundle(
                    activityContext,
                    data.scheme,
                    bundle
                )
            }
        }
    }

    // 分组 tab 上方的占位间隔
    private fun initGapAdapter() {
        // A single full-width row, 30dp tall, made from its own inflated view.
        val mItemGap = ItemSubjectGapBinding.inflate(LayoutInflater.from(activityContext))
        val layoutParams = VirtualLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp2px(this, 30)
        )
        val gap = SingleViewSubAdapter(activityContext, LinearLayoutHelper(), layoutParams, 1)
        gap.setContentView(mItemGap.root)
        gapAdapter = gap
    }

    // Top 区域：专题描述
    private fun initTopAdapter() {
        topAdapter = SubjectDetailTopAdapter(this)
    }

    // 商品列表
    private fun initProductAdapter() {
        // Two equal columns with white background, side margins, and gaps between rows and
        // columns.
        val gridHelper = com.alibaba.android.vlayout.layout.GridLayoutHelper(2)
        gridHelper.setBgColor(resources.getColor(R.color.white))
        gridHelper.setWeights(floatArrayOf(50f, 50f))
        gridHelper.setMarginLeft(dp2px(this, 10))
        gridHelper.setMarginRight(dp2px(this, 10))
        gridHelper.setMarginTop(dp2px(this, 20))
        gridHelper.setMarginBottom(dp2px(this, 15))
        gridHelper.setHGap(dp2px(this, 8))
        gridHelper.setVGap(dp2px(this, 15))
        gridHelper.setSpanSizeLookup(object : com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The global position is made relative to this block by subtracting startPosition.
                // View type 32 takes one column, so products sit two per row; every other type
                // spans the full row.
                val type = productAdapter.getItemViewType(position - startPosition)
                return if (type == 32) 1 else gridHelper.spanCount
            }
        })
        val spProdItemAdapter = SingleProductSubjectsAdapter(this, gridHelper)
        spProdItemAdapter.setOnItemClickListener { position, data ->
            if (data is SpDetail) {
                trackClick(if (isAdMode) "click-dm-adtopicdetail-spdetail" else "click-dm-topicdetail-spdetail")
                // The position sent on is one-based among products, taken from getProductPosition
                // plus one.
                val realPos = productAdapter.getProductPosition(position) + 1
                val bd = Bundle()
                bd.putString("rip", if (isAdMode) "spadtopicdetail" else "sp_subject")
                // Ad mode sends a fixed value here, while normal mode sends the subject name.
                bd.putString("rip_value", if (isAdMode) "spflow" else subjectName)
                bd.putString("fromPage", if (isAdMode) "" else "sp_subject")
                bd.putString("rip_position", realPos.toString())
                DeepLinkRouter.openSingleProductDetail(activityContext, data.spId, bd)
            }
        }
        this.productAdapter = spProdItemAdapter
    }

    // Tag 标签
    private fun initTagAdapter() {
        val adapter = SubjectDetailTagAdapter(this)
        adapter.setOnItemTagClickListener { pos: Int, data: Any ->
            trackClick(if (isAdMode) "click-dm-adtopicdetail-hashtag" else "click-dm-topicdetail-hashtag")
            val params = Bundle()
            if (isAdMode) {
                params.putString("rip", "dm-sp-adtopicdetail")
            } else {
                params.putString("rip", "dm-sp-topicdetail")
            }
            // Each tag's scheme is routed with a rip value chosen by mode.
            DeepLinkRouter.routeRequestWithBundle(activityContext, (data as SubjectTag).scheme, params)
        }
        tagAdapter = adapter
    }

    // 相关专题
    private fun initSubjectsAdapter() {
        subjectsAdapter = SubjectDetailNewAdapter(this, com.alibaba.android.vlayout.layout.LinearLayoutHelper())
    }

    // 趋势 + 赠礼（AD 模式）
    private fun initTrendGiftAdapter() {
        trendGiftAdapter = SubjectDetailAdTrendGiftAdapter(activityContext)
        // Starts empty until an ad-mode load supplies ads.
        trendGiftAdapter.setData(ArrayList())
    }

    private fun initTabIndicator(magicIndicator: MagicIndicator) {
        // Attaching the helper to the indicator lets handlePageSelected move the highlight from
        // both tab clicks and the scroll listener.
        tabHelper = FragmentContainerHelper().apply {
            attachMagicIndicator(magicIndicator)
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.25f)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows subjectInfos, so it is zero when the subject has only one
                // group.
                return subjectInfos.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.setText(subjectInfos[index].getTitle())
                colorTransitionPagerTitleView.setNormalColor(resources.getColor(R.color.color_333333))
                colorTransitionPagerTitleView.setSelectedColor(resources.getColor(R.color.dm_main))
                colorTransitionPagerTitleView.setTextSize(14f)
                // Each title captures its own index for onTabClick.
                colorTransitionPagerTitleView.setOnClickListener {
                    onTabClick(index)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): LinePagerIndicator {
                val lp = LinePagerIndicator(context)
                lp.setMode(1)
                // The indicator line is 2dp thick, in the main color.
                lp.setLineHeight(viewDp2px(lp, 2).toFloat())
                lp.setColors(lp.resources.getColor(R.color.dm_main))
                return lp
            }
        })
        magicIndicator.setNavigator(commonNavigator)
        // The same listener as the sticky root, so touches here also toggle slide-back.
        magicIndicator.setOnTouchListener(onTouchListener)
    }

    private fun onTabClick(index: Int) {
        // The tab is highlighted first. Setting the flag then keeps the scroll listener from
        // re-selecting tabs while the list scrolls to the group.
        tabHelper.handlePageSelected(index)
        isScrollMannul = true
        if (index < subjectInfos.size) {
            val targetIdx = indexOfSubjectItem(subjectInfos[index])
            if (targetIdx >= 0) {
                val offset = (if (bannerList.size > 0) 1 else 0) + (if (adList.size > 0) 1 else (if (delegateAdapters.contains(gapAdapter)) 1 else 0))
                // Turns an index in items into an adapter position by adding the rows placed
                // before productAdapter. That is one for topAdapter in normal mode, plus one each
                // for a non-empty banner and for either the ad block or the gap. Example: normal mode, targetIdx 4 gives 5;
                // ad mode with banners and ads, targetIdx 0 gives 2.
                val realIdx = targetIdx + (if (!isAdMode) 1 else 0) + offset
                // Scrolls so the group's header row stops hOffset below the top, right where the
                // scroll listener's probe point reads.
                RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, realIdx, hOffset)
            }
        }
        trackClick(if (isAdMode) "click-dm-adtopicdetail-floatbar" else "click-dm-topicdetail-floatbar")
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 生命周期覆写
    // ══════════════════════════════════════════════════════════════════════════

    override fun loadData4() {
        // Both extras are optional. Without them the id stays -1 and the name stays null for the
        // request.
        if (intent.hasExtra("single_product_subject_id")) {
            subjectId = intent.getIntExtra("single_product_subject_id", -1)
        }
        if (intent.hasExtra("single_product_subject_name")) {
            subjectName = intent.getStringExtra("single_product_subject_name")
        }
        reloadSubject()
    }

    override fun onDestroy() {
        // Unregistering here matches the registration made in initData3.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * The screen name depends on the mode. Before the first response, isAdMode is still false, so
     * the normal-mode name is used.
     */
    override fun onResume() {
        super.onResume()
        val params = PageTrackParams()
        params.category = "sp"
        params.channel = "dm"
        params.pageTitle = subjectName
        if (isAdMode) {
            GaTracker.trackScreen("dm-sp-adtopicdetail", params)
        } else {
            GaTracker.trackScreen("dm-sp-topicdetail", params)
        }
        // 恢复前台时同步曝光状态
        presenter.setPageVisible(true)
    }

    override fun onPause() {
        super.onPause()
        // Tells the presenter the page is hidden; onResume turns it back on.
        presenter.setPageVisible(false)
    }

    /**
     * Shows the share-success toast when the base class reports an OK result.
     */
    override fun onResultOk() {
        ToastUtils.show("分享成功")
    }

    // ══════════════════════════════════════════════════════════════════════════
    // MyBroadcastReceiver（微信分享成功回调）
    // ══════════════════════════════════════════════════════════════════════════

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The toast shows only when the action matches and wxShareId is non-empty and still
            // equal to the global transaction. A transaction id changed by another share attempt
            // does not produce a toast here.
            if ("com.tencent.wxop.share.success" == intent.action
                && !TextUtils.isEmpty(wxShareId)
                && wxShareId == App.wxShareTransaction
            ) {
                ToastUtils.show("分享成功")
            }
        }
    }
}
