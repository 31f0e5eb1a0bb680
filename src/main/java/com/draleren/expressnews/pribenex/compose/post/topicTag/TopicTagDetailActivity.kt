/*
 * Shows a topic tag's detail screen. loadData4 fetches the topic for the numeric "tagid" extra and
 * stores it in topic, then renderTopic fills the collapsing header, follow controls and activity
 * view. renderTopic then calls setupSubcategories, which builds the single-page ViewPager2 and the
 * horizontal tab strip. Tab, sort and "current period" choices are kept in fields and pushed to
 * the TopicTagListFragment found by ViewPager2's "f"+index tag. Follow and unfollow go through
 * FavoriteHelper with this activity as ResponseCallback, while an EventBus subscription made in
 * initData3 and disposed in onDestroy refreshes the "mine" total.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import app.format.NumberFormatUtils
import event.TopicCountEvent
import com.bumptech.glide.request.RequestOptions
import com.belvonor.android.databinding.ActivityTopicTagBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.app.App
import com.mb.library.ui.widget.ConfirmDialog
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.ShareMenu
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.DensityUtils
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.hasNavigationBar
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.widget.OcCreatorPopup
import com.renvatec.api.BaseBean
import dimen.DimenUtils as DimensionUtils
import favorite.FavoriteHelper
import image.ImageLoader
import image.ImageUrlUtils
import callback.ResponseCallback
import com.renvatec.model.guide.PostDraft
import sharemenu.ShareMenuListener
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import bus.EventBus
import config.FeatureFlags
import uk.co.com.belvonor.android.R
import tag.TagItem
import callback.RequestCallback
import callback.ShareChannelListener
import com.renvatec.model.pribenex.TopicInfo as TopicDetail
import share.ShareBean
import effect.ColorOverlayTransform as ColorOverlay
import com.bumptech.glide.load.MultiTransformation as TransformGroup

/**
 * Acts as its own ResponseCallback, so FavoriteHelper results come back into onRequestSuccess and
 * are told apart only by the string tag passed with each request.
 */
class TopicTagDetailActivity : BaseKtActivity(), ResponseCallback {
    /**
     * Holds "new" or "hot"; it is set by the sortGuide listener and read both when the list
     * fragment is created and when setSort is pushed to an existing one.
     */
    private var sortOrder: String = "new"
    private lateinit var binding: ActivityTopicTagBinding
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var disposable: Disposable
    /**
     * Null means the current tab is not of type "mine", so the switch does not apply; otherwise it
     * mirrors the switch and is handed to the list fragment.
     */
    private var onlySeeCurrentPeriod: Boolean? = null
    private var selectedTab: TagItem? = null
    /**
     * Remembers the switch value while a non-"mine" tab is selected, so coming back to the "mine"
     * tab restores it instead of re-reading the tab item.
     */
    private var savedOnlySee: Boolean? = null

    /**
     * Stays 0 when the intent has no "tagid" extra; a non-numeric extra makes toInt throw in
     * initData3.
     */
    private var tagId = 0
    private var topic: TopicDetail? = null
    /**
     * Index of the highlighted tab in topic.tabList; the tab click listener compares it against
     * the tapped position to detect a second tap.
     */
    private var selectedTabIndex = 0
    /**
     * The share menu and its parameters are built on the first share and then reused, so later
     * shares keep the values taken from the topic at that first time.
     */
    private var shareDialog: ShareMenu? = null
    private var shareParams: ShareBean? = null

    /**
     * Last app bar offset seen by updateHeaderAlpha, used to skip repeated callbacks with an
     * unchanged offset.
     */
    private var scrollOffset: Int = 0

    private var analyticsTracker: EventLogger? = null

    private fun showFollowTipDialog() {
        // The dialog only informs; both callbacks are empty, so either button just closes it.
        val dialog = object : ConfirmDialog(this, "one") {
            override fun onConfirm() {
            }

            override fun onCancel() {
            }
        }
        dialog.setLayoutType(8)
        dialog.setMessage("当您关注的话题产生优质内容时，可以在晒晒圈的关注\u2eda看到。")
        dialog.setPositiveText(getString(R.string.i_know))
        dialog.show()
    }

    private fun showUnfollowDialog() {
        // Confirming starts removeFavorite with tag "TAG_DEL_FAVORITE"; isFollow is only flipped
        // later, when onRequestSuccess receives a success code for that tag.
        val dialog = object : ConfirmDialog(this) {
            override fun onConfirm() {
                topic?.let {
                    FavoriteHelper(this@TopicTagDetailActivity).removeFavorite(it.id, "topic", this@TopicTagDetailActivity, "TAG_DEL_FAVORITE")
                    setMessage(if (AppPrefs.isChinaNewsEnabled()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
                }
            }

            override fun onCancel() {
            }
        }
        // The message is set only once a topic is loaded; the title and button texts follow the
        // same Chinese-or-English switch from AppPrefs.
        topic?.let {
            dialog.setMessage(if (AppPrefs.isChinaNewsEnabled()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
        }
        dialog.setTitle(resources.getString(
            if (AppPrefs.isChinaNewsEnabled()) R.string.belvonor_dialog_title
            else R.string.belvonor_dialog_title_en
        ))
        dialog.setPositiveText(if (AppPrefs.isChinaNewsEnabled()) "确定" else "Unfollow")
        dialog.setNegativeText(if (AppPrefs.isChinaNewsEnabled()) "取消" else "Cancel")
        dialog.show()
    }

    /**
     * Requires a non-null topic because of the !! calls. Each caller here checks for null first:
     * renderTopic runs inside topic?.let, and the favorite handlers return early.
     */
    private fun refreshFollowState() {
        // Keeps the header button and the collapsed-bar btnFollow in step, so both show the same
        // isFollow value.
        binding.headerBinding.followButton.text = if (topic!!.isFollow) "已关注" else "+ 关注"
        binding.btnFollow.updateState(true, false, topic!!.isFollow, false)
    }

    /**
     * Shows the period switch and the total line only for a tab whose type is "mine". Trace: on
     * "mine" with the switch on, then selecting another tab gives savedOnlySee=true and
     * onlySeeCurrentPeriod=null. Going back to "mine" takes the savedOnlySee branch, shows the
     * switch with its last checked state and sets onlySeeCurrentPeriod back to true.
     */
    private fun updateMineTabVisibility(item: TagItem) {
        selectedTab = item
        if (item.type != "mine") {
            binding.showCurrentText.visibility = View.GONE
            binding.showCurrent.visibility = View.GONE
            binding.totalInfo.visibility = View.GONE
            // The value is saved only when non-null, so several non-"mine" tabs in a row do not
            // wipe the remembered value.
            if (onlySeeCurrentPeriod != null) savedOnlySee = onlySeeCurrentPeriod
            onlySeeCurrentPeriod = null
        } else {
            if (savedOnlySee != null) {
                binding.showCurrentText.visibility = View.VISIBLE
                binding.showCurrent.visibility = View.VISIBLE
            } else {
                // On the first visit to a "mine" tab the switch is seeded from the tab item; a
                // null there keeps the switch hidden and leaves onlySeeCurrentPeriod null.
                savedOnlySee = item.onlySeeCurrentPeriod
                if (savedOnlySee == null) {
                    binding.showCurrentText.visibility = View.GONE
                    binding.showCurrent.visibility = View.GONE
                } else {
                    binding.showCurrentText.visibility = View.VISIBLE
                    binding.showCurrent.visibility = View.VISIBLE
                    binding.showCurrent.isChecked = savedOnlySee!!
                }
            }
            binding.totalInfo.visibility = View.VISIBLE
            // Starts from the tab item's contentNum; a TopicCountEvent from a "mine" source later
            // replaces the number.
            binding.totalInfo.text = getString(R.string.topic_mine_total, item.contentNum)
            onlySeeCurrentPeriod = savedOnlySee
        }
    }

    /**
     * The ViewPager2 adapter is installed before the tab strip is built, so a list page exists
     * even when tabList is null or empty and the strip stays hidden.
     */
    private fun setupSubcategories() {
        setupViewPager()
        topic?.let {
            binding.subcategoriesBinding.apply {
            if (it.tabList.isNullOrEmpty()) {
                categoryDivider.visibility = View.GONE
                categoryList.visibility = View.GONE
            } else {
                categoryDivider.visibility = View.VISIBLE
                val recycler = categoryList
                recycler.visibility = View.VISIBLE
                recycler.layoutManager = LinearLayoutManager(this@TopicTagDetailActivity, RecyclerView.HORIZONTAL, false)
                recycler.addItemDecoration(SubcategoryCustomItemDecoration(this@TopicTagDetailActivity))
                val categories = it.tabList
                val adapter =
                    PribeNexTagCategoryAdapter(this@TopicTagDetailActivity, categories)
                // The first tab is highlighted and applied to the switch state before any click.
                // This runs on every renderTopic call because selectedTabIndex is not restored.
                adapter.setSelectedCategory(it.tabList.get(0))
                updateMineTabVisibility(it.tabList.get(0))
                // Trace: with selectedTabIndex=2, tapping 2 again yields pos 0 and scrolls the
                // strip to its start, while tapping 3 yields 3. Tapping 0 while at 0 stays at 0
                // without scrolling.
                adapter.setOnItemClickListener { clickedPosition ->
                    // Tapping the already selected tab again (other than the first) goes back to the first one
                    val pos = if (clickedPosition != selectedTabIndex || clickedPosition == 0) clickedPosition
                    else {
                        RecyclerUtils.scrollToPosition(recycler, 0)
                        0
                    }

                    val selected = it.tabList.get(pos)
                    adapter.setSelectedCategory(selected)
                    selectedTabIndex = pos

                    val layoutManager = recycler.layoutManager as LinearLayoutManager
                    // Centering measures the tapped position's view. Example: left 300, right 500,
                    // screen width 1080 gives 400-540 = -140, so the strip scrolls 140 px left. A
                    // tapped item that is not laid out returns null and nothing scrolls.
                    val view = layoutManager.findViewByPosition(clickedPosition)
                    if (view != null) {
                        val itemWidth = (view.left + view.right) / 2 - DensityUtils.getScreenWidth(this@TopicTagDetailActivity) / 2
                        recycler.scrollBy(itemWidth, 0)
                    }
                    updateMineTabVisibility(selected)
                    // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id,
                    // which here is the position. With one page this is "f0".
                    val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? TopicTagListFragment
                    fragment?.let { f ->
                        f.setOnlySeeCurrentPeriod(onlySeeCurrentPeriod, false)

                        f.setTopic(selected)
                    }
                }
                recycler.adapter = adapter
            }
        }

        }
    }

    /**
     * Does nothing until topic is set. Everything is re-bound on each call, including the tab
     * strip and view pager through setupSubcategories.
     */
    private fun renderTopic() {
        topic?.let {
            val headerBinding = binding.headerBinding
            val coverImage = headerBinding.coverImage

            // The hex literal is a Long above Int.MAX_VALUE, so toInt keeps its ARGB bits as a
            // negative Int for the overlay transform.
            val opt = TransformGroup(ColorOverlay(0xAD000000.toInt()))
            val cover = ImageUrlUtils.buildSizedUrl(it.postImageUrl, 0, 640, 1)
            ImageLoader.display(this, coverImage, R.drawable.bg_topic_title, cover, RequestOptions.bitmapTransform(opt))
            binding.titleText.text = it.name
            // The same formatted count is shown in the collapsed title bar and in the header.
            val countText = String.format("%s篇原创", NumberFormatUtils.formatCount(it.contentNum))
            binding.titleSubText.text = countText

            headerBinding.titleText.text = it.name
            // TextUtils.isEmpty is true for both null and "", so a missing description hides the
            // view.
            if (TextUtils.isEmpty(it.description)) {
                headerBinding.descriptionText.visibility = View.GONE
            } else {
                headerBinding.descriptionText.visibility = View.VISIBLE
            }
            headerBinding.descriptionText.text = it.description
            headerBinding.countText.text = countText
            headerBinding.joinText.text = String.format("%s人参与", NumberFormatUtils.formatCount(it.joinNum))
            headerBinding.viewText.text = String.format("%s浏览", NumberFormatUtils.formatCount(it.viewNum))
            refreshFollowState()
            binding.activityView.apply {
                bindData(tagId, it)
                // The grey background is used only when the topic has neither an activity nor any
                // tabs; any other combination uses the normal bar background.
                if (it.activity == null) {
                    if (it.tabList.isNullOrEmpty()) {
                        setBackgroundResource(R.drawable.bg_user_content_bar_grey)
                    } else {
                        setBackgroundResource(R.drawable.bg_user_content_bar)
                    }
                } else {
                    setBackgroundResource(R.drawable.bg_user_content_bar)
                }
            }
            setupSubcategories()
        }
    }

    /**
     * Not logged in opens LoginActivity without retrying the follow. Logged in, a followed topic
     * asks for confirmation first, while following is sent at once with tag "TAG_ADD_FAVORITE".
     */
    private fun toggleFollow() {
        if (topic == null) {
            ToastUtils.showStyledDefault("数据未初始化")
            return
        }
        if (UserSession.isLoggedIn()) {
            topic?.let {
                if (it.isFollow()) {
                    showUnfollowDialog()
                } else {
                    FavoriteHelper(this).addFavorite(it.id, "topic", this, "TAG_ADD_FAVORITE")
                }
            }
        } else
            startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * The share data is copied from topic.share and topic.referUrl only on the first call, because
     * shareParams is then non-null.
     */
    private fun showSharePanel() {
        if (topic == null) {
            ToastUtils.showStyledDefault("数据未初始化")
            return
        }
        if (shareParams == null) {
            val share = ShareBean()
            share.title = topic!!.share.title
            share.tabTitle = topic!!.share.desc
            share.username = "分享助手"
            share.wapUrl = topic!!.referUrl
            share.imgUrl = topic!!.share.imageUrl
            val sharePP = ShareBean.ShareParamsPlatform()
            sharePP.type = "topic"
            sharePP.tagName = topic!!.share.title
            share.sharePlatform = sharePP
            val refer = ShareBean.ShareRefer()
            refer.type = "topic"
            refer.typeId = topic!!.id
            share.utmParams = refer
            shareParams = share
        }

        if (shareDialog == null) {
            shareDialog = ShareMenu(this)
            val itemListener = ShareMenuListener(shareParams, this, shareDialog, this, shareCallback, activityResultLauncher)
            shareDialog!!.setOnItemListener(itemListener)
        }
        // The menu is anchored to the root view, and hasNavigationBar is passed so the menu can
        // account for the navigation bar.
        shareDialog!!.showDefaultShareMenu(binding.viewPager.rootView, hasNavigationBar(this))
    }

    /**
     * Only the listed channel names are logged, as "ugc_share" with the channel as target; an
     * empty or unknown channel sends nothing.
     */
    private val shareCallback =
        ShareChannelListener { platform: String ->
            if (!TextUtils.isEmpty(platform)) {
                when (platform) {
                    "wechatfriend",
                    "wechat",
                    "weibo",
                    "qq",
                    "qqzone",
                    "facebook",
                    "email",
                    "copylink",
                    "message",
                    "more" -> trackShare(
                        "ugc_share",
                        platform
                    )
                }
            }
        }

    /**
     * Reports 1 and true once a topic is loaded, and 0 and false otherwise, so the loading bar
     * reflects only whether topic is set.
     */
    private fun applyLoadingState() {
        loadingBar.onRequestResult(if (topic != null) 1 else 0, topic != null)
    }

    /**
     * The adapter always has one page. createFragment reads sortOrder and onlySeeCurrentPeriod at
     * the moment it runs, so the fragment starts with the values current then.
     */
    private fun setupViewPager() {
        binding.viewPager.apply {
            adapter = object : FragmentStateAdapter(this@TopicTagDetailActivity) {
                override fun getItemCount(): Int {
                    return 1
                }

                override fun createFragment(position: Int): Fragment {
                    // Example: a txtToPost height of 120 px plus dpToPx(30f) of 90 px on a 3x
                    // screen gives an offset of 210. The height is 0 if the button has not been
                    // laid out yet.
                    val offset = binding.txtToPost.height + DimensionUtils.dpToPx(30f)
                    return TopicTagListFragment.newInstance(tagId, offset, sortOrder, false, onlySeeCurrentPeriod)
                }
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // With a single page the position is always 0, so true is passed.
                    setSlideBackEdgeOnly(position == 0)
                }
            })
        }
    }

    /**
     * Called from bindListeners, so loadingBar exists before initData3 subscribes to events that
     * call loadingBar.hide.
     */
    fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            // Retry shows the spinner and re-requests the topic after a 500 ms delay.
            setRetryButtonListener {
                showLoading()
                postDelayed({
                    loadData4()
                }, 500)
            }
            showLoadingLayout()
        }
    }

    /**
     * Order matters: tagId must be parsed before loadData4 uses it, and bindListeners creates
     * loadingBar, which the subscriber below uses.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        analyticsTracker = EventLogger(this)
        val tag = intent.getStringExtra("tagid")
        if (tag != null) {
            tagId = tag.toInt()
        }
        bindListeners()
        // Events are observed on the main thread because the handler touches views. Every event
        // type reaches the handler, but only TopicCountEvent is acted on.
        disposable = EventBus.getDefault().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<Any> {
                    override fun accept(event: Any) {
                        if (event is TopicCountEvent) {
                            loadingBar.hide()
                            // The total is replaced only when the shown tab and the event source
                            // are both "mine"; other counts just hide the loading bar.
                            if (selectedTab?.type == "mine")
                                if (event.source == "mine") binding.totalInfo.text = getString(R.string.topic_mine_total, event.count)
                        }
                    }
                }, Consumer<Throwable> { error -> error.printStackTrace() })
    }

    override fun onRequestStart(tag: Any?) {

    }

    /**
     * Moves the result onto the UI thread and reuses onRequestSuccess, so both delivery paths
     * share the same tag handling.
     */
    override fun postOnMain(result: Any?, tag: Any?) {
        runOnUiThread {
            onRequestSuccess(result, tag)
        }
    }

    override fun onRequestError(error: Any?, tag: Any?) {
        applyLoadingState()
        // Forces the failed state only while no topic is loaded.
        if (topic == null) loadingBar.onRequestResult(0, false)
    }

    /**
     * Dispatches on the request tag; results that are not a BaseBean, and unknown tags, are
     * ignored.
     */
    override fun onRequestSuccess(result: Any?, tag: Any?) {

        when (tag) {
            "TAG_ADD_FAVORITE" -> {
                (result as? BaseBean)?.let {
                    if (it.result != null) {
                        if (it.result.code == 0) {
                            // return@let leaves only the let block, so nothing changes when the
                            // topic has gone.
                            if (topic == null) return@let
                            topic!!.isFollow = true
                            refreshFollowState()

                            // The cache holds ids of topics for which the tip was already shown,
                            // compared as strings of tagId.
                            val cache = TopicColumnCache
                            val ids = cache.getTopicColumnIds(this).toMutableList()

                            val tagid = tagId.toString()
                            // The tip is shown only the first time a topic is followed
                            if (!ids.contains(tagid)) {
                                showFollowTipDialog()
                                ids.add(tagid)
                                cache.saveTopicColumnIds(this, ids)
                            }
                        } else {
                            // On a non-zero code, the server's tips text is shown if present and
                            // the follow state is left unchanged.
                            if (!TextUtils.isEmpty(it.result.tips)) {
                                ToastUtils.showStyledDefault(it.result.tips)
                            }
                        }
                    }

                }

            }

            "TAG_DEL_FAVORITE" -> {
                (result as? BaseBean)?.let {
                    if (it.result != null) {
                        if (it.result.code == 0) {
                            // This plain return leaves onRequestSuccess entirely, since let is
                            // inline.
                            if (topic == null) return
                            topic!!.isFollow = false
                            refreshFollowState()
                        } else if (!TextUtils.isEmpty(it.result.tips)) {
                            ToastUtils.showStyledDefault(it.result.tips)
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * On success, topic takes whatever data arrives. A null body leaves topic null, renderTopic
     * does nothing and the loading bar shows the failed state.
     */
    override fun loadData4() {
        ApiServiceFactory.create(this, UgcKtDataManager::class.java).getTopicTagDetailEx(tagId)
            .observe(this,
                RequestCallbackWrapperForJava(null, null, object: RequestCallback<TopicDetail>() {

                    override fun onError(code: Int, message: String): Boolean {
                        // Errors only refresh the loading bar, so a topic loaded earlier stays on
                        // screen.
                        applyLoadingState()
                        return true
                    }

                    override fun onSuccess(data: TopicDetail?) {
                        topic = data
                        renderTopic()
                        applyLoadingState()
                    }
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the EventBus subscription so it no longer references this activity; it relies on
        // initData3 having set the lateinit field.
        disposable.dispose()
    }

    /**
     * A screen view is sent on every pause, labelled with the topic name once the topic is loaded.
     */
    override fun onPause() {
        super.onPause()
        val event = AnalyticsEvent()
        event.module = "ugc"
        event.platform = "dm"
        if (topic!=null) event.label = topic!!.name
        GaTracker.sendScreenView("dm-ugc-eventdetail", event)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding must be set here before initData3 and bindListeners read it.
        binding = ActivityTopicTagBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * When a status bar is present, both title bars are padded by its height, and the collapsed
     * minimum height is raised by the same amount so the pinned bar sits below it.
     */
    fun bindListeners() {
        binding.apply {
            if (hasStatusBar(this@TopicTagDetailActivity)) {
                contentTitleLayout.setPadding(0, statusBarHeight, 0, 0)
                titleBarTrans.setPadding(0, statusBarHeight, 0, 0)
                setStatusBarLightMode(true)
                collapsingToolbar.minimumHeight = (statusBarHeight + resources.getDimensionPixelSize(R.dimen.title_bar_height))
            }

            // The collapsed title bar starts fully transparent; updateHeaderAlpha fades it in
            // while the header scrolls.
            contentTitleLayout.alpha = 0f

            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                updateHeaderAlpha(verticalOffset)
            })

            headerBinding.followButton.setOnClickListener {
                toggleFollow()
            }
            btnFollow.setOnClickListener {
                toggleFollow()
            }

            btnBackTrans.setOnClickListener {
                finish()
            }

            btnBack.setOnClickListener {
                finish()

            }
            btnMoreTrans.setOnClickListener {
                showSharePanel()

            }
            btnMore.setOnClickListener {
                showSharePanel()
            }

            txtToPost.apply {
                setOnClickListener {
                    showCreateDialog()
                }
                // The post button is shown when any one of the three UGC feature flags is on.
                setVisibility(if (FeatureFlags.ugcPostEnabled || FeatureFlags.ugcArticleEnabled || FeatureFlags.ugcDisclosureEnabled) View.VISIBLE else View.GONE)
            }

            sortGuide.apply {
                // The default check matches sortOrder's initial "new" and is set before the
                // listener, so it triggers no reload.
                check(R.id.sort_new)
                setOnCheckedChangeListener { _, id ->
                    sortOrder = if (id == R.id.sort_new) "new" else "hot"
                    // "f0" is ViewPager2's tag for the only page; if the fragment is not created
                    // yet, the new sortOrder is still used by createFragment.
                    val f = supportFragmentManager.findFragmentByTag("f0") as? TopicTagListFragment
                    f?.setSort(sortOrder)
                }
            }

            // Tapping the label toggles the switch, which runs the checked listener below.
            showCurrentText.setOnClickListener {
                showCurrent.toggle()
            }
            showCurrent.setOnCheckedChangeListener { _, isChecked ->
                onlySeeCurrentPeriod = isChecked

                val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? TopicTagListFragment
                fragment?.setOnlySeeCurrentPeriod(onlySeeCurrentPeriod, true)

            }

            // Runs last, leaving the loading layout visible until loadData4 reports a result.
            setupLoadingBar()
        }
    }

    // Fades the collapsed title bar in as the header's follow button scrolls under it
    private fun updateHeaderAlpha(verticalOffset: Int) {
        // Let d = followButton.top - contentTitleLayout.bottom + verticalOffset. If d >= 0 the bar
        // stays hidden; otherwise alpha = -2d/height - 1, capped at 1. With height 100: d=-50
        // gives 0 and hides btnFollow, d=-60 gives 0.2 and shows it, and d=-150 gives 2, capped to
        // 1.
        logDebug("   ${verticalOffset}")
        // The app bar can report the same offset repeatedly, and this skips the recalculation.
        if (verticalOffset == scrollOffset) {
            return
        }
        scrollOffset = verticalOffset
        val top = binding.headerBinding.followButton.getTop()
        val height = binding.headerBinding.followButton.height
        if ((top - binding.contentTitleLayout.bottom) + verticalOffset >= 0) {
            binding.contentTitleLayout.alpha = 0f
            binding.btnFollow.visibility = View.GONE
        } else {
            var k = -2f * (top - binding.contentTitleLayout.bottom + verticalOffset) / height - 1
            if (k > 1) k = 1f
            binding.contentTitleLayout.alpha = k
            if (k < 0.2f) binding.btnFollow.visibility = View.GONE
            else binding.btnFollow.visibility = View.VISIBLE
        }
    }
    /**
     * Each choice requires login, or it opens LoginActivity. Article and post carry the topic as a
     * TagItem unless the topic is hidden, and disclosure opens without it.
     */
    private fun showCreateDialog() {
        if (topic == null) {
            ToastUtils.showStyledDefault("数据未初始化")
            return
        }
        val dialog = OcCreatorPopup(this, "moon_show_tag_page", object : OcCreatorPopup.OcCreatorActionListener {
            override fun onArticleSelected() {
                if (UserSession.isLoggedIn()) {
                    // checkRecovery runs before the editor opens; the lambda ignores its two
                    // arguments and always starts the editor.
                    UgcUtils.checkRecovery(this@TopicTagDetailActivity, "guide") { _, _ ->
                        val intent = Intent(this@TopicTagDetailActivity, EditArticleActivity::class.java)
                        topic!!.let {
                            val tagItem = TagItem()
                            if (!it.isHidden()) {
                                tagItem.setId(it.id)
                                tagItem.setTitle(it.name)
                                tagItem.setType("topic")
                                tagItem.setHasPrize(it.isHasPrize)
                                intent.putExtra("pribeNexTag", tagItem)
                            }
                        }
                        startActivity(intent)
                    }
                } else startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                // The tracking event is sent whether or not the user is logged in.
                GaTracker.trackEventAsync(
                    "UIAction",
                    resources.getString(R.string.trackEvent_action_button_press),
                    resources.getString(R.string.trackEvent_label_create_article)
                )
            }

            override fun onPribeNexSelected() {
                val draft = PostDraft()
                draft.isfrist = true
                if (UserSession.isLoggedIn()) {
                    UgcUtils.checkRecovery(this@TopicTagDetailActivity, "post") { _, _ ->
                        App.createSessionId = "create_ms" + System.currentTimeMillis()
                        topic!!.let {
                            val tagItem = TagItem()
                            if (!it.isHidden()) {
                                tagItem.setId(it.id)
                                tagItem.setTitle(it.name)
                                tagItem.setType("topic")
                                tagItem.setHasPrize(it.isHasPrize)
                                draft.iPribeNexTag = tagItem
                            }
                        }
                        // The draft carries the topic tag only when the topic is not hidden;
                        // otherwise it opens with no tag.
                        DeepLinkRouter.openNewPostWithDraft(this@TopicTagDetailActivity, draft, null, null)
                    }
                } else startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                GaTracker.trackEventAsync(
                    "UIAction",
                    resources.getString(R.string.trackEvent_action_button_press),
                    resources.getString(R.string.trackEvent_label_create_button)
                )
            }

            override fun onDisclosureSelected() {
                if (UserSession.isLoggedIn()) {
                    startActivity(Intent(this@TopicTagDetailActivity, EditDisclosureActivity::class.java))
                } else startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
            }
        })
        dialog.show(binding.viewPager.rootView, hasNavigationBar(this))
    }

    private fun trackShare(action: String, target: String) {
        // Every share is logged under the "topic" type with tagId as a string and the "detail"
        // screen, and the last two values are null.
        analyticsTracker?.logUgcEvent(action, "topic", tagId.toString(), "detail", target, null, null)
    }

    companion object

}
