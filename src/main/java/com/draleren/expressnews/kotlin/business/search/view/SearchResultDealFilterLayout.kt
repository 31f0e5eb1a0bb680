/*
 * Runs the deal-search filter panel in a side drawer, with category and seller tags shown in two
 * tag clouds and the chosen ids kept in two sets. search() asks the view model for filter options
 * using the keyword and the current picks, and its callback rebuilds both clouds through
 * bindFilters, restoring picks by id. Tapping a tag updates the sets, then has the host activity
 * refresh the deal list and rerun the current keyword search. The context must be a
 * ViewModelStoreOwner, cast when the view is built, and a SearchMultiV2Activity, cast on first
 * use. clearFilters locks the drawer closed, and bindFilters unlocks it.
 */
package com.draleren.expressnews.kotlin.business.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelStoreOwner
import callback.RequestCallback
import com.belvonor.android.databinding.LayoutSearchResultDealFilterBinding
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelStoreOwnerProducerAlt
import com.draleren.expressnews.kotlin.repository.net.utils.createViewViewModelLazy
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.utils.ToastUtils
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.search.BeanSearch
import app.deal.model.SearchState
import tag.TagItem
import uk.co.com.belvonor.android.R

class SearchResultDealFilterLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Assigned in inflateBinding during init, so the lazy view properties below must not be read
     * before init has run.
     */
    private lateinit var binding: LayoutSearchResultDealFilterBinding

    /**
     * The view model comes from the host context's store. The cast to ViewModelStoreOwner runs
     * while this view is being constructed.
     */
    private val oldSearchViewModel: OldSearchViewModel by createViewViewModelLazy(
        OldSearchViewModel::class,
        ViewModelStoreOwnerProducerAlt(context as ViewModelStoreOwner),
        null
    )
    private val categoriesFilterLayout: RelativeLayout by lazy { binding.rlCategoriesFilter }
    private val categoryFilterExpander: AppCompatImageButton by lazy { binding.categoryFilterExpander }
    private val categoriesTagCloud: TagCloudLinkView by lazy { binding.filterCategory }
    private val sellersFilterLayout: RelativeLayout by lazy { binding.rlSellersFilter }
    private val sellerFilterExpander: AppCompatImageButton by lazy { binding.sellerFilterExpander }
    private val sellersTagCloud: TagCloudLinkView by lazy { binding.filterSeller }
    private val loadingProgress: ProgressBar by lazy { binding.progressLoading }

    private val resetButton: TextView by lazy { binding.btnResetFilter }
    private val confirmButton: TextView by lazy { binding.btnConfirmFilter }

    /**
     * These lists are handed to the tag clouds as their tags, so changing isSelected on an item
     * here shows up at the next drawTags.
     */
    private val categoryItems = ArrayList<TagItem>()
    private val sellerItems = ArrayList<TagItem>()

    /**
     * The sets are the source of truth for the picks: they go into getSearchFilter and
     * buildRequest, and bindFilters reapplies them to new tag items by id.
     */
    private val selectedCategoryIds = HashSet<String>()
    private val selectedSellerIds = HashSet<String>()

    private val activity: SearchMultiV2Activity by lazy { context as SearchMultiV2Activity }

    init {
        inflateBinding(attributeSet)
    }

    private fun inflateBinding(attributeSet: AttributeSet?) {
        binding = LayoutSearchResultDealFilterBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
    }

    private fun bindListeners() {
        categoriesTagCloud.setShowFirstPadding(false)
        // Each cloud starts capped at 7 lines, and its expander switches between this cap and -1.
        categoriesTagCloud.setInitMaxLines(7)
        categoriesTagCloud.setOnTagSelectListener { view, tag, position ->
            onCategoryTagSelected(view, tag, position)
        }
        sellersTagCloud.setShowFirstPadding(false)
        sellersTagCloud.setInitMaxLines(7)
        sellersTagCloud.setOnTagSelectListener { view, tag, position ->
            onSellerTagSelected(view, tag, position)
        }

        // The button's isSelected flag holds the expanded state, and drawTags is needed for the
        // new line cap to take effect.
        categoryFilterExpander.setOnClickListener {
            if (categoryFilterExpander.isSelected) {
                categoryFilterExpander.isSelected = false
                categoriesTagCloud.setInitMaxLines(7)
            } else {
                categoryFilterExpander.isSelected = true
                categoriesTagCloud.setInitMaxLines(-1)
            }
            categoriesTagCloud.drawTags()
        }
        sellerFilterExpander.setOnClickListener {
            if (sellerFilterExpander.isSelected) {
                sellerFilterExpander.isSelected = false
                sellersTagCloud.setInitMaxLines(7)
            } else {
                sellerFilterExpander.isSelected = true
                sellersTagCloud.setInitMaxLines(-1)
            }
            sellersTagCloud.drawTags()
        }

        resetButton.setOnThrottleClickListener { resetFilters() }
        // Confirm only closes the drawer, because every tag tap has already started a search.
        confirmButton.setOnThrottleClickListener { activity.drawerLayout.closeDrawer(GravityCompat.END) }
    }

    /**
     * Category is single-select, and picking one also clears the seller set. For example, with A
     * picked, tapping B clears both sets and adds only B, and the loop below leaves only B
     * flagged. Tapping the picked category again leaves no category.
     */
    private fun onCategoryTagSelected(view: TagCloudLinkView?, tag: TagItem?, position: Int) {
        selectedCategoryIds.clear()
        selectedSellerIds.clear()
        val selected = !tag!!.isSelected
        tag.isSelected = selected
        if (selected) {
            selectedCategoryIds.add(tag.id)
        }
        updateResetButton()
        activity.refreshDealFragment()
        //update data
        categoryItems.forEach {
            if (it.id == tag.id) {
                it.isSelected = tag.isSelected
            } else {
                it.isSelected = false
            }
        }
        categoriesTagCloud.drawTags()
        // The expander hides when every tag fits in the shown count and the cloud is collapsed.
        // For example, 5 tags with showTagCount 5 hides it. While expanded it stays visible so the
        // user can collapse the cloud.
        if (categoriesTagCloud.showTagCount >= categoriesTagCloud.tags.size && !categoryFilterExpander.isSelected) {
            setGone(categoryFilterExpander)
        } else {
            setVisible(categoryFilterExpander)
        }
        // This runs last so the search reads the sets already updated above.
        activity.searchCurrentKeyword()
    }

    private fun onSellerTagSelected(view: TagCloudLinkView?, tag: TagItem?, position: Int) {
        // Sellers are multi-select up to 5, and the cap is checked only when adding. With 5
        // picked, tapping an unpicked sixth shows a toast and changes nothing, while tapping a
        // picked one still removes it.
        if (!tag!!.isSelected && selectedSellerIds.size >= 5) {
            ToastUtils.showStyled(context.getString(R.string.deal_search_filter_store_count_limit))
            return
        }
        val selected = !tag.isSelected
        tag.isSelected = selected
        if (selected) {
            if (!selectedSellerIds.contains(tag.id)) {
                selectedSellerIds.add(tag.id)
            }
        } else {
            selectedSellerIds.remove(tag.id)
        }
        updateResetButton()
        activity.refreshDealFragment()
        //update data
        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size && !sellerFilterExpander.isSelected) {
            setGone(sellerFilterExpander)
        } else {
            setVisible(sellerFilterExpander)
        }
        activity.searchCurrentKeyword()
    }

    /**
     * Clears every pick and flag, redraws both clouds and recomputes expander visibility before
     * rerunning the search. The reset button is disabled directly, since both sets are empty at
     * that point.
     */
    private fun resetFilters() {
        selectedCategoryIds.clear()
        selectedSellerIds.clear()
        categoryItems.forEach { it.isSelected = false }
        sellerItems.forEach { it.isSelected = false }
        activity.refreshDealFragment()
        //update data
        categoriesTagCloud.drawTags()
        if (categoriesTagCloud.showTagCount >= categoriesTagCloud.tags.size && !categoryFilterExpander.isSelected) {
            setGone(categoryFilterExpander)
        } else {
            setVisible(categoryFilterExpander)
        }
        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size && !sellerFilterExpander.isSelected) {
            setGone(sellerFilterExpander)
        } else {
            setVisible(sellerFilterExpander)
        }
        resetButton.isEnabled = false
        activity.searchCurrentKeyword()
    }

    /**
     * For example, a confirm string of "Confirm" and a total of 42 give "Confirm(42)".
     */
    private fun confirmButtonText(total: Int): String {
        return String.format(
            "%s(%d)", context.getString(R.string.confirm), total
        )
    }

    /**
     * Shows both sections, then may hide sellers. When categories is null or empty, the previous
     * categoryItems are kept and only their flags are reapplied. Seller items are rebuilt on every
     * call.
     */
    private fun bindFilters(
        categories: ArrayList<BeanSearch.SearchFilter>?,
        stores: ArrayList<BeanSearch.SearchFilter>?, totalCount: Int
    ) {
        setVisible(categoriesFilterLayout)
        setVisible(sellersFilterLayout)
        if (!categories.isNullOrEmpty()) {
            categoryItems.clear()
            categories.forEach {
                categoryItems.add(TagItem(it.id, it.name))
            }
        }
        categoryItems.forEach {
            it.isSelected = selectedCategoryIds.contains(it.id)
        }
        categoriesTagCloud.tags = categoryItems
        categoriesTagCloud.drawTags()
        if (categoriesTagCloud.showTagCount >= categoriesTagCloud.tags.size && !categoryFilterExpander.isSelected) {
            setGone(categoryFilterExpander)
        } else {
            setVisible(categoryFilterExpander)
        }

        // Sellers are cleared even when stores is null, so a failed or empty response leaves no
        // seller tags and hides the section.
        sellerItems.clear()
        if (stores != null && stores.size > 0) {
            stores.forEach {
                val filter = TagItem(it.id, it.name)
                if (selectedSellerIds.contains(filter.id)) {
                    filter.isSelected = true
                }
                sellerItems.add(filter)
            }
            setVisible(sellersFilterLayout)
        } else {
            setGone(sellersFilterLayout)
        }
        sellersTagCloud.tags = sellerItems
        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size && !sellerFilterExpander.isSelected) {
            setGone(sellerFilterExpander)
        } else {
            setVisible(sellerFilterExpander)
        }

        // The confirm label shows the result total from the response, or 0 on failure.
        confirmButton.text = confirmButtonText(totalCount)
        // Unlocking here undoes the closed lock set by clearFilters once options have loaded.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Enabled while either set holds an id, and it is called after every change to the sets,
     * including setPreSelectStoreId.
     */
    fun updateResetButton() {
        resetButton.isEnabled = selectedCategoryIds.isNotEmpty() || selectedSellerIds.isNotEmpty()
    }

    /**
     * Empties the items and picks, hides both sections, sets the label count to 0, then closes and
     * locks the drawer. Only a later bindFilters unlocks it again.
     */
    fun clearFilters() {
        categoryItems.clear()
        setGone(categoriesFilterLayout)
        categoriesTagCloud.tags = categoryItems
        categoriesTagCloud.drawTags()
        sellerItems.clear()
        setGone(sellersFilterLayout)
        sellersTagCloud.tags = sellerItems
        sellersTagCloud.drawTags()
        selectedCategoryIds.clear()
        selectedSellerIds.clear()
        updateResetButton()
        confirmButton.text = confirmButtonText(0)
        activity.drawerLayout.closeDrawers()
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Holds the keyword of the latest search() call, and a noFilterSearch reuses it when it is not
     * empty.
     */
    private var lastKeyword: String = ""

    /**
     * After this, the next noFilterSearch uses the keyword passed in rather than a previous one.
     */
    fun clearKeyword() {
        lastKeyword = ""
    }

    /**
     * Builds a fresh SearchState and adds the ids of the current picks to it with addAll.
     */
    fun buildRequest(keyword: String): SearchState {
        val state = SearchState()
        state.let {
            it.keyword = keyword
            it.selectedCategoryIds.addAll(selectedCategoryIds)
            it.selectedSellerIds.addAll(selectedSellerIds)
        }
        return state
    }

    /**
     * Adds a store id before options load, so the next search sends it and bindFilters marks its
     * tag as picked. The set ignores duplicates.
     */
    fun setPreSelectStoreId(storeId: String) {
        selectedSellerIds.add(storeId)
        updateResetButton()
    }

    fun search(keyword: String, noFilterSearch: Boolean) {
        var appliedKeyword = keyword
        // For example, with lastKeyword "shoes", search("", true) queries "shoes". With
        // lastKeyword empty, the given keyword is used.
        if (noFilterSearch && lastKeyword.isNotEmpty()) {
            appliedKeyword = lastKeyword
        }
        setVisible(loadingProgress)
        // Sends the "deal" type, whether the drawer is open, and the live selection sets,
        // observing with the activity as lifecycle owner.
        oldSearchViewModel.getSearchFilter(
            "deal",
            appliedKeyword,
            activity.isDealFilterOpen(),
            selectedCategoryIds,
            selectedSellerIds
        ).observe(activity, RequestCallbackWrapperForJava(callback = object : RequestCallback<BeanSearch.SearchFilters>() {
            // On failure, bindFilters runs with no data, which keeps the old categories, hides
            // sellers and sets the count to 0.
            override fun onFailure(code: Int, message: String): Boolean {
                bindFilters(null, null, 0)
                return true
            }

            // A null body is handled the same way as a failure.
            override fun onSuccess(data: BeanSearch.SearchFilters?) {
                if (data != null) {
                    bindFilters(data.category1, data.stores, data.totalNum)
                } else {
                    bindFilters(null, null, 0)
                }
            }

            // The spinner shown before the request is hidden here on both success and failure
            // paths.
            override fun onComplete() {
                setGone(loadingProgress)
            }
        }))
        // This is set as soon as the request is issued, before any result arrives.
        lastKeyword = appliedKeyword
    }
}
