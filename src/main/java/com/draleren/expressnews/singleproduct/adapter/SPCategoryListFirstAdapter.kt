/*
 * Draws the first-level category list as a selectable column. The selected row gets bold dark text
 * on white with a visible indicator; other rows get normal grey text on a grey background. A tap
 * on a different row reports its position and item, stores its id and redraws every row, so only
 * one row is highlighted at a time.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListFirstBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import listener.ItemClickListener
import app.deal.model.Category
import uk.co.com.belvonor.android.R

class SPCategoryListFirstAdapter : BaseQuickAdapter<Category, DataBindingViewHolder>(R.layout.item_sp_category_list_first, null) {

    /**
     * Null until set or clicked, so no row is highlighted at first.
     */
    private var selectedId: String? = null
    private var clickListener: ItemClickListener? = null

    fun getClickListener(): ItemClickListener? {
        return clickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: DataBindingViewHolder, item: Category?) {
        item ?: return
        val itemBinding = holder.binding as ItemSpCategoryListFirstBinding? ?: return

        val view = itemBinding.root
        val tvCategory = itemBinding.tvCategory
        val vIndicator = itemBinding.vIndicator

        // Both branches set every style property, including the same 15f size, so a recycled row
        // never keeps the look of its previous state.
        if (item.id == selectedId) {
            tvCategory.textSize = 15f
            tvCategory.setBackgroundColor(Color.WHITE)
            tvCategory.typeface = Typeface.DEFAULT_BOLD
            tvCategory.setTextColor(tvCategory.context.resources.getColor(R.color.color_333333))
        } else {
            tvCategory.textSize = 15f
            tvCategory.typeface = Typeface.DEFAULT
            tvCategory.setBackgroundColor(tvCategory.context.resources.getColor(R.color.color_gray_f2))
            tvCategory.setTextColor(tvCategory.context.resources.getColor(R.color.text_color_66))
        }
        tvCategory.text = item.name
        vIndicator.visibility = if (item.id == selectedId) View.VISIBLE else View.GONE

        // The listener runs before selectedId changes, so a getSelectedId call inside it still
        // returns the old id. The selection and redraw happen even when no listener is set.
        setOnThrottleClickListener(view) {
            if (selectedId != item.id) {
                clickListener?.onItemClick(holder.bindingAdapterPosition, item)
                selectedId = item.id
                notifyDataSetChanged()
            }
        }
    }

    fun setOnItemClickListener(clickListener: ItemClickListener?) {
        this.clickListener = clickListener
    }

    fun getSelectedId(): String? {
        return selectedId
    }

    /**
     * Stores the id without redrawing; call a notify method afterwards to update the highlight.
     */
    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }
}
