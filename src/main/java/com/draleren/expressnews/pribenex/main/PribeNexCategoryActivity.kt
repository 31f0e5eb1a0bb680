/*
 * Shows a top-level category screen as a ViewPager2. Its first page is a PribeNexCategoryFragment
 * built from the category passed in, and it adds a second "附近" page only for the HOT_RECOMMEND
 * type. Launcher packs the category's fields into "extra_bundle" and the name into EXTRA_TITLE,
 * and setupViewPager reads them back to fill titles. The size of titles then sets the page count,
 * whether swiping is allowed, the tab indicator, and whether the header shows tabs or plain text.
 * Every step uses binding, so createContentView must run before initData3.
 */
package com.draleren.expressnews.pribenex.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.PribenexCategoryActivityLayoutBinding
import com.mb.library.utils.setupTabs
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.category.CategoryItem2

/**
 * 外层显示 标题、指示器
 */
class PribeNexCategoryActivity : BaseKtActivity() {

    /**
     * The keys written here must match those read in setupViewPager. "sub_categories" is only put
     * when non-null, which is why the reader checks containsKey first.
     */
    companion object Launcher {
        @JvmStatic
        fun start(context: Context, category: CategoryItem2) {
            val intent = Intent(context, PribeNexCategoryActivity::class.java)
            intent.putExtra(Intent.EXTRA_TITLE, category.name)
            val bundle = Bundle()
            bundle.putInt("topCategoryId", category.id)
            bundle.putInt("topCategoryLevel", category.level)
            bundle.putString("topCategoryName", category.name)
            bundle.putString("topCategoryType", category.type)
            if (category.subCategories != null) {
                bundle.putSerializable("sub_categories", category.subCategories)
            }
            intent.putExtra("extra_bundle", bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Holds one entry per page: the page title, then "附近" for HOT_RECOMMEND. Its size drives the
     * adapter count, swipe enabling and the header mode.
     */
    private val titles: MutableList<String> = mutableListOf()

    private lateinit var binding: PribenexCategoryActivityLayoutBinding

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Without the bundle, the id and level stay 0 and the name, type and sub-categories stay null,
     * and the first page is still built from them. Example: type "HOT_RECOMMEND" gives titles
     * [name, "附近"] and two swipeable pages; any other type gives one page with swiping off.
     */
    private fun setupViewPager() {
        var topCategoryId = 0
        var topCategoryLevel = 0
        var topCategoryName: String? = null
        var subCategoryItems: ArrayList<CategoryItem>? = null
        var pageTitle: String? = null
        var topCategoryType: String? = null
        val bundle = intent.getBundleExtra("extra_bundle")
        if (bundle != null) {
            topCategoryLevel = bundle.getInt("topCategoryLevel", 0)
            topCategoryName = bundle.getString("topCategoryName")
            topCategoryId = bundle.getInt("topCategoryId", 0)
            topCategoryType = bundle.getString("topCategoryType", null)
            if (bundle.containsKey("sub_categories")) {
                subCategoryItems =
                    bundle.getSerializable("sub_categories") as ArrayList<CategoryItem>?
            }
        }
        pageTitle = intent.getStringExtra(Intent.EXTRA_TITLE)
        // A missing title becomes an empty string, so titles always has an entry at index 0, which
        // initData3 reads in the single-page case.
        titles.add(pageTitle?:"")
        // Only HOT_RECOMMEND gets a second "附近" tab, which is served by PribeNexNearbyV2Fragment
        // at position 1.
        if ("HOT_RECOMMEND" == topCategoryType) {
            titles.add("附近")
        }
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            // Any position other than 0 returns the nearby fragment; only position 1 exists, and
            // only when titles has two entries.
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    PribeNexCategoryFragment.create(
                        topCategoryId = topCategoryId,
                        topCategoryLevel = topCategoryLevel,
                        topCategoryName = topCategoryName,
                        subCategories = subCategoryItems,
                        pageTitle = pageTitle,
                        topCategoryType = topCategoryType
                    )
                } else {
                    PribeNexNearbyV2Fragment.newInstance()
                }
            }
        }
        // A single page has nothing to swipe to, so user swiping is turned off.
        binding.viewPager.isUserInputEnabled = titles.size > 1
    }

    private fun setupIndicator() {
        // Must run after setupViewPager, because the tab labels are copied from titles at this
        // call.
        setupTabs(binding.indicator, binding.viewPager, titles.toTypedArray(), false, 0)
    }

    private fun initPager() {
        setupViewPager()
        setupIndicator()
        // Keeps the edge-only slide-back flag true only while the first page is selected.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setSlideBackEdgeOnly(position == 0)
            }
        })
        // Sets the flag for the starting page directly instead of waiting for a page-selected
        // callback.
        setSlideBackEdgeOnly(true)
        binding.viewPager.currentItem = 0
    }

    override fun initData3(bundle: Bundle?) {
        setStatusBarLightMode(true)
        binding.backButton.setOnClickListener { v -> onBackClick(v) }

        initPager()

        // Two pages show the tab indicator and hide the title. One page hides the indicator and
        // shows titles[0] as plain text.
        if (titles.size > 1) {
            binding.indicator.setVisibility(View.VISIBLE)
            binding.titleText.setVisibility(View.GONE)
        } else {
            binding.indicator.setVisibility(View.GONE)
            binding.titleText.text = titles[0]
            binding.titleText.setVisibility(View.VISIBLE)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the activity's own layoutInflater; the inflater and container parameters
        // are not used.
        binding = PribenexCategoryActivityLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Left empty; the category fragment on the first page requests its own data in its loadData4.
     */
    override fun loadData4() {}
}
