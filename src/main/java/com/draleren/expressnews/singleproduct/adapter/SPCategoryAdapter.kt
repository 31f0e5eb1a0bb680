/*
 * Shows category names with at most one selected, tracked by id rather than position. convert
 * styles each cell for the RecyclerView layout manager given to the constructor, marks the
 * selected cell and handles the tap that changes the selection. The selection is reported through
 * the ResultCallback, and all rows are then redrawn.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import app.deal.model.Category
import uk.co.com.belvonor.android.R

class SPCategoryAdapter(
    dataList: MutableList<Category>? = null,
    private val layoutManager: RecyclerView.LayoutManager,
) : BaseQuickAdapter<Category, DataBindingViewHolder>(R.layout.item_sp_category, dataList) {

    /**
     * Holds the id of the selected category. A row is marked selected when its item's id is equal
     * to it.
     */
    private var selectedId = ""
    private var categoryListener: ResultCallback? = null

    fun getCategoryListener(): ResultCallback? {
        return categoryListener
    }

    override fun convert(holder: DataBindingViewHolder, item: Category?) {
        item ?: return
        val itemBinding = holder.binding as ItemSpCategoryBinding? ?: return
        val tvName = itemBinding.tvName

        // 版块名
        val lpParams = tvName.layoutParams
        // Grid cells fill their span with 10dp side padding, while Flexbox cells wrap their text
        // with 20dp padding. With any other layout manager the cell keeps its layout's width and
        // padding.
        if (layoutManager is GridLayoutManager) {
            lpParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            tvName.setPadding(viewDpToPxInt(tvName, 10), 0, viewDpToPxInt(tvName, 10), 0)
        } else if (layoutManager is FlexboxLayoutManager) {
            lpParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tvName.setPadding(viewDpToPxInt(tvName, 20), 0, viewDpToPxInt(tvName, 20), 0)
        }
        tvName.text = item.name
        tvName.isSelected = selectedId == item.id

        setOnThrottleClickListener(tvName) {
            // Tapping the selected category does nothing. With no listener set, selectedId still
            // changes but rows are not redrawn, so the old highlight stays until the next bind.
            if (selectedId != item.id) {
                selectedId = item.id
                categoryListener?.let {
                    it.onResult(item)
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun setMOnSeclectListener(call: ResultCallback?) {
        categoryListener = call
    }

    fun getSelectedId(): String {
        return selectedId
    }

    /**
     * Only stores the id; the caller must notify the adapter for the highlight to move.
     */
    fun setSelectedId(selectedId: String) {
        this.selectedId = selectedId
    }
}
