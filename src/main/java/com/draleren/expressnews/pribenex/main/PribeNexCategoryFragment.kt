/*
 * Shows one category's posts as tabs: a "全部" page for the category itself, then one page per
 * sub-category, each a PostListFragment. initData3 reads the arguments written by Factory.create.
 * If sub-categories were passed, or the type is not HOT_RECOMMEND, the pages are built at once.
 * Otherwise the loading bar shows and loadData4 fetches the list from UgcApi2 on an IO thread,
 * handing it to setSubCategories on the main thread to build the pages. The selected page also
 * toggles the host activity's slide-back settings.
 */
package com.draleren.expressnews.pribenex.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.PribenexCategoryFragmentBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.setupTextTitles
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.category.CategoryItem2
import com.mb.library.utils.DensityUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import uk.co.com.belvonor.android.R

/**
 * 内层显示 PostListFragment
 */
class PribeNexCategoryFragment: BaseKtFragment() {

    /**
     * Holds the single in-flight sub-category request; a new request disposes the old one, and
     * onDestroy disposes the last.
     */
    private var disposable: Disposable? = null
    
    private lateinit var viewPager: ViewPager2

    private lateinit var indicator: MagicIndicator

    private lateinit var loadingBar: CustomLoadingBar

    private lateinit var binding: PribenexCategoryFragmentBinding

    private var categoryLevel = 0
    private var categoryId = 0
    private var categoryType: String? = null
    private var categoryName: String? = null
    /**
     * Holds "全部" followed by one title per sub-category, so tab index n (n ≥ 1) matches
     * subCategories[n - 1].
     */
    private val titles: ArrayList<String> = ArrayList()
    /**
     * Never holds an item named "全部": both readArguments and setSubCategories filter it out,
     * because setupTabs adds its own "全部" tab first.
     */
    private var subCategories:ArrayList<CategoryItem> = ArrayList()
    private var pageTitle: String? = null

    private fun setupTabs() {
        // Cleared so that rebuilding the tabs after a fetch does not stack titles on top of
        // earlier ones.
        titles.clear()
        titles.add("全部")
        for (subCategory in subCategories) {
            titles.add(subCategory.name)
        }
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            override fun createFragment(position: Int): PostListFragment {
                val fragment: PostListFragment
                if (position == 0) {
                    // For HOT_RECOMMEND, the "全部" page asks for category id 0 rather than the
                    // category's own id. Example: HOT_RECOMMEND with id 12 passes 0; any other
                    // type with id 12 passes 12.
                    val categoryId = if (HOT_RECOMMEND == categoryType) 0 else categoryId
                    fragment = PostListFragment.newInstance(categoryId, categoryLevel, categoryName, null, pageTitle, categoryType)
                } else {
                    // Position 1 maps to subCategories[0], because position 0 is taken by the "全部"
                    // tab.
                    val category = subCategories[position - 1]
                    fragment = PostListFragment.newInstance(
                        category.id, category.level, category.name, null, pageTitle, categoryType
                    )
                }
                return fragment
            }
        }
        // Keeps one neighbouring page on each side alive beside the visible one.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter
    }

    private fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            visibility = View.GONE
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无攻略文章")
            setEmptyImageViewResource(R.drawable.icon_no_data_article)
            setRetryButtonListener {
                onRetryClick()
            }
            // Retry is kept only for HOT_RECOMMEND, the one type that fetches sub-categories over
            // the network.
            if (HOT_RECOMMEND != categoryType) {
                setRetryButtonVisibility(View.GONE)
            }
        }
    }

    /**
     * Goes through loadData4, so a retry only fetches again while subCategories is still empty and
     * the type is HOT_RECOMMEND.
     */
    private fun onRetryClick() {
        loadData4()
    }

    private fun setupIndicator() {
        // The labels are copied from titles here, so setupTabs must run first.
        setupTextTitles(
            indicator,
            viewPager,
            titles.toTypedArray(),
            false,
            DensityUtils.dp2px(25F),
            DensityUtils.dp2px(2.5F),
            null
        )
    }

    private fun initPages() {
        setupTabs()
        setupIndicator()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Page 0 sets the edge-only flag and enables slide-back on whichever of the two host
            // types the activity is; every other page clears both.
            override fun onPageSelected(position: Int) {
                (hostActivity as? BaseKtActivity)?.setSlideBackEdgeOnly(position == 0)
                (hostActivity as? SlideBackAppCompatActivity)?.setSlideBackEnabled(position == 0)
            }
        })
        (hostActivity as? BaseKtActivity)?.setSlideBackEdgeOnly(true)
        (hostActivity as? SlideBackAppCompatActivity)?.setSlideBackEnabled(true)

        viewPager.currentItem = 0

        // When only the "全部" tab exists, the divider is hidden.
        val visibilityInfo = if (titles.size <= 1) View.GONE else View.VISIBLE
        binding.tabDivider.visibility = visibilityInfo
    }

    /**
     * Runs on a successful fetch. A null or empty list leaves subCategories empty, yet the pages
     * are still built with just the "全部" tab and success is reported. A non-empty list is also
     * written back into arguments, so a later readArguments from them finds it.
     */
    private fun setSubCategories(categoryItems: List<CategoryItem>?) {
        subCategories.clear()
        if (!categoryItems.isNullOrEmpty()) {
            subCategories.addAll(
                categoryItems.filter { it.name != "全部" }
            )
            arguments?.putSerializable("sub_categories", subCategories)
        }
        initPages()
        // Reports success with (1, true); the error path passes (0, false).
        loadingBar.onRequestResult(1, true)
    }

    private fun requestSubCategories() {
        if (HOT_RECOMMEND != categoryType) {
            return
        }
        disposable?.dispose()
        // A response whose data is not a List reaches setSubCategories as null through the safe
        // cast. On error, no pages are built and the loading bar reports failure, leaving retry to
        // start a new request.
        disposable = UgcApi2.getInstance().discoverCategories
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ content ->
                setSubCategories(content.data as? List<CategoryItem>)
            }, {
                loadingBar.onRequestResult(0, false)
            })
    }

    private fun readArguments(arguments: Bundle?) {
        // With no arguments, every field keeps its default (id 0, level 0, null type), so
        // initViews builds the pages right away.
        arguments ?: return
        categoryLevel = arguments.getInt("topCategoryLevel", 0)
        categoryName = arguments.getString("topCategoryName")
        categoryId = arguments.getInt("topCategoryId", 0)
        // This key is absent when create received a null type, since create only puts it when
        // non-null.
        categoryType = arguments.getString("topCategoryType", null)
        val categoryItems = if (arguments.containsKey("sub_categories")) {
            arguments.getSerializable("sub_categories") as ArrayList<CategoryItem>?
        } else {
            null
        }
        // Adds to whatever subCategories already holds; nothing here clears it first.
        categoryItems?.let { subCategories.addAll(it.filter { cate -> cate.name != "全部" }) }
        pageTitle = arguments.getString("pageTitle")
    }

    private fun initViews() {
        viewPager = binding.viewPager
        indicator = binding.indicator

        setupLoadingBar()

        // HOT_RECOMMEND without sub-categories waits for loadData4's fetch. Every other case
        // builds the pages from what the arguments supplied.
        if (subCategories.isEmpty() && HOT_RECOMMEND == categoryType) {
            loadingBar.showLoadingLayout()
        } else {
            initPages()
        }
    }

    override fun initData3(bundle: Bundle?) {
        // The bundle passed in takes precedence; arguments are only read when it is null.
        readArguments(bundle ?: arguments)
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PribenexCategoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a late response from calling setSubCategories after the fragment is
        // destroyed.
        disposable?.dispose()
    }

    override fun loadData4() {
        // Fetches only in the case where initViews showed the loading layout instead of building
        // pages.
        if (subCategories.isEmpty() && HOT_RECOMMEND == categoryType) {
            requestSubCategories()
        }
    }

    companion object Factory {
        /**
         * The type and sub-categories are only put when non-null, and readArguments reads both as
         * optional.
         */
        fun create(
            topCategoryId: Int,
            topCategoryLevel: Int,
            topCategoryName: String?,
            subCategories: ArrayList<CategoryItem>?,
            pageTitle: String?,
            topCategoryType: String?
        ): PribeNexCategoryFragment {
            val fragment = PribeNexCategoryFragment()
            val bundle = Bundle()
            bundle.putInt("topCategoryId", topCategoryId)
            bundle.putInt("topCategoryLevel", topCategoryLevel)
            bundle.putString("topCategoryName", topCategoryName)
            bundle.putString("pageTitle", pageTitle)
            if (topCategoryType != null) {
                bundle.putString("topCategoryType", topCategoryType)
            }
            if (subCategories != null) {
                bundle.putSerializable("sub_categories", subCategories)
            }
            fragment.arguments = bundle
            return fragment
        }

        private const val HOT_RECOMMEND = "HOT_RECOMMEND"
    }

}
