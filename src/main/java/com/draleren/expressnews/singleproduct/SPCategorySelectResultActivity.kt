/*
 * Shows a product list fragment filtered by one shared SearchRequest, filterCache. Intent extras
 * seed it, and the category popup, the sort popup and the filter drawer edit it. initData3 reads
 * the extras and binds the views; loadData4 creates SPListFragment with the category, sort and
 * filterCache, and refreshResultsFromInner pushes filterCache again and refreshes the list. A bus
 * subscription takes count events carrying this activity's requestId and updates the counters.
 * Because listFragment is lateinit, refreshing before loadData4 has run throws.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import app.deal.model.Category
import app.deal.model.SearchRequest
import bus.RxBus
import com.belvonor.android.databinding.ActivitySpCategraySelectResultBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.ResultCallback
import com.draleren.expressnews.singleproduct.dialog.SortPopup
import com.draleren.expressnews.singleproduct.dialog.SpCategoryPopup
import com.mb.library.app.App
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import spevents.CountEvent
import tag.TagRepository
import uk.co.com.belvonor.android.R

/**
 * 全部好货: products of a category (extra "id"/"name"), optionally of one brand or store, with a
 * keyword ("subject"), a sort ("sort"), deal-only ("deal") and a price range ("price", min-max).
 * The sort popup and the filter drawer change the filters and reload the list.
 */
class SPCategorySelectResultActivity : BaseKtActivity() {

    /**
     * The activity's hash code is given to the fragment and matched against CountEvent, so counts
     * from other screens are ignored.
     */
    private val requestId = hashCode()
    /**
     * "hot" unless a non-empty "sort" extra replaces it; passed to the fragment as the sort key.
     */
    private var sortType = "hot"
    /**
     * Empty by default; passed to the fragment as the sort order.
     */
    private var sortPrice = ""
    private var categoryId = ""
    private var categoryName = ""
    /**
     * Null when the extra is absent; used only as the tracking referrer.
     */
    private var prePage: String? = null
    private val filterCache = SearchRequest()
    private lateinit var listFragment: SPListFragment
    private var disposable: Disposable? = null

    /**
     * Inflated on first access; createContentView hands out its root.
     */
    private val viewBinding: ActivitySpCategraySelectResultBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_sp_categray_select_result, null, false)
    }

    private val sortPopup: SortPopup by lazy {
        // Created on first use and anchored to the control bar.
        SortPopup(activityContext, viewBinding.controlBar.root as ViewGroup, true, SortSelectListener(this))
    }

    /** The category picker under the control bar; a picked category replaces the current one. */
    private val categoryPopup: SpCategoryPopup by lazy {
        // The callback refers to categoryPopup itself, which works because it only runs on a tap,
        // after the lazy value has been set.
        SpCategoryPopup(activityContext, viewBinding.controlBar.root as ViewGroup, ResultCallback { result ->
            categoryPopup.dismiss()
            (result as? Category)?.let { onCategoryTagClick(it) }
        }).also { it.setOnSpCateforyClick(CategoryDialogCallback(this, it)) }
    }

    fun getBinding(): ActivitySpCategraySelectResultBinding = viewBinding
    fun getListFragment(): SPListFragment = listFragment
    fun getFilterCache(): SearchRequest = filterCache
    fun getSortType(): String = sortType
    fun setSortType(sortType: String) { this.sortType = sortType }
    fun getSortPrice(): String = sortPrice
    fun setSortPrice(sortPrice: String) { this.sortPrice = sortPrice }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        viewBinding.root

    private fun readIntentExtras() {
        // Missing extras become empty strings, which elsewhere means no category.
        categoryId = intent.getStringExtra("id") ?: ""
        categoryName = intent.getStringExtra("name") ?: ""
        prePage = intent.getStringExtra("prePage")
        // Written even when empty, so the request starts without a category filter.
        filterCache.category1 = categoryId
        // Recorded as seen only when both id and name are present.
        if (categoryId.isNotEmpty() && categoryName.isNotEmpty()) {
            TagRepository(this).addSeen(categoryId, categoryName)
        }
        // Empty brand, store, keyword and sort extras are ignored.
        intent.getStringExtra("brandId")?.takeIf { it.isNotEmpty() }?.let { filterCache.brandIds.add(it) }
        intent.getStringExtra("storeId")?.takeIf { it.isNotEmpty() }?.let { filterCache.storeIds.add(it) }
        intent.getStringExtra("subject")?.takeIf { it.isNotEmpty() }?.let { filterCache.keyword = it }
        intent.getStringExtra("sort")?.takeIf { it.isNotEmpty() }?.let { sortType = it }
        val deal = intent.getStringExtra("deal")
        // Deal-only is on only for "1" or "true"; anything else, absent included, turns it off.
        filterCache.needValid = deal == "1" || deal == "true"
        // Split at the first "-": "100-500" gives min "100" and max "500", "-500" gives min "" and
        // max "500". A value without "-" is ignored.
        intent.getStringExtra("price")?.takeIf { it.contains("-") }?.let {
            filterCache.minPrice = it.substringBefore("-")
            filterCache.maxPrice = it.substringAfter("-")
        }
    }

    override fun initData3(savedInstanceState: Bundle?) {
        readIntentExtras()
        // Events are handled on the main thread; after an error the stack trace is printed and the
        // subscription ends.
        disposable = RxBus.getDefault().toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                if (event is CountEvent && event.requestId == requestId) {
                    viewBinding.controlBar.countText.text = "共" + event.count + "个"
                    viewBinding.resultFilter.confirmButton.text = "完成(" + event.count + ")"
                }
            }, { it.printStackTrace() })

        // The title falls back to the all-products string when no name was given.
        viewBinding.titleBar.tvTitle.text = categoryName.ifEmpty { getString(R.string.sp_all_products) }
        viewBinding.titleBar.ivRight.isVisible = false
        viewBinding.titleBar.tvRightText.isVisible = false
        viewBinding.controlBar.apply {
            categoryText.text = categoryName
            categoryText.setOnThrottleClickListener {
                // The same tap opens the popup or closes any open one.
                if (categoryPopup.isShowing) onDismissPopupsClick() else showCategoryPopup()
            }
            sortTypeText.setOnThrottleClickListener {
                if (sortPopup.isShowing) onDismissPopupsClick() else sortPopup.show()
            }
            filterText.setOnThrottleClickListener {
                // Popups are closed before the drawer opens, so they don't stay over it.
                onDismissPopupsClick()
                viewBinding.drawerLayout.openDrawer(GravityCompat.END)
            }
        }
        // Locked closed so a swipe can't open it; openDrawer still opens it from code.
        viewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        viewBinding.resultFilter.apply {
            // Filled before the watchers are attached, so the initial text doesn't reach them.
            minPriceInput.setText(filterCache.minPrice)
            maxPriceInput.setText(filterCache.maxPrice)
            minPriceInput.addTextChangedListener(MinPriceWatcher(minPriceInput, this))
            maxPriceInput.addTextChangedListener(MaxPriceWatcher(maxPriceInput, this))
            // Marked selected when no price bound is set.
            priceReset.isSelected = filterCache.minPrice.isNullOrEmpty() && filterCache.maxPrice.isNullOrEmpty()
            val reset = ResetFilterClickListener(this, this@SPCategorySelectResultActivity)
            priceReset.setOnThrottleClickListener { reset(it) }
            // Set before the listener is attached, so the initial value neither tracks nor
            // refreshes.
            dealSwitch.isChecked = filterCache.needValid
            dealSwitch.setOnCheckedChangeListener { _, checked ->
                trackClickFromInner("click-dm-spcategory-filter-deal", if (checked) "on" else "off")
                filterCache.needValid = checked
                // Deal-only applies at once, while the price range applies only on confirm.
                refreshResultsFromInner()
            }
            // false keeps the current category.
            resetButton.setOnThrottleClickListener { resetFiltersFromInner(false) }
            confirmButton.setOnThrottleClickListener {
                // The inputs are read as typed and may be empty, which clears that bound.
                filterCache.minPrice = minPriceInput.text.toString()
                filterCache.maxPrice = maxPriceInput.text.toString()
                refreshResultsFromInner()
                viewBinding.drawerLayout.closeDrawers()
            }
        }
    }

    override fun loadData4() {
        listFragment = SPListFragment.newInstance(categoryId, categoryName, 0, false).also {
            it.setPageType("spcategory")
            it.setListType("list")
            it.setSortKey(sortType)
            it.setSortOrder(sortPrice)
            it.setRequestId(requestId)
            it.setFilterCache(filterCache)
        }
        supportFragmentManager.beginTransaction()
            .replace(viewBinding.fragmentContainer.id, listFragment)
            .commitAllowingStateLoss()
    }

    fun refreshResultsFromInner() {
        // The filter label is highlighted while deal-only or either price bound is set.
        viewBinding.controlBar.filterText.isSelected = filterCache.needValid
                || !filterCache.minPrice.isNullOrEmpty() || !filterCache.maxPrice.isNullOrEmpty()
        listFragment.setFilterCache(filterCache)
        listFragment.refresh()
    }

    fun onDismissPopupsClick() {
        if (sortPopup.isShowing) sortPopup.dismiss()
        if (categoryPopup.isShowing) categoryPopup.dismiss()
    }

    /** Shows the app's goods categories, the current one selected. */
    private fun showCategoryPopup() {
        onDismissPopupsClick()
        categoryPopup.setCategories(ArrayList(App.getInstance().getSpCategoryRepository().getCategories()))
        categoryPopup.updateSelection(categoryId.isNotEmpty())
        categoryPopup.show()
    }

    /** A picked category replaces the current one; the caller gets RESULT_OK. */
    fun onCategoryTagClick(category: Category) {
        categoryId = category.id
        categoryName = category.name
        filterCache.category1 = categoryId
        viewBinding.controlBar.categoryText.text = categoryName
        viewBinding.titleBar.tvTitle.text = categoryName
        // RESULT_OK is set only here.
        setResult(Activity.RESULT_OK)
        refreshResultsFromInner()
    }

    /** Back to all categories. */
    fun onResetCategoryClick() {
        // Does nothing and doesn't refresh when no category is set.
        if (categoryId.isEmpty()) return
        categoryId = ""
        categoryName = ""
        filterCache.category1 = ""
        filterCache.category2 = ""
        viewBinding.controlBar.categoryText.text = ""
        viewBinding.titleBar.tvTitle.text = getString(R.string.sp_all_products)
        refreshResultsFromInner()
    }

    /** Keeps the first-level category and drops the second. */
    fun onFirstCategoryClick() {
        filterCache.category2 = ""
        refreshResultsFromInner()
    }

    /** Clears deal-only and the price range; with [withCategory] the category too. */
    fun resetFiltersFromInner(withCategory: Boolean) {
        filterCache.needValid = false
        filterCache.minPrice = ""
        filterCache.maxPrice = ""
        // The inputs are cleared too, since confirm reads them and would otherwise restore the old
        // range.
        viewBinding.resultFilter.minPriceInput.text.clear()
        viewBinding.resultFilter.maxPriceInput.text.clear()
        // If the switch was on, this fires its listener, which tracks "off" and refreshes.
        viewBinding.resultFilter.dealSwitch.isChecked = false
        if (withCategory) {
            // When a category was set, this also refreshes, so the list reloads here and again
            // below.
            onResetCategoryClick()
        }
        refreshResultsFromInner()
    }

    fun trackClickFromInner(action: String, label: String?) {
        GaTracker.logAndSend("dm-sp-click", action, EventLabelBuilder.build("spcategory"), AnalyticsEvent().apply {
            module = "sp"
            site = "dm"
            // Referrer and extra value are filled only when present.
            prePage?.let { referrer = it }
            label?.let { extraValue = it }
        })
    }

    override fun onResume() {
        super.onResume()
        GaTracker.trackPageView("dm-sp-category")
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when it is closed.
        if (viewBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            viewBinding.drawerLayout.closeDrawers()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposed so bus events stop reaching the views of a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }
}
