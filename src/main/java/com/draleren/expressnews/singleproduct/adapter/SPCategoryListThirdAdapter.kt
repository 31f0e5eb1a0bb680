/*
 * Binds third-level category cells for the grid owned by one second-level row. Before each cell is
 * bound, its text size is reset to the first measured size. A shared layout listener then shrinks
 * the text if it wraps to more than one line. A click reports the parent in selectedCategory
 * together with either the tapped item or null.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListThirdBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import app.deal.model.Category
import uk.co.com.belvonor.android.R

class SPCategoryListThirdAdapter : BaseQuickAdapter<Category, DataBindingViewHolder>(R.layout.item_sp_category_list_third, null) {
    var selectedCategory: Category? = null
    var onThirdItemClickListener: SubjectActionListener?=null
    private var defaultTextSizePx: Float? = null
    override fun convert(holder: DataBindingViewHolder, item: Category?) {
        item ?: return
        val viewBinding = holder.getBinding<ItemSpCategoryListThirdBinding>()
        viewBinding?.let {
            // The first size ever measured is kept, so a recycled view that was shrunk earlier
            // gets its default size back before new text is set.
            val defaultSize = defaultTextSizePx ?: viewBinding.tvName.textSize.also { defaultTextSizePx = it }
            viewBinding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize)
            viewBinding.tvName.text = item.name
            // The listener is one shared instance, so removing it before adding it stops
            // duplicates from piling up on recycled views.
            viewBinding.tvName.removeOnLayoutChangeListener(shrinkListener)
            viewBinding.tvName.addOnLayoutChangeListener(shrinkListener)
            viewBinding.root.setOnThrottleClickListener {
                // Any item whose name starts with 全部 is reported with a null child; this matches
                // the "all" cell that SPCategoryListSecondAdapter builds.
                if(item.name?.startsWith("全部") == true){
                    onThirdItemClickListener?.onPairChanged(selectedCategory, null)
                }else{
                    onThirdItemClickListener?.onPairChanged(selectedCategory, item)
                }
            }
        }

    }

    companion object{
        /**
         * One listener serves every adapter and cell, since it acts only on the view it is given.
         */
        private val shrinkListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            shrinkMultilineText(view)
        }

        // 文字超过一行时缩小字号
        private fun shrinkMultilineText(view: View) {
            val textView = view as? TextView ?: return  // 必须是 TextView
            val layout = textView.layout ?: return // 拿到 Layout

            if (layout.lineCount > 1) {
                // This setter takes scaled pixels (sp). A later bind restores the default size,
                // and the next layout pass checks the line count again.
                textView.textSize = 12f
            }
        }
    }
}
