/*
 * Shows ranking categories as a horizontal tab strip kept in step with a ViewPager2 of
 * SPListFragment pages. Categories come from the SP category repository, or from the network when
 * it returns none. applyCategories rebuilds the tab list with a fixed "hot" tab first, an optional
 * trending tab second, then the loaded categories, and refreshTabs builds a new pager adapter and
 * selects the tab whose path matches the categoryId argument. currentTabIndex is shared by three
 * paths: tab clicks move the pager, page changes scroll the strip and move the highlight, and
 * refreshTabs resets it.
 */
package com.draleren.expressnews.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import callback.RequestCallback
import com.belvonor.android.databinding.FragmentRankSpBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.HCenterLinearLayoutManager
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.singleproduct.SPCategoryRepository
import com.draleren.expressnews.singleproduct.SPListFragment
import com.renvatec.api.sku.ApiSpDataManagerKt
import config.FeatureFlags
import feed.RankCategoryItem
import remote.WelcomeConfigResponse
import app.deal.model.Category
import listener.OnDmItemClickListener
import uk.co.com.belvonor.android.R

class RankSpFragment : BaseKtFragment() {

    /**
     * Inflated lazily with no parent; createContentView hands its root to the base fragment.
     */
    private val viewBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater, R.layout.fragment_rank_sp, null, false
        ) as FragmentRankSpBinding
    }

    /**
     * Read from the arguments; refreshTabs compares it with each tab's categoryPath to choose the
     * starting tab.
     */
    private var categoryId = ""
    private var currentTabIndex = 0

    /**
     * Rebuilt in applyCategories and handed to categoryAdapter, so both the strip and the pager
     * read from it.
     */
    private val categories = arrayListOf<RankCategoryItem>()

    private val categoryAdapter by lazy {
        RankCategoryAdapter(hostContext).apply {
            // A click only changes the pager's page, and the resulting onPageSelected updates the
            // highlight.
            onItemClickListener = OnDmItemClickListener {
                currentTabIndex = it
                viewBinding.viewPager.currentItem = currentTabIndex
            }
        }
    }

    private val tabNames = arrayListOf<String>()

    private val layoutManager by lazy {
        HCenterLinearLayoutManager(hostContext).apply {
            setOrientation(LinearLayoutManager.HORIZONTAL)
        }
    }

    companion object {
        fun newInstance(categoryId: String): RankSpFragment {
            return RankSpFragment().apply {
                arguments = Bundle().apply {
                    putString("key.tab.category.id", categoryId)
                }
            }
        }
    }

    private fun addHotCategory() {
        // Inserted at index 0 right after the list is cleared, so "hot" is always the first tab.
        categories.add(0, RankCategoryItem().apply {
            categoryPath = "hot"
            categoryName = "总榜"
        })
    }

    private fun addTrendingCategory() {
        // add(1) needs the hot tab to be present already, otherwise it throws
        // IndexOutOfBoundsException.
        categories.add(1, RankCategoryItem().apply {
            categoryPath = "spTrending"
            categoryName = "飙升榜"
        })
    }

    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.run {
            categoryId = getString("key.tab.category.id", "")
        }

        viewBinding.viewPager.run {
            offscreenPageLimit = 1
            // Swiping is turned off, so pages change only through tab clicks or setCurrentItem.
            isUserInputEnabled = false

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    layoutManager.smoothScrollToPosition(viewBinding.horCyCategory, RecyclerView.State(), position)

                    currentTabIndex = position
                    // Page positions line up with categories indices, because the pager adapter's
                    // count comes from tabNames, which is built from categories in the same order.
                    categoryAdapter.selectedCategoryPath = categories[currentTabIndex].categoryPath
                    categoryAdapter.notifyDataSetChanged()
                }
            })
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        viewBinding.horCyCategory.run {
            layoutManager = this@RankSpFragment.layoutManager

            addItemDecoration(SubcategoryCustomItemDecoration(hostActivity, viewDpToPxInt(4), 0))

            adapter = categoryAdapter
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        GaTracker.trackPageView("dm-sp-chart")
    }

    override fun loadData4() {
        loadCategories()
    }

    private fun loadCategories() {
        val categories = App.getInstance().getSpCategoryRepository().getCategories()
        // An empty result leads to a network fetch; otherwise the stored categories are applied
        // straight away.
        if (categories.isEmpty()) {
            fetchCategories()
        } else {
            applyCategories(categories)
        }
    }

    private fun fetchCategories() {
        ApiSpDataManagerKt().getSPCategoryList().observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<WelcomeConfigResponse?>() {
            override fun onSuccess(data: WelcomeConfigResponse?) {
                // data!! throws if the response body is null; a missing category list becomes
                // empty, leaving only the fixed tabs.
                SPCategoryRepository.saveCategories(hostContext, data!!.categories.orEmpty().toMutableList())
                applyCategories(data.categories.orEmpty())
            }

            override fun onFailure(code: Int, message: String): Boolean {
                // Failure leaves the strip and pager as they were, with no retry.
                return true
            }
        }))
    }

    private fun applyCategories(categoryList: List<Category>) {
        // With the flag on and fetched categories A and B, the tabs become hot, spTrending, A, B,
        // and each fetched category's id becomes its path.
        categories.clear()
        addHotCategory()
        if (FeatureFlags.trendingEnabled) {
            addTrendingCategory()
        }

        for (category in categoryList) {
            val tab = RankCategoryItem().apply {
                categoryPath = category.id
                categoryName = category.name
            }
            categories.add(tab)
        }

        categoryAdapter.run {
            // Takes the previously selected index, 0 on the first load, before refreshTabs may
            // move it to the tab matching categoryId.
            selectedCategoryPath = this@RankSpFragment.categories[currentTabIndex].categoryPath
            this.categories = this@RankSpFragment.categories
            notifyDataSetChanged()
        }

        refreshTabs()
    }

    private fun refreshTabs() {
        tabNames.clear()

        for (i in categories.indices) {
            val tab = categories[i]
            tabNames.add(tab.categoryName)

            // When several tabs match, the last one wins; when none match, the current index
            // stays.
            if (tab.categoryPath == categoryId) {
                currentTabIndex = i
            }
        }

        viewBinding.viewPager.run {
            // A new adapter is built on every refresh, so pages are recreated from the rebuilt
            // categories.
            adapter = object : FragmentStateAdapter(this@RankSpFragment) {
                override fun getItemCount(): Int {
                    return tabNames.size
                }

                override fun createFragment(position: Int): Fragment {
                    val tab = categories[position]
                    val path = tab.categoryPath
                    val title = tab.categoryName
                    return SPListFragment.newInstance(
                        path,
                        title,
                        5, true
                    ).apply {
                        setTrackPage("chart_home|sp")
                        setTrackTitle(title)
                        setTrackSource("chart_home|sp")
                    }
                }
            }

            // false jumps to the chosen tab without a smooth-scroll animation.
            setCurrentItem(currentTabIndex, false)
        }
    }
}
