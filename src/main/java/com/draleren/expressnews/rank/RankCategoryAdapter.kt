/*
 * Binds rank categories into a list with one view type and highlights the entry whose categoryPath
 * equals selectedCategoryPath. Tapping an unselected entry reports its position to
 * onItemClickListener, then moves the selection there and rebinds every row so the old highlight
 * clears. Tapping the entry that is already selected does nothing.
 */
package com.draleren.expressnews.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemRankCategoryBinding
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import feed.RankCategoryItem
import listener.OnDmItemClickListener

class RankCategoryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared against categoryPath, not the display name. It stays "New" until the owner assigns
     * another path.
     */
    var selectedCategoryPath = "New"

    var categories: List<RankCategoryItem>? = null

    var onItemClickListener: OnDmItemClickListener? = null

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return categories?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        categories?.get(position)?.let { item ->
            (holder as RankCategoryAdapter.SubcategoryViewHolder).binding.categoryText.apply {
                isSelected = selectedCategoryPath == item.categoryPath
                text = item.categoryName

                setOnThrottleClickListener {
                    if (selectedCategoryPath != item.categoryPath) {
                        // The listener runs before selectedCategoryPath changes, so the old path
                        // is still current during the callback.
                        onItemClickListener?.onItemClick(position)
                        selectedCategoryPath = item.categoryPath
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRankCategoryBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return SubcategoryViewHolder(binding)
    }

    inner class SubcategoryViewHolder(
        val binding: ItemRankCategoryBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
