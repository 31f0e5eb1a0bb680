/*
 * Builds the deal-ranking screen: a horizontal category strip above a ViewPager2 that holds one
 * RankDealListFragment per category, with the two kept in step in both directions. A tap on the
 * strip moves the pager through the adapter's click listener. When a page is selected,
 * onPageSelected scrolls the strip and moves its highlight. loadData4 fills rankCategories through
 * loadCategories before setupPager runs, because setupPager reads that list to build the tabs and
 * to pick the starting page from the categoryId argument.
 */
package com.draleren.expressnews.rank

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.FragmentRankHomeBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.HCenterLinearLayoutManager
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.renvatec.model.category.DealCategory
import feed.RankCategoryItem
import config.FeatureFlags
import listener.OnDmItemClickListener
import uk.co.com.belvonor.android.R

class RankDealFragment  : BaseKtFragment(){
    companion object {
        /**
         * createInstance stores the id under this key, initData3 copies it into categoryId, and
         * setupPager opens on the tab whose categoryPath equals it.
         */
        private const val EXTRA_KEY_TAB_CATEGORY_ID = "key.tab.category.id"

        fun createInstance(categoryId: String): RankDealFragment {
            val fragment = RankDealFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_KEY_TAB_CATEGORY_ID, categoryId)
            }
            return fragment
        }
    }

    /**
     * Inflated on the first access of binding, whether that is createContentView or initData3. The
     * parent is null, so the layout's root is created without parent layout params.
     */
    private val bindingDelegate = lazy(BindingInflater(this, R.layout.fragment_rank_home))

    private val binding get() = bindingDelegate.value as FragmentRankHomeBinding

    private val rankCategories = ArrayList<RankCategoryItem>()

    private var categoryId: String? = null
    private var currentTabIndex: Int = 0

    private val layoutManagerDelegate = lazy {
        HCenterLinearLayoutManager(this.hostContext).apply {
            orientation = RecyclerView.HORIZONTAL
        }
    }

    private val layoutManager: HCenterLinearLayoutManager by layoutManagerDelegate

    /**
     * A strip tap records the tab and moves the pager; the page callback then brings the strip
     * back in step.
     */
    private val categoryAdapterDelegate: Lazy<RankCategoryAdapter> = lazy {
        RankCategoryAdapter(this.hostContext).apply {
            onItemClickListener = OnDmItemClickListener { position ->
                currentTabIndex = position
                binding.viewPager.setCurrentItem(currentTabIndex)
            }
        }
    }

    private val categoryAdapter: RankCategoryAdapter by categoryAdapterDelegate

    /**
     * Acts as the initializer function for lazy and inflates through the fragment's own
     * LayoutInflater.
     */
    private class BindingInflater(private val fragment: Fragment, @LayoutRes private val resId: Int) :
        () -> ViewDataBinding {
        override fun invoke(): ViewDataBinding {
            return DataBindingUtil.inflate(fragment.layoutInflater, resId, null, false)
        }
    }

    override fun initData3(savedInstanceState: Bundle?) {
        (arguments?.getString(EXTRA_KEY_TAB_CATEGORY_ID, "")?.toString())?.let { id -> categoryId = id }
        binding.viewPager.apply {
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    layoutManager.smoothScrollToPosition(binding.horCyCategory, RecyclerView.State(), position)
                    currentTabIndex = position
                    // Pages and strip entries share indexes because both come from rankCategories.
                    // The isNotEmpty check stops the lookup from indexing an empty list.
                    if (rankCategories.isNotEmpty()) {
                        categoryAdapter.selectedCategoryPath = rankCategories[currentTabIndex].categoryPath
                        categoryAdapter.notifyDataSetChanged()
                    }
                }
            })
            // Swiping is disabled, so pages change only through strip taps or setCurrentItem.
            isUserInputEnabled = false
            // keep one page on each side of the current one
            offscreenPageLimit = 1
        }

        binding.horCyCategory.apply {
            layoutManager = this@RankDealFragment.layoutManager
            addItemDecoration(
                SubcategoryCustomItemDecoration(
                    hostContext,
                    viewDpToPxInt(4),
                    0
                )
            )
            adapter = categoryAdapter
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
        // equals the position. This finds the visible page and forwards the result to it alone.
        childFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
            ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        GaTracker.instance.trackScreenWithDimensions(
            "dm-deal-chart",
            AnalyticsEvent().also {
                it.type = "deal"
                it.channel = "dm"
            }
        )
    }

    override fun loadData4() {
        loadCategories()
        setupPager()
    }

    private fun loadCategories() {
        val categories: MutableList<DealCategory> = App.getInstance().getCategoryManager().getDealCategories()
        rankCategories.run {
            this.clear()
            // keep only categories that should show on top
            val filteredCategories = categories.filter { it.shouldShow(hostActivity) }
            filteredCategories.forEach { category ->
                this.add(

                    RankCategoryItem().apply {
                        this.categoryPath = category.category_id
                        this.categoryName = category.name_ch
                        // "New" is also the adapter's default selectedCategoryPath, so it is
                        // highlighted before any selection is applied.
                        if (category.category_id == "New") this.categoryName = "总榜"
                    }
                )
            }
        }
        // Trending is inserted at index 1, right after the first category, and only when the list
        // is non-empty, since add(1, …) needs at least one element. For example, [New, A, B]
        // becomes [New, dealTrending, A, B], which shifts A and B one place to the right.
        if(FeatureFlags.isTrendingEnabled && rankCategories.isNotEmpty()) {
            var item = RankCategoryItem().apply {
                categoryPath = "dealTrending"
                categoryName = "飙升榜"
            }
            rankCategories.add(1, item)
        }

        categoryAdapter.apply {
            if (rankCategories.isNotEmpty()) {
                // currentTabIndex here is the previous index (0 on first load), kept within the new
                // list. setupPager() may change it afterwards.
                currentTabIndex = currentTabIndex.coerceAtMost(rankCategories.size - 1)
                selectedCategoryPath = rankCategories[currentTabIndex].categoryPath
            }
            // The adapter holds this same ArrayList instance, so later clears and adds in
            // loadCategories change its rows too.
            this.categories = rankCategories
            notifyDataSetChanged()
        }

    }

    private fun setupPager() {
        val tabs = mutableListOf<String>()
        // Tab names are copied here. If several paths equal categoryId, the last one wins; with no
        // match, currentTabIndex keeps its clamped value. For example, categoryId "dealTrending"
        // with trending enabled gives index 1.
        rankCategories.forEachIndexed { index, categoryItem ->
            tabs.add(categoryItem.categoryName)
            if (categoryItem.categoryPath == categoryId) {
                currentTabIndex = index
            }
        }

        // Each call installs a new adapter. getItemCount reads the tabs copy, so the page count
        // matches rankCategories as it was when this call ran.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return RankDealListFragment.newInstance(
                    rankCategories[position].categoryPath,
                    rankCategories[position].categoryName,
                    "2"
                )
            }

            override fun getItemCount(): Int = tabs.size
        }

        // Jumps to the chosen tab without animation.
        binding.viewPager.setCurrentItem(currentTabIndex, false)
    }

}
