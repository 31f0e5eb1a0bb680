/*
 * Shows a ranking screen: a horizontal category strip above a ViewPager2 that has one page per
 * category. initData3 reads the type and starting category from the arguments and registers the
 * page callback, and loadData4 then asks RankViewModel for the categories. Whether that request
 * succeeds or fails, setCategories fills rankCategories, builds the pager adapter and the strip
 * adapter, and jumps to the starting page. Strip taps and page selection both update currentIndex
 * and the strip's selectedCategoryPath, so the highlight follows the shown page.
 */
package com.draleren.expressnews.rank

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.FragmentRankUgcHomeBinding
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.HCenterLinearLayoutManager
import com.draleren.expressnews.kotlin.business.rank.vm.RankViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.utils.ToastUtils
import feed.RankCategoryItem
import handler.ActivityHolder
import callback.RequestCallback
import listener.OnDmItemClickListener
import uk.co.com.belvonor.android.R

@SuppressLint("ValidFragment")
class RankUgcHomeFragment : BaseKtFragment() {

    /**
     * Position in rankCategories of the shown category, first set in setCategories from categoryId
     * and then by taps and page changes.
     */
    private var currentIndex = 0
    /**
     * Id from the arguments used to pick the first page; if no category matches, currentIndex
     * keeps its prior value, which is 0 on first load.
     */
    private var categoryId = ""
    /**
     * Chooses which category list is requested, the failure toast and the click analytics; "post"
     * is the default.
     */
    private var type = "post"
    /**
     * Backs both the pager adapter and the strip; setCategories appends to it.
     */
    private val rankCategories: MutableList<RankCategoryItem> = ArrayList()

    /**
     * Inflated with no parent; its root is what createContentView returns.
     */
    private val binding: FragmentRankUgcHomeBinding by lazy {
        DataBindingUtil.inflate<FragmentRankUgcHomeBinding>(
            layoutInflater,
            R.layout.fragment_rank_ugc_home,
            null,
            false
        )
    }
    private val viewModel: RankViewModel by viewModels()
    private val recyclerView: RecyclerView by lazy {
        binding.categoryList
    }
    private val viewPager: ViewPager2 by lazy {
        binding.viewPager
    }

    private val categoryAdapter: RankCategoryAdapter by lazy {
        RankCategoryAdapter(hostActivity)
    }
    /**
     * The same instance is attached to the strip in initCategoryAdapter and used by onPageSelected
     * to scroll the strip.
     */
    private val layoutManager: HCenterLinearLayoutManager by lazy {
        HCenterLinearLayoutManager(hostActivity).apply { orientation = LinearLayoutManager.HORIZONTAL }
    }

    /**
     * Keys match newInstance; a null "type" value falls back to "post", and a missing category id
     * becomes "".
     */
    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getString("type") ?: "post"
            categoryId = it.getString("key.tab.category.id", "")
        }

        // Only the callback is registered here, because the adapter is set once the categories
        // arrive.
        initViewPager()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentStateAdapter tags its pages "f" + item id
        val fragment = childFragmentManager.findFragmentByTag("f${viewPager.currentItem}")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadData4() {
        requestCategories()
    }

    private fun initViewPager() {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs only once an adapter exists, so rankCategories[position] is backed by the list
            // that setCategories filled.
            override fun onPageSelected(position: Int) {
                layoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
                currentIndex = position
                categoryAdapter.selectedCategoryPath = rankCategories[currentIndex].categoryPath
                categoryAdapter.notifyDataSetChanged()
            }
        })
        // Swiping is off, so pages change only through setCurrentItem from strip taps or
        // setCategories.
        viewPager.isUserInputEnabled = false
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.offscreenPageLimit = 1
    }

    override fun onResume() {
        super.onResume()

        // A screen view is tracked on every resume.
        AnalyticsEvent().apply {
            contentType = "deal"
            platform = "dm"
            GaTracker.trackScreenWithDimensions("dm-deal-chart", this)
        }
    }

    companion object {
        /**
         * type may be null; initData3 turns a missing type into "post".
         */
        fun newInstance(type: String?, categoryId: String): RankUgcHomeFragment {
            return RankUgcHomeFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("key.tab.category.id", categoryId)
                }
            }
        }
    }

    private fun requestCategories() {

        // Observed with this fragment as lifecycle owner; both callbacks end in setCategories, so
        // the pager gets pages either way.
        viewModel.getRankCategoryList(type).observe(
            this,
            RequestCallbackWrapperForJava(
                ActivityHolder(hostContext),
                callback = object : RequestCallback<List<SimpleItemMode>>() {
                    override fun onSuccess(data: List<SimpleItemMode>?) {
                        // A null or empty result becomes one category with id "0", which hides the
                        // strip because size ≤ 1.
                        if (data.isNullOrEmpty()) {
                            // Fall back to a single overall category
                            setCategories(arrayListOf(SimpleItemMode("0", "总榜")))
                        } else {
                            setCategories(data)
                        }
                    }

                    override fun onFailure(code: Int, message: String): Boolean {
                        // Failure uses the same single fallback category, then shows a toast
                        // chosen by type.
                        setCategories(arrayListOf(SimpleItemMode("0", "总榜")))
                        if (type == "post") {
                            ToastUtils.showStyledDefault("获取晒货分类失败")
                        } else {
                            ToastUtils.showStyledDefault("获取文章分类失败")
                        }
                        return true
                    }

                })
        )
    }

    private fun setCategories(list: List<SimpleItemMode>) {
        // With one category or none, the strip is hidden and the flag is passed on to each page
        // fragment.
        val single = list.size <= 1
        if (single) {
            recyclerView.setGone()
        } else {
            recyclerView.setVisible()
        }

        // If several ids equal categoryId, the last one wins; for example, ids ["0","12","7"] with
        // categoryId "7" give currentIndex 2.
        list.forEachIndexed { index, category ->
            val rankCategoryItem = RankCategoryItem().apply {
                categoryPath = category.id
                categoryName = category.name
            }
            rankCategories.add(rankCategoryItem)
            if (category.id == categoryId) {
                currentIndex = index
            }
        }

        // Built on this fragment, so pages are child fragments, which is what onActivityResult
        // searches in childFragmentManager.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return rankCategories.size
            }

            override fun createFragment(position: Int): Fragment {
                val categoryPath = rankCategories[position].categoryPath
                // Each page gets the shared type, its own category path and the single flag.
                return RankUgcV2Fragment.newInstance(type, categoryPath, single)
            }
        }

        // Must come after the loop, because it reads rankCategories[currentIndex].
        initCategoryAdapter()

        // Jumps without animation to the page chosen from categoryId.
        viewPager.setCurrentItem(currentIndex, false)
    }

    private fun initCategoryAdapter() {
        // Guards the rankCategories[currentIndex] read below against an empty list.
        if (rankCategories.size == 0) return
        recyclerView.apply {
            layoutManager = this@RankUgcHomeFragment.layoutManager
            // Adds 4dp spacing between strip items.
            addItemDecoration(
                SubcategoryCustomItemDecoration(
                    hostActivity,
                    viewDpToPxInt(4),
                    0
                )
            )
            // Taps on the strip are routed to onCategoryClicked with the tapped position.
            categoryAdapter.onItemClickListener = OnDmItemClickListener { position ->
                onCategoryClicked(position)
            }
            // Sets the starting highlight before the adapter is attached, so the first render
            // already marks the chosen category.
            categoryAdapter.selectedCategoryPath = rankCategories[currentIndex].categoryPath
            categoryAdapter.categories = rankCategories

            adapter = categoryAdapter
        }
    }

    /**
     * Changing currentItem lets onPageSelected scroll the strip and refresh its highlight, and
     * then one analytics event is sent.
     */
    private fun onCategoryClicked(position: Int) {
        currentIndex = position
        viewPager.currentItem = currentIndex
        val item = rankCategories[position]
        val categoryName = item.categoryName
        // "post" logs ugc labels and "guide" logs guide labels, so category "X" yields "ugc-X" or
        // "guide-X"; any other type sends nothing.
        if (type == "post") {
            AnalyticsEvent().apply {
                contentType = "ugc"
                platform = "dm"
                label = "ugc-$categoryName"
                GaTracker.trackEventWithDimensions(
                    "dm-chart-click",
                    "dm-ugc-chart-category",
                    EventLabelBuilder.buildLabel("ugcchart"),
                    this
                )
            }
        } else if (type == "guide") {
            AnalyticsEvent().apply {
                contentType = "guide"
                platform = "dm"
                label = "guide-$categoryName"
                GaTracker.trackEventWithDimensions(
                    "dm-chart-click",
                    "dm-guide-chart-category",
                    EventLabelBuilder.buildLabel("guidechart"),
                    this
                )
            }
        }
    }
}
