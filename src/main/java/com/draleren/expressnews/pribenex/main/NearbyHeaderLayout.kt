/*
 * A header view with three controls stacked vertically: a location row, a category strip and a
 * sort radio group. Each control passes the user's action to a listener the host sets.
 * setCategories builds CategoryItem rows from the options and marks one as selected.
 * setCurrentIndex then moves that selected flag, refreshes the two affected adapter rows and
 * reports the new choice back as a CategoryOption. The category strip is shown only when
 * showCategory is true and categoryCount is greater than 0, so setShowCategory and setCategories
 * can be called in either order.
 */
package com.draleren.expressnews.pribenex.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import ugcdata.CategoryOption
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.pribenex.GeoAddress
import uk.co.com.belvonor.android.R

class NearbyHeaderLayout : LinearLayout {

    // ── Views ──────────────────────────────────────────────────────────────────

    private lateinit var locationView: TextView
    private lateinit var sortView: RadioGroup
    private lateinit var categoryLayout: ExploreCategoryLayout

    // ── State ──────────────────────────────────────────────────────────────────

    private val categories = ArrayList<CategoryItem>()
    /**
     * Position in categories of the row marked selected. A value of -1 means no row is marked, and
     * setCurrentIndex checks for it before clearing the old row.
     */
    private var selectedIndex = 0
    /**
     * Stays 0 after an empty or null category list, which keeps the strip hidden even when
     * showCategory is true.
     */
    private var categoryCount = 0
    private var showCategory = false

    private var currentLocation: GeoAddress? = null

    private var changeLocListener: OnClickListener? = null
    private var categoryClickListener: BaseSubAdapter.ItemClickListener? = null
    private var sortOrderChangeListener: SortOrderChangeListener? = null

    // ── Constructors ───────────────────────────────────────────────────────────

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // ── Init ───────────────────────────────────────────────────────────────────

    private fun initView(context: Context) {
        orientation = VERTICAL
        inflate(context, R.layout.nearby_header_layout, this)

        categoryLayout = findViewById(R.id.category)!!
        locationView = findViewById(R.id.location_title)!!

        // Location row click
        findViewById<View>(R.id.location_title_layout)!!.setOnClickListener { v ->
            changeLocListener?.onClick(v)
        }

        // Category
        categoryLayout.setTrackListener { position, _ ->
            setCurrentIndex(position)
        }

        // Sort
        sortView = findViewById(R.id.sort_guide)!!
        // Only sort_new maps to "new". Any other checked id, including sort_hot, reports
        // "totalLike".
        sortView.setOnCheckedChangeListener { _, checkedId ->
            sortOrderChangeListener?.onSortOrderChanged(
                if (checkedId == R.id.sort_new) "new" else "totalLike"
            )
        }
    }

    // ── Public API ─────────────────────────────────────────────────────────────

    val currentIndex: Int get() = selectedIndex

    val location: GeoAddress? get() = currentLocation

    /**
     * categoryId is used as a position in categoryList, not matched against item ids, so it must
     * be between 0 and size - 1. An empty or null list hides the strip and zeroes the count but
     * leaves the old categories and selectedIndex as they were.
     */
    fun setCategories(categoryList: List<CategoryOption>?, categoryId: Int) {
        if (categoryList == null || categoryList.isEmpty()) {
            categoryLayout.setVisibility(GONE)
            categoryCount = 0
            return
        }

        selectedIndex = categoryId
        categoryCount = categoryList.size

        // The rows are rebuilt from scratch, so no selected flag carries over from an earlier
        // list.
        categories.clear()
        categoryList.forEach { item ->
            val category = CategoryItem()
            category.setId(item.id)
            category.setName(item.name)
            categories.add(category)
        }
        categories[categoryId].isSelected = true
        categoryLayout.setCategoryList(categories)

        // This only ever shows the strip. Hiding it is left to setShowCategory and to the
        // empty-list branch above.
        if (showCategory) categoryLayout.setVisibility(VISIBLE)
    }

    fun setCategoryClickListener(listener: BaseSubAdapter.ItemClickListener?) {
        categoryClickListener = listener
    }

    fun setChangeLocListener(listener: OnClickListener?) {
        changeLocListener = listener
    }

    /**
     * Re-selecting the current row returns early, so the listener is not called again. For
     * example, with 2 selected, choosing 5 clears row 2, sets row 5, notifies both rows and calls
     * the listener with (5, an option holding row 5's id and name).
     */
    fun setCurrentIndex(index: Int) {
        if (index == selectedIndex) return

        if (selectedIndex > -1) {
            categories[selectedIndex].isSelected = false
            categoryLayout.adapter.notifyItemChanged(selectedIndex)
        }

        selectedIndex=index

        val item = categories[index]
        item.isSelected = true
        categoryLayout.adapter.notifyItemChanged(index)

        val listener = categoryClickListener
        if (listener != null) {
            val option = CategoryOption()
            option.id = item.id
            option.name = item.name
            listener.onItemClick(index, option)
        }
    }

    fun setLocation(addressInfo: GeoAddress?) {
        currentLocation = addressInfo

        // A null address shows a fixed placeholder label instead of a name.
        locationView.setText(if (addressInfo != null) addressInfo.displayName else "切换位置")
    }

    fun setShowCategory(showCategory: Boolean) {
        this.showCategory = showCategory
        categoryLayout.setVisibility(if (showCategory && categoryCount > 0) VISIBLE else GONE)
    }

    /**
     * Any order string containing "new" checks sort_new, and everything else checks sort_hot. When
     * the checked button changes, RadioGroup.check fires the change listener above, which then
     * reports "new" or "totalLike".
     */
    fun setSortOrder(sortOrder: String) {
        sortView.check(
            if (sortOrder.contains("new")) R.id.sort_new else R.id.sort_hot
        )
    }

    fun setSortOrderChangeListener(listener: SortOrderChangeListener?) {
        sortOrderChangeListener = listener
    }

    // ── Listener interfaces ────────────────────────────────────────────────────

    fun interface SortOrderChangeListener {
        fun onSortOrderChanged(sortOrder: String)
    }
}
