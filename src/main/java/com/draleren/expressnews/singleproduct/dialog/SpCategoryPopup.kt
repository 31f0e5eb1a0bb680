/*
 * Shows a drop-down grid of categories with a breadcrumb header and reset and done buttons.
 * Category navigation is left to an outside CategoryClickListener. Callers set state through
 * setCategories, setFirstCategory and selectedCategory, then call updateSelection. updateSelection
 * marks the selected id on the adapter, rewrites the breadcrumb and reloads the grid. Item picks
 * go to the ResultCallback given to the adapter.
 */
package com.draleren.expressnews.singleproduct.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.deal.model.Category
import com.belvonor.android.databinding.PopSpCategoryBinding
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.mb.library.ui.widget.MenuPopupWindow
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.singleproduct.adapter.ResultCallback
import com.draleren.expressnews.singleproduct.adapter.SPCategoryAdapter

class SpCategoryPopup(
    private val mContext: Context,
    private val parent: ViewGroup,
    private val onSeclectListener: ResultCallback?
) : MenuPopupWindow(mContext) {

    /**
     * Held until updateSelection copies it into the adapter. A null or empty list leaves the
     * grid's current data in place.
     */
    private var categories: ArrayList<Category>? = null
    var selectedCategory: Category? = null
    lateinit var mTxtDone: TextView
    /**
     * Assigned only through setOnSpCateforyClick. Each handler calls it with ?., so clicks before
     * then do nothing.
     */
    var categoryClickListener: CategoryClickListener? = null
        private set
    private var firstCategory: Category? = null
    private var secondCategory: Category? = null

    /**
     * Must stay above the init block, because initView reads binding during construction.
     */
    private var binding = PopSpCategoryBinding.inflate(LayoutInflater.from(mContext), parent, false)

    init {
        initView()
    }

    private fun initView() = binding.run {

        //分类
        val manager = GridLayoutManager(mContext, 3)
        mAdapter = SPCategoryAdapter(layoutManager = manager).apply {
            setMOnSeclectListener(onSeclectListener)
        }
        recyclerView.apply {
            layoutManager = manager
            val spacing = viewDpToPxInt(18)
            val edgeSpacing = viewDpToPxInt(12)
            // Built for 3 columns to match the layout manager's span count, with dp values
            // converted to pixels.
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    spacing,
                    0,
                    edgeSpacing,
                    false
                )
            )
            adapter = mAdapter
        }

        incTitleTabLevel.txtZeroCategory.apply {
            setOnThrottleClickListener {
                categoryClickListener?.onCategoryClick()
            }
        }

        incTitleTabLevel.txtFirstCategory.apply {
            setOnThrottleClickListener {
                categoryClickListener?.onFirstCategoryClick()
            }
        }

        txtReset.apply {
            setOnThrottleClickListener {
                categoryClickListener?.reset()
            }
        }

        txtDone.apply {
            setOnThrottleClickListener {
                dismiss()
            }
            mTxtDone = this
        }

        // Outside touches and focus are off below, so this empty area and the done button are what
        // dismiss the window.
        emptyView.apply {
            setOnThrottleClickListener { dismiss() }
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        isFocusable = false
        contentView = root
    }

    /**
     * Has no initializer, so declaring it after init does not overwrite the value that initView
     * assigns.
     */
    private lateinit var mAdapter: SPCategoryAdapter

    // Shows the breadcrumb for the selected category level; names have "全部" stripped
    private fun updateLevelText() {
        binding.incTitleTabLevel.apply {
            root.visibility = View.VISIBLE
            // The !! holds because updateSelection calls this only inside selectedCategory?.let.
            if (selectedCategory!!.level == 1) {
                txtFirstCategory.visibility = View.GONE
                selectedCategory?.let {
                    tvLevelSecond.text = it.name.replace("全部", "")
                }
            } else if (selectedCategory!!.level == 2 || selectedCategory!!.level == 3) {
                // Levels 2 and 3 show the first-level name as a crumb before the selected name. If
                // firstCategory is null, the crumb keeps its previous text and visibility. Levels
                // other than 1, 2 or 3 hide the whole header.
                firstCategory?.let {
                    txtFirstCategory.visibility = View.VISIBLE
                    txtFirstCategory.text = it.name.replace("全部", "")
                }
                selectedCategory?.let {
                    tvLevelSecond.text = it.name.replace("全部", "")
                }
            } else
                root.visibility = View.GONE
        }
    }

    /**
     * updateCount only sets the reset button's selected state. The breadcrumb changes only when
     * selectedCategory is non-null.
     */
    fun updateSelection(updateCount: Boolean) {
        selectedCategory?.let {
            mAdapter.setSelectedId(it.id)
            updateLevelText()
        }

        if (!categories.isNullOrEmpty())
            mAdapter.replaceData(categories!!)
        binding.txtReset.isSelected = updateCount
    }

    fun setCategories(newCategories: ArrayList<Category>?) {
        categories = newCategories
    }

    fun show() {
        showAsDropDown(parent)
    }

    fun setFirstCategory(category: Category?) {
        firstCategory = category

    }

    fun showEmptyView() {
        binding.incTitleTabLevel.apply {
            txtFirstCategory.visibility = View.VISIBLE
        }
    }

    interface CategoryClickListener {
        fun onCategoryClick()

        fun onFirstCategoryClick()

        fun reset()
    }

    fun setSecondCategory(category: Category?) {
        secondCategory = category
    }

    fun setOnSpCateforyClick(mSpCatetoryCallback: CategoryClickListener?) {
        categoryClickListener = mSpCatetoryCallback

    }

    fun hideFirstCategory() {
        binding.incTitleTabLevel.txtFirstCategory.visibility = View.GONE
    }
}
