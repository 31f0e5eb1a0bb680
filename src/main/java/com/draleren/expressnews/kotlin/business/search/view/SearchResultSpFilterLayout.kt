/*
 * Drawer panel that narrows search results by price range, one discount bracket, and up to five
 * each of category, store and brand tags. loadSpTags fetches hot tag lists for a keyword, and
 * renderHotFilters turns the first twelve of each into tag clouds, rechecking ids that were
 * already selected. Each selection change runs through applyFilters. That call hands the
 * activity's current search fragment the SearchParams from getFilterConditions, and through
 * refreshFilterState it requests a matching count that is shown on the confirm button. The
 * selections live in the id sets and dealFilter, and the tag lists mirror them for drawing.
 * Listeners are bound on the first attach to a window, and the context must be a
 * SearchMultiV2Activity that is also a ViewModelStoreOwner.
 */
package com.draleren.expressnews.kotlin.business.search.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelStoreOwner
import analytics.EventLogger
import app.deal.model.DealFilter
import app.deal.model.HotRankings
import app.deal.model.SearchParams
import app.link.DataEvent
import com.belvonor.android.databinding.LayoutSearchResultSpFilterBinding
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchSpV2Fragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelStoreOwnerProducerAlt
import com.draleren.expressnews.kotlin.repository.net.utils.createViewViewModelLazy
import com.draleren.expressnews.kotlin.utils.DecimalInputFilters
import com.draleren.expressnews.kotlin.utils.OnSoftInputChangedListener
import com.draleren.expressnews.kotlin.utils.listenSoftInput
import com.draleren.expressnews.kotlin.utils.logInfo
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.utils.ToastUtils
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.sku.ApiSpDataManagerKt
import dd.HotBrand
import tag.TagItem
import callback.RequestCallback
import kotlin.math.min
import uk.co.com.belvonor.android.R

class SearchResultSpFilterLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Assigned in init by inflateBinding; every lazy view field below reads from it.
     */
    private lateinit var mDataBinding: LayoutSearchResultSpFilterBinding

    /**
     * Obtained lazily through createViewViewModelLazy with the context cast to
     * ViewModelStoreOwner; that cast throws ClassCastException on first access if the context is
     * not one.
     */
    private val mSpViewModel: ApiSpDataManagerKt by createViewViewModelLazy(
        ApiSpDataManagerKt::class,
        ViewModelStoreOwnerProducerAlt(this.context as ViewModelStoreOwner),
        null
    )

    /**
     * Lazy aliases into the binding, resolved on first use and then cached.
     */
    private val mSpMinPrice by lazy { mDataBinding.spMinPrice }
    private val mSpMaxPrice by lazy { mDataBinding.spMaxPrice }
    private val mDealTagCloud by lazy { mDataBinding.dealTagCloud }
    private val mRlCategoriesFilter by lazy { mDataBinding.rlCategoriesFilter }
    private val mCategoryFilterExpander by lazy { mDataBinding.categoryFilterExpander }
    private val mCategoriesTagCloud by lazy { mDataBinding.categoriesTagCloud }
    private val mRlSellersFilter by lazy { mDataBinding.rlSellersFilter }
    private val mSellerFilterExpander by lazy { mDataBinding.sellerFilterExpander }
    private val mSellersTagCloud by lazy { mDataBinding.sellersTagCloud }
    private val mRlBrandFilter by lazy { mDataBinding.rlBrandFilter }
    private val mBrandTagCloud by lazy { mDataBinding.brandTagCloud }
    private val mLoadingProgress by lazy { mDataBinding.loadingProgress }
    private val mBtnResetFilter by lazy { mDataBinding.btnResetFilter }
    private val mBtnConfirmFilter by lazy { mDataBinding.btnConfirmFilter }

    /**
     * Cast on first access, so the host must be SearchMultiV2Activity; the drawer, keyword, search
     * config, filter-open flag and current fragment all come from it.
     */
    private val mActivity by lazy { context as SearchMultiV2Activity }

    /**
     * Holds the chosen discount bracket. onDealTagSelect replaces it with a new instance on every
     * deal tap, and getFilterConditions puts this same reference into SearchParams.
     */
    private var dealFilter = DealFilter()
    /**
     * Holds at most one id, because onDealTagSelect clears it before adding.
     */
    private val selectedDealTypes = hashSetOf<String>()
    /**
     * This set and the next two hold the selected ids per group, capped at five by the select
     * handlers. They outlive re-rendering, so renderHotFilters can recheck the matching tags.
     */
    private val selectedCategoryIds = hashSetOf<String>()
    private val selectedStoreIds = hashSetOf<String>()
    private val selectedBrandIds = hashSetOf<String>()
    /**
     * Tag models drawn by the clouds; their selected flags are kept in step with the id sets by
     * the handlers and by clearAllFilters.
     */
    private val dealTags = arrayListOf<TagItem>()
    private val categoryTags = arrayListOf<TagItem>()
    private val sellerTags = arrayListOf<TagItem>()
    private val brandTags = arrayListOf<TagItem>()

    init {
        inflateBinding(attributeSet)
    }

    /**
     * Reset handler. resetState clears the price text, the id sets and the deal state; the three
     * dynamic clouds are then unchecked and redrawn; applyFilters then sends the fragment null
     * conditions, since nothing is left selected.
     */
    private fun clearAllFilters() {
        resetState()
        categoryTags.forEach { it.setSelected(false) }
        sellerTags.forEach { it.setSelected(false) }
        brandTags.forEach { it.setSelected(false) }
        mCategoriesTagCloud.drawTags()
        mSellersTagCloud.drawTags()
        mBrandTagCloud.drawTags()
        applyFilters()
        mBtnResetFilter.isEnabled = false
    }

    /**
     * Requests hot tags for the keyword with the fixed arguments 0 and "". The result is observed
     * with the activity as lifecycle owner. Non-null data builds the clouds and then refreshes the
     * count; null data is only logged.
     */
    fun loadSpTags(
        keyword: String,
    ) {
        mSpViewModel.getSpTagList(
            0,
            "",
            keyword
        ).observe(
            mActivity,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<HotRankings?>() {
                    // Tag loading shows no progress, so there is nothing to hide on completion.
                    override fun onComplete() = Unit

                    override fun onSuccess(data: HotRankings?) {
                        data?.let {
                            renderHotFilters(
                                data.hotTags,
                                data.hotStores,
                                data.hotBrands,
                            )
                            // Runs after rendering so the confirm count and the reset button
                            // reflect selections that carried over into the new tag lists.
                            refreshFilterState()
                        } ?: run {
                            logInfo("getFilterConditions: data is null")
                        }
                    }
                }
            )
        )
    }

    /**
     * Maps dealType to display text and ratio bounds, all as strings; for example dealType 2 gives
     * minDeal "0.3" and maxDeal "0.5". Any other value, including 0, blanks all three fields, and
     * getFilterConditions reads a blank dealStr as no discount filter.
     */
    private fun applyDealTypeFilter() {
        with(dealFilter) {
            when (dealType) {
                1 -> {
                    dealStr = "3折以下"
                    minDeal = "0"
                    maxDeal = "0.3"
                }
                2 -> {
                    dealStr = "3-5折"
                    minDeal = "0.3"
                    maxDeal = "0.5"
                }
                3 -> {
                    dealStr = "5-8折"
                    minDeal = "0.5"
                    maxDeal = "0.8"
                }
                4 -> {
                    dealStr = "8折以上"
                    minDeal = "0.8"
                    maxDeal = "1"
                }
                else -> {
                    dealStr = ""
                    minDeal = ""
                    maxDeal = ""
                }
            }
        }
    }

    /**
     * Rebuilds each dynamic cloud from at most the first 12 entries of its list; for example 20
     * hot stores yield 12 tags. A tag is prechecked when its id is already in the matching
     * selected set.
     */
    private fun renderHotFilters(
        hotCategories: ArrayList<HotBrand>?,
        hotStores: ArrayList<HotBrand>?,
        hotBrands: ArrayList<HotBrand>?,
    ) {
        // All sections are shown up front and both expanders hidden; each section is hidden again
        // below when its list is null or empty.
        setVisible(mRlBrandFilter)
        setGone(mCategoryFilterExpander)
        setGone(mSellerFilterExpander)
        setVisible(mRlCategoriesFilter)
        setVisible(mRlSellersFilter)

        categoryTags.clear()
        if (!hotCategories.isNullOrEmpty()) {
            for (i in 0 until min(hotCategories.size, 12)) {
                val brand = hotCategories[i]
                val tag = TagItem(brand.id, brand.name)
                if (selectedCategoryIds.contains(brand.id)) {
                    tag.setSelected(true)
                }
                categoryTags.add(tag)
            }
            setVisible(mRlCategoriesFilter)
        } else {
            setGone(mRlCategoriesFilter)
        }
        // Called even when the list is empty, so a cleared list also clears the previously drawn
        // tags.
        mCategoriesTagCloud.setTags(categoryTags)
        mCategoriesTagCloud.drawTags()

        sellerTags.clear()
        if (!hotStores.isNullOrEmpty()) {
            for (i in 0 until min(hotStores.size, 12)) {
                val brand = hotStores[i]
                val tag = TagItem(brand.id, brand.name)
                if (selectedStoreIds.contains(brand.id)) {
                    tag.setSelected(true)
                }
                sellerTags.add(tag)
            }
            setVisible(mRlSellersFilter)
        } else {
            setGone(mRlSellersFilter)
        }
        mSellersTagCloud.setTags(sellerTags)
        mSellersTagCloud.drawTags()


        brandTags.clear()
        if (!hotBrands.isNullOrEmpty()) {
            for (i in 0 until min(hotBrands.size, 12)) {
                val brand = hotBrands[i]
                val tag = TagItem(brand.id, brand.name)
                if (selectedBrandIds.contains(brand.id)) {
                    tag.setSelected(true)
                }
                brandTags.add(tag)
            }
            setVisible(mRlBrandFilter)
        } else {
            setGone(mRlBrandFilter)
        }
        mBrandTagCloud.setTags(brandTags)
        mBrandTagCloud.drawTags()

        // Unlocks the activity's drawer only once tag data has been rendered.
        mActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Sets the activity's search config to a DataEvent carrying EventLogger.buttonEnter and an
     * empty map, then refreshes the count and the reset button. After that, only when the current
     * fragment is SearchSpV2Fragment, it pushes the keyword, the conditions (null when nothing is
     * chosen) and the config just set.
     */
    private fun applyFilters() {
        mActivity.setSearchConfig(DataEvent(
            EventLogger.buttonEnter,
            hashMapOf()
        ))
        refreshFilterState()
        val currentFragment = mActivity.getCurrentFragment()
        if (currentFragment is SearchSpV2Fragment) {
            currentFragment.setSearchParams(
                mActivity.getKeyword(),
                getFilterConditions(),
                mActivity.getSearchConfig()
            )
        }
    }

    /**
     * Appends the count in parentheses to the R.string.confirm text; for example, a count of 37
     * appends "(37)".
     */
    private fun confirmLabel(totalNum: Int): String {
        return String.format(
            "%s(%d)",
            context.getString(R.string.confirm),
            totalNum
        )
    }

    /**
     * Inflates with attachToRoot true, so the layout's root becomes a child of this LinearLayout;
     * the attribute set is not read.
     */
    private fun inflateBinding(set: AttributeSet?) {
        mDataBinding = LayoutSearchResultSpFilterBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Runs once, from bindListeners, and appends the four fixed deal tags to dealTags.
     */
    private fun setupInputs() {
        val decorView: ViewGroup = mActivity.requireViewById(android.R.id.content)
        mActivity.listenSoftInput(
            decorView,
            object : OnSoftInputChangedListener {
                override fun onSoftInputChanged(
                    visible: Boolean,
                    height: Int,
                ) {
                    // When the keyboard hides, focus is cleared after a 10 ms post. A price field
                    // that loses focus runs its focus listener, which applies the filters, so
                    // closing the keyboard commits the typed prices.
                    if (!visible) {
                        mDataBinding.root.postDelayed(
                            {
                                mActivity.currentFocus?.clearFocus()
                            },
                            10
                        )
                    }
                }
            }
        )

        mSpMinPrice.hint = "最低价"
        // Both DecimalInputFilters entries limit what can be typed into the price field; the max
        // field below uses the same pair.
        mSpMinPrice.filters = arrayOf(
            DecimalInputFilters.leadingDotFilter,
            DecimalInputFilters.decimalPlacesFilter
        )
        // Prices are applied only on focus loss, never per keystroke.
        mSpMinPrice.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                applyFilters()
            }
        }

        mSpMaxPrice.hint = "最高价"
        mSpMaxPrice.filters = arrayOf(
            DecimalInputFilters.leadingDotFilter,
            DecimalInputFilters.decimalPlacesFilter
        )
        mSpMaxPrice.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                applyFilters()
            }
        }

        // Only empties the fields; nothing is applied until a price field loses focus or another
        // selection calls applyFilters.
        mDataBinding.clearPrice.setOnClickListener {
            mSpMinPrice.setText("")
            mSpMaxPrice.setText("")
        }

        // Ids "1" to "4" are parsed with toInt in onDealTagSelect and must match the cases in
        // applyDealTypeFilter.
        dealTags.add(TagItem("1", "3折以下"))
        dealTags.add(TagItem("2", "3-5折"))
        dealTags.add(TagItem("3", "5-8折"))
        dealTags.add(TagItem("4", "8折以上"))
        mDealTagCloud.setTags(dealTags)
        mDealTagCloud.drawTags()
    }

    /**
     * Wires the clouds, inputs, expanders and buttons. The listenersBound guard keeps it to one
     * run per instance, which also stops setupInputs from adding the deal tags twice.
     */
    private fun bindListeners() {

        mDealTagCloud.setShowFirstPadding(false)
        mDealTagCloud.setOnTagSelectListener { view, tag, position ->
            onDealTagSelect(
                view,
                tag,
                position
            )
        }

        mCategoriesTagCloud.setShowFirstPadding(false)
        // Each dynamic cloud starts at 7 max lines; its expander switches between 7 and -1.
        mCategoriesTagCloud.setInitMaxLines(7)
        mCategoriesTagCloud.setOnTagSelectListener { view, tag, position ->
            onCategoryTagSelect(
                view,
                tag,
                position
            )
        }

        mSellersTagCloud.setShowFirstPadding(false)
        mSellersTagCloud.setInitMaxLines(7)
        mSellersTagCloud.setOnTagSelectListener { view, tag, position ->
            onSellerTagSelect(
                view,
                tag,
                position
            )
        }
        mBrandTagCloud.setShowFirstPadding(false)
        mBrandTagCloud.setInitMaxLines(7)
        mBrandTagCloud.setOnTagSelectListener { view, tag, position ->
            onBrandTagSelect(
                view,
                tag,
                position
            )
        }

        setupInputs()

        mCategoryFilterExpander.setOnClickListener {
            // The expander's isSelected serves as the expanded flag; drawTags afterwards applies
            // the new line setting.
            if (mCategoryFilterExpander.isSelected) {
                mCategoryFilterExpander.isSelected = false
                mCategoriesTagCloud.setInitMaxLines(7)
            } else {
                mCategoryFilterExpander.isSelected = true
                mCategoriesTagCloud.setInitMaxLines(-1)
            }
            mCategoriesTagCloud.drawTags()
        }

        mSellerFilterExpander.setOnClickListener {
            if (mSellerFilterExpander.isSelected) {
                mSellerFilterExpander.isSelected = false
                mSellersTagCloud.setInitMaxLines(7)
            } else {
                mSellerFilterExpander.isSelected = true
                mSellersTagCloud.setInitMaxLines(-1)
            }
            mSellersTagCloud.drawTags()
        }

        mBtnResetFilter.setOnThrottleClickListener {
            clearAllFilters()
        }

        // Confirm only closes the end-gravity drawer, because each change has already been
        // applied.
        mBtnConfirmFilter.setOnThrottleClickListener {
            mActivity.drawerLayout.closeDrawer(Gravity.END)
        }
    }

    /**
     * Single-choice handler: the set is cleared, the tapped tag is toggled and every other deal
     * tag is unchecked, so tapping the checked bracket again clears it. For example, tapping id
     * "3" gives dealType 3 with bounds "0.5" to "0.8", and deselecting gives dealType 0 with blank
     * fields.
     */
    private fun onDealTagSelect(view: TagCloudLinkView, tag: TagItem, position: Int) {

        selectedDealTypes.clear()

        tag.setSelected(!tag.isSelected())

        if (tag.isSelected()) {
            selectedDealTypes.add(tag.getId())
        }

        dealTags.forEach {
            if (it.getId() != tag.getId()) {
                it.setSelected(false)
            } else {
                it.setSelected(tag.isSelected())
            }
        }
        mDealTagCloud.drawTags()

        // Parses the id with toInt, so deal tag ids must be numeric.
        dealFilter = DealFilter()
        if (selectedDealTypes.isNotEmpty()) {
            val dealType = selectedDealTypes.first()
            dealFilter.dealType = dealType.toInt()
        } else {
            dealFilter.dealType = 0
        }
        applyDealTypeFilter()

        applyFilters()
    }

    private fun onCategoryTagSelect(view: TagCloudLinkView, tag: TagItem, position: Int) {

        // The cap only blocks additions: with five ids selected, tapping an unchecked tag shows a
        // toast and returns, while tapping a checked one still deselects it.
        if (!tag.isSelected() && selectedCategoryIds.size >= 5) {
            ToastUtils.showStyledDefault(
                context.getString(R.string.deal_search_filter_category_count_limit)
            )
            return
        }

        tag.setSelected(!tag.isSelected())

        // Copies the new state onto the categoryTags entry with the same id, which is the list
        // setTags redraws.
        categoryTags.find { it.getId() == tag.getId() }?.setSelected(tag.isSelected())

        // Adds the id when it is newly selected; otherwise removes it, which does nothing if the
        // id is absent.
        if (tag.isSelected() && !selectedCategoryIds.contains(tag.getId())) {
            selectedCategoryIds.add(tag.getId())
        } else {
            selectedCategoryIds.remove(tag.getId())
        }

        mCategoriesTagCloud.setTags(categoryTags)
        mCategoriesTagCloud.drawTags()

        applyFilters()
    }

    private fun onSellerTagSelect(view: TagCloudLinkView, tag: TagItem, position: Int) {
        // Same five-id cap and toggle flow as for categories, applied to stores.
        if (!tag.isSelected() && selectedStoreIds.size >= 5) {
            ToastUtils.showStyledDefault(
                context.getString(R.string.deal_search_filter_store_count_limit)
            )
            return
        }

        tag.setSelected(!tag.isSelected())

        sellerTags.find { it.getId() == tag.getId() }?.setSelected(tag.isSelected())

        if (tag.isSelected() && !selectedStoreIds.contains(tag.getId())) {
            selectedStoreIds.add(tag.getId())
        } else {
            selectedStoreIds.remove(tag.getId())
        }

        mSellersTagCloud.setTags(sellerTags)
        mSellersTagCloud.drawTags()

        applyFilters()
    }

    private fun onBrandTagSelect(view: TagCloudLinkView, tag: TagItem, position: Int) {
        // Same five-id cap and toggle flow as for categories, applied to brands.
        if (!tag.isSelected() && selectedBrandIds.size >= 5) {
            ToastUtils.showStyledDefault(
                context.getString(R.string.deal_search_filter_brand_count_limit)
            )
            return
        }

        tag.setSelected(!tag.isSelected())

        brandTags.find { it.getId() == tag.getId() }?.setSelected(tag.isSelected())

        if (tag.isSelected() && !selectedBrandIds.contains(tag.getId())) {
            selectedBrandIds.add(tag.getId())
        } else {
            selectedBrandIds.remove(tag.getId())
        }

        mBrandTagCloud.setTags(brandTags)
        mBrandTagCloud.drawTags()

        applyFilters()
    }

    /**
     * Clears the price text, all id sets, the deal filter and the deal tags. It neither unchecks
     * the category, store and brand tag objects nor reapplies; clearAllFilters does both after
     * calling it.
     */
    fun resetState() {
        mSpMinPrice.setText("")
        mSpMaxPrice.setText("")
        selectedDealTypes.clear()
        selectedCategoryIds.clear()
        selectedStoreIds.clear()
        selectedBrandIds.clear()
        dealFilter.dealType = 0
        applyDealTypeFilter()
        dealTags.forEach {
            it.setSelected(false)
        }
        mDealTagCloud.drawTags()
    }

    /**
     * Returns null when both trimmed prices, dealStr and all three id sets are empty. The trim
     * drops characters up to ' ' from each end. Otherwise it enables reset and builds SearchParams
     * with the ids added into its collections. For example, a max price of "100" alone gives
     * non-null params with minPrice "" and empty id collections.
     */
    fun getFilterConditions(): SearchParams? {
        val minPrice = mSpMinPrice.text.toString().trim { it <= ' ' }
        val maxPrice = mSpMaxPrice.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(minPrice)
            && TextUtils.isEmpty(maxPrice)
            && TextUtils.isEmpty(dealFilter.dealStr)
            && selectedCategoryIds.isEmpty()
            && selectedStoreIds.isEmpty()
            && selectedBrandIds.isEmpty()
        ) {
            return null
        } else {
            mBtnResetFilter.isEnabled = true
            return SearchParams().apply {
                this.minPrice = minPrice
                this.maxPrice = maxPrice
                spFilterDeal = dealFilter
                mSelectedSPCIds.addAll(selectedCategoryIds)
                mSelectedSpSIds.addAll(selectedStoreIds)
                mSelectedSpBIds.addAll(selectedBrandIds)
            }
        }
    }

    /**
     * Shows progress and flattens the conditions into strings, joining ids with commas (for
     * example {"a","b"} becomes "a,b", in HashSet iteration order). Null conditions send nulls for
     * every filter. The first three arguments are always null.
     */
    private fun requestFilteredSps(
        conditions: SearchParams?,
        spFilterOpen: Boolean,
    ) {
        setVisible(mLoadingProgress)
        var minDeal: String? = null
        var maxDeal: String? = null
        var spCategoryIds: String? = null
        var spStoreIds: String? = null
        var spBrandIds: String? = null
        var minPrice: String? = null
        var maxPrice: String? = null
        if (conditions != null) {
            with(conditions.spFilterDeal) {
                minDeal = this.minDeal
                maxDeal = this.maxDeal
            }
            minPrice = conditions.minPrice
            maxPrice = conditions.maxPrice
            spCategoryIds = conditions.mSelectedSPCIds.joinToString(",")
            spStoreIds = conditions.mSelectedSpSIds.joinToString(",")
            spBrandIds = conditions.mSelectedSpBIds.joinToString(",")
        }

        return mSpViewModel.getSpCount(
            null,
            null,
            null,
            minDeal,
            maxDeal,
            spCategoryIds,
            spStoreIds,
            spBrandIds,
            minPrice,
            maxPrice,
            mActivity.getKeyword(),
            spFilterOpen
        ).observe(
            mActivity,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<Int?>() {
                    override fun onComplete() {
                        // Hides progress whether the count request succeeded or not.
                        setGone(mLoadingProgress)
                    }

                    override fun onSuccess(data: Int?) {
                        // A null count shows the label with 0.
                        data?.let { mBtnConfirmFilter.text = confirmLabel(it) } ?: run {
                            mBtnConfirmFilter.text = confirmLabel(0)
                        }
                    }
                }
            )
        )
    }

    /**
     * Reads the activity's filter-open flag, rebuilds the conditions, enables reset only when they
     * are non-null, and requests the count. Called from applyFilters and after the tags load.
     */
    fun refreshFilterState() {
        val spFilterOpen = mActivity.isSpFilterOpen()
        getFilterConditions().also { conditions ->
            mBtnResetFilter.isEnabled = conditions != null
            requestFilteredSps(
                conditions,
                spFilterOpen
            )
        }
    }

    /**
     * Set on first attach so later reattaches skip bindListeners.
     */
    private var listenersBound = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding happens on attach rather than in init, and only once per instance.
        if (!listenersBound) {
            listenersBound = true
            bindListeners()
        }
    }
}
