/*
 * Shows ranked product lists in a pager with one tab per category. loadData4 builds the category
 * list, with fixed ranking tabs first and cached repository categories after them. setupContent
 * then builds the pager, then the tab strip, then jumps to the category named by the launching
 * intent. Both adapters read the shared categories and tabTitles lists, and the page callback
 * writes the chosen category back into categoryId and selectedIndex. A share icon in the title bar
 * opens a share menu whose link depends on the device's country checks.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.ActivitySpHotListBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.ShareMenu
import com.mb.library.utils.DeviceUtils
import com.mb.library.utils.bindPager
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.hasNavigationBar
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import app.deal.model.Category
import sharemenu.ShareMenuListener
import storage.FileStore
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import share.ShareBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import uk.co.com.belvonor.android.R

class SPHotListActivity : BaseKtActivity() {
    /**
     * Inflated lazily on first access; every later access, including the pager and indicator
     * setup, reuses the same binding.
     */
    private val binding: ActivitySpHotListBinding by lazy(ActivityBindingInflater<ActivitySpHotListBinding>(this, R.layout.activity_sp_hot_list))
    private var tabTitles: ArrayList<String> = ArrayList()
    /**
     * Comes from the intent extra and is updated on each page selection; selectCurrentCategory
     * matches it against category ids.
     */
    private var categoryId: String? = null
    /**
     * Keeps its old value when no category matches categoryId, so on first load the pager falls
     * back to the first tab.
     */
    private var selectedIndex:Int = 0
    private var categories: ArrayList<Category> = ArrayList()
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
    private val shareInfo: ShareBean by lazy {
        ShareBean().apply {
            title = "Shopwise . 抢好货排行榜"
            username = "晒货小助手"
            // The country checks run in order and the first match picks the link; any other device
            // gets the default link.
            wapUrl = when {
                DeviceUtils.isCanada(activityContext) -> {
                    "https://m.shop-ca.example/product/hot-all"
                }
                DeviceUtils.isUk(activityContext) -> {
                    "https://m.shop-uk.example/product/hot-all"
                }
                DeviceUtils.isAustralia(activityContext) -> {
                    "https://m.shop-au.example/product/hot-all"
                }
                DeviceUtils.isFrance(activityContext) -> {
                    "https://m.shop-fr.example/product/hot-all"
                }
                DeviceUtils.isGermany(activityContext) -> {
                    "https://m.shop-de.example/product/hot-all"
                }
                else -> {
                    "https://m.shop.example/product/hot-all"
                }
            }
            sharePlatform = ShareBean.ShareParamsPlatform()
            utmParams = ShareBean.ShareRefer().also {
                it.type = "hotsp"
            }
        }
    }
    /**
     * Built on the first tap of the share icon and reused afterwards, carrying the lazily built
     * shareInfo.
     */
    private val tabNavigator: ShareMenu by lazy {
        ShareMenu(activityContext).apply {
            setOnItemListener(
                ShareMenuListener(
                    shareInfo,
                    this@SPHotListActivity,
                    this,
                    activityContext,
                    null,
                    activityResultLauncher
                )
            )
        }
    }
    override fun initData3(savedInstanceState: Bundle?) {
        // Without the extra, categoryId stays null and selection falls back to selectedIndex.
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId")
        }
        setStatusBarLightMode(true)
        binding.apply {
            titleBarLayout.ivRight.setOnThrottleClickListener {
                GaTracker.instance.trackPageEvent("dm-sp-click", "click-dm-hotsp-share", "hotsp")
                tabNavigator.showDefaultShareMenu(this.root, hasNavigationBar(this@SPHotListActivity))
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }
                override fun onPageSelected(position: Int) {
                    // Ignores callbacks for positions outside the category list, such as those
                    // that arrive while the list is empty.
                    if (position >= categories.size || position < 0)return
                    // Passes true only for the first page.
                    setSlideBackEdgeOnly(position == 0)
                    // Recording the id keeps categoryId on the visible tab, so a later
                    // selectCurrentCategory returns to it.
                    categoryId = categories[position].id
                    GaTracker.instance.trackPageEvent("dm-sp-click", "click-dm-hotsp-category", "hotsp")
                    selectedIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })

        }

    }
    override fun onResume() {
        super.onResume()
        GaTracker.instance.trackPageView("dm-sp-hot")
    }
    override fun loadData4() {
        // Clearing first keeps a repeated load from appending duplicate tabs.
        categories.clear()
        categories.add(createHotCategory())
        // With the extra rank tabs, the fixed order is hot, trending and guess-like at indices 0
        // to 2, and repository categories start at 3; without them they start at 1.
        if(DeviceUtils.hasExtraRankTabs(this)) {
            categories.add(createTrendingCategory())
            categories.add(createGuessLikeCategory())
        }
        // Rereads the cached category file on this call, so the tabs reflect whatever
        // saveCategories last wrote.
        categories.addAll(App.getInstance().getSpCategoryRepository().getCategories())
        FileStore.ensureDir(FileStore.SP_DIR)
        setupContent()

    }

    private fun setupContent() {
        // The order matters: setupPager fills tabTitles, which the indicator adapter's count and
        // titles read, and the selection step needs both the pager adapter and the navigator in
        // place.
        setupPager()
        setupIndicator()
        selectCurrentCategory()
    }
    private fun setupIndicator(){
        val commonNavigator = CommonNavigator(activityContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count follows tabTitles, which setupPager filled one to one from categories.
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): LinePagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.apply {
                    mode = 1
                    lineHeight = viewDpToPx(2.5f).toFloat()
                    setColors(resources.getColor(R.color.color_ff4560))
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): ColorTransitionPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.apply {
                    normalColor = resources.getColor(R.color.color_565656)
                    selectedColor = resources.getColor(R.color.color_ff4560)
                    textSize = 16f
                    text = tabTitles[index]
                    // Tapping a title moves the pager; the page callback then records the category
                    // and the index.
                    setOnClickListener {
                        GaTracker.instance.trackPageEvent("dm-sp-click", "click-dm-categoryhotsp-floatbar", "spcategoryhot")
                        binding.viewPager.currentItem = index
                    }
                    setPadding(
                        viewDpToPx(12.5f),
                        0,
                        viewDpToPx(12.5f),
                        0
                    )
                }
                return colorTransitionPagerTitleView
            }

        }
        binding.magicIndicator.navigator = commonNavigator
        bindPager(binding.magicIndicator, binding.viewPager)
        // Keeps one page on each side of the current page created alongside it.
        binding.viewPager.offscreenPageLimit = 1
    }

    private fun createGuessLikeCategory():Category{
        return Category().apply {
            id = "GuessLike"
            name = "猜你喜欢"
        }
    }

    private fun createHotCategory():Category{
        return Category().apply {
            id = "hot"
            name = "Top榜"
        }
    }

    private fun createTrendingCategory():Category{
        return Category().apply {
            id = "spTrending"
            name = "飙升榜"
        }
    }
    private fun setupPager() {
        tabTitles.clear()
        categories.forEach {
            tabTitles.add(it.name)
        }
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Each page gets a fragment keyed by its category's id and name, and positions map
            // straight into categories.
            override fun createFragment(position: Int): Fragment {
                val category = categories[position]
                return SPListFragment.newInstance(category.id,category.name,0,true)
            }

            // Counts tabTitles rather than categories; both have the same size after the loop
            // above.
            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }
    }

    private fun selectCurrentCategory() {
        // A linear search for the first category whose id equals categoryId; for example, with the
        // extra rank tabs, an id of spTrending gives index 1.
        val count = categories.size
        for (i in 0 until count) {
            if (categories[i].id == categoryId) {
                selectedIndex = i
                break
            }
        }
        // Moves both the pager and the tab strip to the found index.
        binding.viewPager.currentItem = selectedIndex
        binding.magicIndicator.onPageSelected(selectedIndex)
    }
}
