/*
 * Binds a fixed list of TagItem entries to rows that show each title and forwards taps to an
 * optional listener by row position. The adapter keeps the chosen category itself, and each bind
 * marks the matching row as selected. setSelectedCategory rebinds every row, so the previously
 * selected row is cleared and the new one is highlighted in one pass.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSubcategoryBinding
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import tag.TagItem
import listener.OnDmItemClickListener

class PribeNexTagCategoryAdapter(
    private val mContext: Context,
    private val mData: List<TagItem>
) : RecyclerView.Adapter<ViewBindingViewHolder<ItemSubcategoryBinding>>() {

    private var selectedCategory: TagItem? = null
    private var onItemClickListener: OnDmItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ItemSubcategoryBinding> {
        val binding = ItemSubcategoryBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewBindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewBindingViewHolder<ItemSubcategoryBinding>,
        position: Int
    ) {
        val item = mData[position]
        holder.binding.titleText.apply {
            // The highlight uses equals, while setSelectedCategory skips its update only when the
            // very same instance is passed again.
            isSelected = selectedCategory == item
            text = item.title
            setOnClickListener {
                // The listener receives the position captured at bind time, not the TagItem;
                // callers look the item up themselves.
                onItemClickListener?.onItemClick(position)
            }
        }
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnDmItemClickListener?) {
        onItemClickListener = listener
    }

    fun setSelectedCategory(category: TagItem) {
        if (selectedCategory !== category) {
            selectedCategory = category
            // The old selection's row index is not tracked, so the whole list is rebound rather
            // than just the two affected rows.
            notifyDataSetChanged()
        }
    }
}
