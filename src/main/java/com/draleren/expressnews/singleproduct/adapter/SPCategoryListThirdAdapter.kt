package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListThirdBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import app.deal.model.Category
import uk.co.com.belvonor.android.R

/**
 * Grid of third-level categories under selectedCategory, which the parent adapter sets before each
 * replaceData.
 */
class SPCategoryListThirdAdapter : BaseQuickAdapter<Category, DataBindingViewHolder>(R.layout.item_sp_category_list_third, null) {
    var selectedCategory: Category? = null
    var onThirdItemClickListener: SubjectActionListener?=null
    override fun convert(holder: DataBindingViewHolder, item: Category?) {
        item ?: return
        val viewBinding = holder.getBinding<ItemSpCategoryListThirdBinding>()
        viewBinding?.let {
            viewBinding.tvName.text = item.name
            // The check runs after layout because the TextView has no Layout, and so no line
            // count, before that.
            viewBinding.tvName.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                shrinkMultilineText(view)
            }
            viewBinding.root.setOnThrottleClickListener {
                // The "全部" entry sends the parent with a null child. Any real name starting with
                // "全部" is handled the same way.
                if(item.name?.startsWith("全部") == true){
                    onThirdItemClickListener?.onPairChanged(selectedCategory, null)
                }else{
                    onThirdItemClickListener?.onPairChanged(selectedCategory, item)
                }
            }
        }

    }

    companion object{
        // 文字超过一行时缩小字号
        private fun shrinkMultilineText(view: View) {
            val textView = view as? TextView ?: return  // 必须是 TextView
            val layout = textView.layout ?: return // 拿到 Layout

            if (layout.lineCount > 1) {
                textView.textSize = 12f
            }
        }
    }
}
