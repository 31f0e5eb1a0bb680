/*
 * Shows each Tag's keyword, description and first image in a row, with DiffUtil matching tags by
 * keyword and description. Clicks are forwarded through an AdapterView-style listener that carries
 * the item position.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belvonor.android.databinding.TagTagItemBinding
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R
import tag.Tag

class TagRVAdapter : ListAdapter<Tag, ViewBindingViewHolder<ViewBinding>>(object : DiffUtil.ItemCallback<Tag>() {

    /**
     * Two tags are the same item only when both description and keyword are equal.
     */
    override fun areItemsTheSame(oldInfo: Tag, newInfo: Tag): Boolean {
        return oldInfo.description == newInfo.description
                && oldInfo.keyword == newInfo.keyword
    }

    /**
     * Contents match only when both tags have non-empty images and their first images are equal.
     * Two identical tags that both have null images compare as changed, so they are rebound
     * whenever a new list is submitted.
     */
    override fun areContentsTheSame(oldInfo: Tag, newInfo: Tag): Boolean {
        if (!areItemsTheSame(oldInfo, newInfo)) {
            return false
        }
        val oldImages = oldInfo.images
        if (oldImages.isNullOrEmpty()) {
            return false
        }
        val newImages = newInfo.images
        if (newImages.isNullOrEmpty()) {
            return false
        }
        return oldImages[0] == newImages[0]
    }
}) {

    private var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding as TagTagItemBinding
        val tag = getItem(position)

        binding.itemName.text = tag.keyword
        binding.itemNum.text = tag.description
        // Only the first image is used, resized through ImageUrlUtils. itemImage is null when
        // images is null or empty.
        val itemImage = tag.images?.firstOrNull()?.let {
            ImageUrlUtils.resizeUrl(it, 320, 1)
        }
        binding.itemImage.loadImage(itemImage, R.drawable.deal_placeholder)

        // The listener is reset on every bind, and it reads adapterPosition at click time instead
        // of capturing position, so a row that moved after binding reports its current index.
        // Clicks during removal, when the position is NO_POSITION, are dropped.
        holder.itemView.setOnClickListener {
            // There is no AdapterView here, so the parent and view are passed as null and the id
            // equals the current adapter position.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick( null, null, currentPosition, currentPosition.toLong())
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ViewBinding> {
        val binding = TagTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewBindingViewHolder(binding)
    }

    // Replaces any earlier listener. Until one is set, clicks do nothing.
    fun setOnItemClickListener(pClickListener: AdapterView.OnItemClickListener) {
        itemClickListener = pClickListener
    }
}
