/*
 * Shows a full-screen list of categories for a push rule and reports the chosen ones when the
 * dialog closes. Callers set the followed-only filter and the selection limit first, then call
 * showWithSelection. That call seeds the adapter's selected ids, rebuilds the rows from the
 * app-wide category list and shows the dialog. The adapter's selectedIds holds the selection; on
 * dismiss it is read back and passed, with the matching rows, to mOnDismissDataListener.
 */
package com.draleren.expressnews.push.rule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvonor.android.databinding.DialogSelectCategoryBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setInvisible
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.renvatec.model.category.Category3
import uk.co.com.belvonor.android.R

/**
 * Full-screen category picker for push rules.
 * On dismiss, the listener receives the selected category ids and the matching categories.
 */
class SelectCategoryListDialog(context: Context) : FullScreenDialog(context) {

    fun interface OnCategorySelectedListener {
        fun onCategoriesSelected(categoryIds: ArrayList<String>, categories: ArrayList<Category3>)
    }

    /**
     * Lazy, but first read in init by setContentView, so the layout is inflated while the dialog
     * is being constructed.
     */
    private val bindingLazy = lazy {
        DialogSelectCategoryBinding.inflate(LayoutInflater.from(context))
    }

    private val binding get() = bindingLazy.value

    private val adapterLazy = lazy { RuleCategoryAdapter() }
    private val adapter get() = adapterLazy.value

    /**
     * The dismiss listener reads this without a check, so any dismiss before it is assigned,
     * including from the close button or top gap, throws UninitializedPropertyAccessException.
     */
    lateinit var mOnDismissDataListener: OnCategorySelectedListener

    private var onlyFollowed = false

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        // Categories are collected in adapter row order, not selection order; a selected id with
        // no matching row still appears in the id list but adds no category.
        setOnDismissListener {
            val selectedIds = adapter.selectedIds
            val selectedCategories = ArrayList<Category3>()
            adapter.data.filterNotNull().forEach { item ->
                if (selectedIds.contains(item.id)) {
                    selectedCategories.add(item)
                }
            }
            mOnDismissDataListener.onCategoriesSelected(selectedIds, selectedCategories)
        }

        window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)

        with(binding) {
            topGap.setOnThrottleClickListener { dismiss() }
            imgClose.setOnThrottleClickListener { dismiss() }
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Keeps only categories passing shouldShowSubscribe and copies each into a fresh Category3
     * row; the one with category_id "New" becomes a "全部" row with no id or category_id copied.
     */
    private fun buildCategoryList(): ArrayList<Category3> {
        val list = ArrayList<Category3>()
        val allCategories = App.getInstance().categoryListShow.categoryList
        for (category in allCategories) {
            if (!category.shouldShowSubscribe()) continue
            val obj = Category3().apply {
                if (category.category_id == "New") {
                    cn = "全部"
                } else {
                    cn = category.name_ch
                    id = category.id
                    category_id = category.category_id
                }
            }
            // Tested on the source category after its row is built; in followed-only mode, any
            // category whose id fails isNotEmpty is dropped.
            if (onlyFollowed && !category.id.isNotEmpty()) {
                continue
            }
            list.add(obj)
        }
        return list
    }

    fun setOnlyFollowed(only: Boolean) {
        onlyFollowed = only
    }

    fun setMaxSelectCount(count: Int) {
        adapter.maxSelect = count
    }

    fun showWithSelection(categoryIds: List<String>) {
        // Without a positive limit, the prompt is blanked and made invisible rather than gone, so
        // it still takes up its space.
        if (adapter.maxSelect > 0) {
            binding.tvLimitPrompt.text = "分类可多选，最多选${adapter.maxSelect}个。"
            binding.tvLimitPrompt.setVisible()
        } else {
            binding.tvLimitPrompt.text = ""
            binding.tvLimitPrompt.setInvisible()
        }

        // Replaces any earlier selection instead of adding to it, and runs before replaceData so
        // the rebuilt rows bind against the new ids.
        adapter.selectedIds.clear()
        adapter.selectedIds.addAll(categoryIds)

        adapter.replaceData(buildCategoryList())
        show()
    }
}
