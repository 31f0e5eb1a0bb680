/*
 * A drawer panel that narrows UGC search results by one category tag and one keyword tag, and
 * drives the hosting SearchMultiV2Activity. The chosen ids live in two sets. Tag taps change those
 * sets, redraw the tag clouds and ask the activity to search again. loadUgcData fetches filter
 * data through SearchUgcViewModel, and applyFilterData rebuilds the clouds from the response.
 * selectUgcKey records whether the latest change came from the keyword side, in which case a
 * response only refreshes the count on the confirm button.
 */
package com.draleren.expressnews.kotlin.business.search.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelStoreOwner
import callback.RequestCallback
import com.belvonor.android.databinding.LayoutSearchResultUgcFilterBinding
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.vm.SearchUgcViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelStoreOwnerProducerAlt
import com.draleren.expressnews.kotlin.repository.net.utils.createViewViewModelLazy
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import tag.TagItem
import hotkey.HotKeyInfo
import ocfilter.OcFilter
import app.deal.model.FilterConditionsCache
import uk.co.com.belvonor.android.R
import java.util.Locale

/**
 * The host context must be both a ViewModelStoreOwner and a SearchMultiV2Activity, because it is
 * cast to each type.
 */
class SearchResultUgcFilterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayoutSearchResultUgcFilterBinding

    /**
     * The ViewModelStoreOwner cast is evaluated when the view is constructed, because it is an
     * argument to the delegate factory.
     */
    private val searchUgcViewModelProvider: SearchUgcViewModel by createViewViewModelLazy(
        viewModelClass = SearchUgcViewModel::class,
        storeProducer = ViewModelStoreOwnerProducerAlt(context as ViewModelStoreOwner),
        factoryProducer = null
    )

    // Views - 使用 binding 访问
    private val rlCategoriesFilter by lazy { binding.rlCategoriesFilter }
    /**
     * These lazy view references resolve only after init has assigned the lateinit binding, so
     * reading one earlier would throw.
     */
    private val categoryFilterExpander by lazy { binding.categoryFilterExpander }
    private val categoriesTagCloud by lazy { binding.categoriesTagCloud }
    private val rlSellersFilter by lazy { binding.rlSellersFilter }
    private val sellerFilterExpander by lazy { binding.sellerFilterExpander }
    private val sellersTagCloud by lazy { binding.sellersTagCloud }
    private val loadingProgress by lazy { binding.loadingProgress }
    private val btnResetFilter by lazy { binding.btnResetFilter }
    private val btnConfirmFilter by lazy { binding.btnConfirmFilter }

    // Data
    private val categoryTags = ArrayList<TagItem>()
    private val sellerTags = ArrayList<TagItem>()
    /**
     * True after a keyword change, false after a category change, reset or guide selection;
     * loadUgcData reads it to choose how much of the response to apply.
     */
    var selectUgcKey = false

    // Selected IDs
    private val selectedCategoryIds = HashSet<String>()
    /**
     * The tap listeners keep at most one id in each set. buildSearchParams and loadUgcData send
     * these sets to the search.
     */
    private val selectedSellerIds = HashSet<String>()

    /**
     * Lazy, so a context that is not a SearchMultiV2Activity fails on first use rather than at
     * construction.
     */
    private val activity by lazy { context as SearchMultiV2Activity }

    init {
        initBinding(attrs)
    }

    private fun initBinding(attrs: AttributeSet?) {
        // Attaching to this LinearLayout makes the inflated layout the panel's content.
        binding = LayoutSearchResultUgcFilterBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
    }

    private fun bindListeners() {
        // Category tag cloud selection
        categoriesTagCloud.setShowFirstPadding(false)
        categoriesTagCloud.setInitMaxLines(7)
        // Picking a category clears both sets, so any keyword choice is dropped. Example: A is
        // selected and B is tapped; B becomes true, A is set false and the set becomes {B}.
        // Tapping B again leaves it false, leaves the others untouched and empties the set.
        categoriesTagCloud.setOnTagSelectListener { _, tagItem, _ ->
            selectUgcKey = false
            selectedCategoryIds.clear()
            selectedSellerIds.clear()
            tagItem.isSelected = !tagItem.isSelected

            for (tag in categoriesTagCloud.tags) {
                if (tag !== tagItem && tagItem.isSelected) {
                    tag.isSelected = false
                }
            }
            if (tagItem.isSelected) {
                selectedCategoryIds.add(tagItem.id)
            }
            // showTagCount is read only after drawTags() has run on the updated tags.
            categoriesTagCloud.drawTags()
            // The expander shows when the cloud draws fewer tags than it holds. Otherwise it hides
            // unless it is in its expanded state, so an expanded cloud can still be collapsed.
            if (categoriesTagCloud.showTagCount < categoriesTagCloud.tags.size) {
                setVisible(categoryFilterExpander)
            } else {
                if (!categoryFilterExpander.isSelected) {
                    setGone(categoryFilterExpander)
                } else {
                    setVisible(categoryFilterExpander)
                }
            }
            activity.searchCurrentKeyword()
        }

        // Seller tag cloud selection
        sellersTagCloud.setShowFirstPadding(false)
        sellersTagCloud.setInitMaxLines(7)
        // The keyword cloud is single-select. Its flags are rebuilt from the set, so every other
        // keyword tag ends up unselected.
        sellersTagCloud.setOnTagSelectListener { _, tagItem, _ ->
            selectUgcKey = true
            // The toggle runs before the clear, so deselecting the current tag leaves the set
            // empty and skips updateUgcKeyword.
            tagItem.isSelected = !tagItem.isSelected
            selectedSellerIds.clear()
            if (tagItem.isSelected) {
                selectedSellerIds.add(tagItem.id)
                activity.updateUgcKeyword(tagItem.id)
            }
            for (tag in sellerTags) {
                tag.isSelected = selectedSellerIds.contains(tag.id)
            }

            sellersTagCloud.setTags(sellerTags)
            sellersTagCloud.drawTags()
            if (sellersTagCloud.showTagCount < sellersTagCloud.tags.size) {
                setVisible(sellerFilterExpander)
            } else {
                if (!sellerFilterExpander.isSelected) {
                    setGone(sellerFilterExpander)
                } else {
                    setVisible(sellerFilterExpander)
                }
            }
            activity.searchCurrentKeyword()
        }

        // Category filter expander (toggle between collapsed/expanded)
        categoryFilterExpander.setOnClickListener {
            // The expander's isSelected flag stores the expanded state that the visibility rule
            // reads. Collapsing passes 7 lines to the cloud and expanding passes -1.
            if (categoryFilterExpander.isSelected) {
                categoryFilterExpander.isSelected = false
                categoriesTagCloud.setInitMaxLines(7)
            } else {
                categoryFilterExpander.isSelected = true
                categoriesTagCloud.setInitMaxLines(-1)
            }
            categoriesTagCloud.drawTags()
        }

        // Seller filter expander (toggle between collapsed/expanded)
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

        // Reset
        btnResetFilter.setOnThrottleClickListener {
            resetAllFilters()
        }

        // Confirm -> close drawer
        btnConfirmFilter.setOnThrottleClickListener {
            // Confirm only closes the drawer, because each tag tap has already started a search.
            activity.drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Clears every selection and redraws both clouds. The reset button is disabled directly,
     * because both sets are now empty.
     */
    private fun resetAllFilters() {
        selectUgcKey = false
        selectedCategoryIds.clear()
        selectedSellerIds.clear()
        for (tag in categoryTags) {
            tag.isSelected = false
        }
        for (tag in sellerTags) {
            tag.isSelected = false
        }

        categoriesTagCloud.drawTags()
        if (categoriesTagCloud.showTagCount < categoriesTagCloud.tags.size) {
            setVisible(categoryFilterExpander)
        } else {
            if (!categoryFilterExpander.isSelected) {
                setGone(categoryFilterExpander)
            } else {
                setVisible(categoryFilterExpander)
            }
        }

        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount < sellersTagCloud.tags.size) {
            setVisible(sellerFilterExpander)
        } else {
            if (!sellerFilterExpander.isSelected) {
                setGone(sellerFilterExpander)
            } else {
                setVisible(sellerFilterExpander)
            }
        }
        btnResetFilter.isEnabled = false
        activity.searchCurrentKeyword()
    }

    fun updateResetButtonState() {
        // Enabled while either set holds an id. It is not called by the tap listeners here.
        btnResetFilter.isEnabled = selectedCategoryIds.isNotEmpty() || selectedSellerIds.isNotEmpty()
    }

    /**
     * Selects only category tags whose id, lowercased in the default locale, equals "guide", and
     * deselects all others. It does not start a search.
     */
    fun selectGuideTags(isSelect: Boolean) {
        selectUgcKey = false
        selectedCategoryIds.clear()
        selectedSellerIds.clear()
        for (tag in categoryTags) {
            tag.isSelected = false
            if (tag.id.lowercase(Locale.getDefault()) == "guide") {
                tag.isSelected = isSelect
                if (isSelect) {
                    selectedCategoryIds.add(tag.id)
                }
            }
        }
        categoriesTagCloud.setTags(categoryTags)
        categoriesTagCloud.drawTags()
        if (categoriesTagCloud.showTagCount < categoriesTagCloud.tags.size) {
            setVisible(categoryFilterExpander)
        } else {
            if (!categoryFilterExpander.isSelected) {
                setGone(categoryFilterExpander)
            } else {
                setVisible(categoryFilterExpander)
            }
        }
    }

    /**
     * Empties and hides both sections, shows a count of 0 on the confirm button, then closes and
     * locks the drawer. applyFilterData unlocks it again when data arrives.
     */
    fun clearFilters() {
        categoryTags.clear()
        setGone(rlCategoriesFilter)
        categoriesTagCloud.setTags(categoryTags)
        categoriesTagCloud.drawTags()

        sellerTags.clear()
        setGone(rlSellersFilter)
        sellersTagCloud.setTags(sellerTags)
        sellersTagCloud.drawTags()

        selectedCategoryIds.clear()
        selectedSellerIds.clear()

        // Reset button state and confirm button text
        updateResetButtonState()
        btnConfirmFilter.text = formatConfirmLabel(0)

        // Close drawer and lock it
        activity.drawerLayout.closeDrawers()
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * 同步热搜词在筛选标签云中的选中状态
     * @param hotKey 热搜词，为“全部”时不选中任何热搜词
     */
    fun selectHotKeyTag(hotKey: String) {
        // Syncs the keyword selection from outside the panel. Keyword tags use the keyword text as
        // their id, so hotKey matches it directly. "全部" leaves the set empty, so no keyword tag
        // stays selected.
        selectUgcKey = true
        selectedSellerIds.clear()
        if (!TextUtils.equals(hotKey, "全部")) {
            val hintTagItem = TagItem(hotKey, hotKey)
            hintTagItem.isSelected = true
            selectedSellerIds.add(hotKey)
        }
        for (tag in sellerTags) {
            tag.isSelected = selectedSellerIds.contains(tag.id)
        }
        sellersTagCloud.setTags(sellerTags)
        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount < sellersTagCloud.tags.size) {
            setVisible(sellerFilterExpander)
        } else {
            if (!sellerFilterExpander.isSelected) {
                setGone(sellerFilterExpander)
            } else {
                setVisible(sellerFilterExpander)
            }
        }
    }

    /**
     * The ids are copied with addAll, so later changes to the selection sets do not alter the
     * returned object.
     */
    fun buildSearchParams(keyword: String): FilterConditionsCache {
        val searchParams = FilterConditionsCache()
        searchParams.keyword = keyword
        searchParams.selectedTypeIds.addAll(selectedCategoryIds)
        searchParams.selectedKeyWordIds.addAll(selectedSellerIds)
        return searchParams
    }

    fun loadUgcData(keyword: String) {
        setVisible(loadingProgress)
        // Only one category id is sent, or an empty string when none is chosen. first() on the
        // HashSet is well defined because the listeners keep at most one id.
        val type = if (selectedCategoryIds.isEmpty()) "" else selectedCategoryIds.first()
        // Results are observed with the activity as lifecycle owner. onComplete hides the spinner
        // whichever way the request ends.
        searchUgcViewModelProvider.searchUgcFilter(type, keyword, selectedSellerIds).observe(activity, RequestCallbackWrapperForJava(callback = object : RequestCallback<OcFilter>() {
            override fun onComplete() {
                setGone(loadingProgress)
            }

            override fun onSuccess(result: OcFilter?) {
                if (result != null) {
                    // After a keyword change only the total is refreshed, so the clouds keep the
                    // state the user just set.
                    if (selectUgcKey) {
                        btnConfirmFilter.text = formatConfirmLabel(result.totalNum)
                    } else {
                        activity.updateUgcResults(result.tags, result.hotKeyWords)
                        applyFilterData(result.types, result.hotKeyWords, result.totalNum)
                    }
                } else {
                    // A null result is handled like an error: the activity's results are cleared
                    // and the panel is rebuilt with no data and a count of 0.
                    activity.updateUgcResults(null, null)
                    applyFilterData(null, null, 0)
                }
            }

            override fun onError(code: Int, message: String): Boolean {
                activity.updateUgcResults(null, null)
                applyFilterData(null, null, 0)
                return true
            }
        }))
    }

    private fun applyFilterData(categories: ArrayList<HotKeyInfo>?, keywords: ArrayList<HotKeyInfo>?, totalCount: Int) {
        // Categories
        setVisible(rlCategoriesFilter)
        setVisible(rlSellersFilter)
        // The category list is built only while categoryTags is empty. Later responses just
        // re-apply the selected flags, so the categories from the first response stay until
        // clearFilters empties them.
        if (categoryTags.isEmpty() && categories != null) {
            for (cat in categories) {
                val tag = TagItem(cat.name, cat.nameCn)
                if (selectedCategoryIds.contains(tag.id)) {
                    tag.isSelected = true
                }
                categoryTags.add(tag)
            }
        } else {
            for (tag in categoryTags) {
                tag.isSelected = selectedCategoryIds.contains(tag.id)
            }
        }

        categoriesTagCloud.setTags(categoryTags)
        categoriesTagCloud.drawTags()
        if (categoriesTagCloud.showTagCount < categoriesTagCloud.tags.size) {
            setVisible(categoryFilterExpander)
        } else {
            if (!categoryFilterExpander.isSelected) {
                setGone(categoryFilterExpander)
            } else {
                setVisible(categoryFilterExpander)
            }
        }

        // Sellers
        if (keywords != null && keywords.size > 0) {
            sellerTags.clear()
            for (hotKey in keywords) {
                val tag = TagItem(hotKey.name, hotKey.name)
                if (selectedSellerIds.contains(tag.id)) {
                    tag.isSelected = true
                }
                sellerTags.add(tag)
            }
            setVisible(rlSellersFilter)
        } else {
            setGone(rlSellersFilter)
            sellerTags.clear()
        }
        sellersTagCloud.setTags(sellerTags)
        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount < sellersTagCloud.tags.size) {
            setVisible(sellerFilterExpander)
        } else {
            if (!sellerFilterExpander.isSelected) {
                setGone(sellerFilterExpander)
            } else {
                setVisible(sellerFilterExpander)
            }
        }
        btnConfirmFilter.text = formatConfirmLabel(totalCount)
        // Reopens the drawer that clearFilters locked closed, now that data is present.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Uses the default-locale String.format. With totalNum 12 the label is the confirm string
     * followed by "(12)".
     */
    private fun formatConfirmLabel(totalNum: Int): String {
        return String.format("%s(%d)", context.getString(R.string.confirm), totalNum)
    }
}
