/*
 * Turns a list of drawable resource ids into pager pages, one per id, each a full-size ImageView
 * that fits its image inside the page.
 */
package com.draleren.expressnews.more.set

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * One page per skin in the skin pager, showing that skin's preview image.
 */
class SkinPreviewAdapter(private val images: List<Int>) : RecyclerView.Adapter<SkinPreviewAdapter.PreviewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        // The view is built in code with MATCH_PARENT on both axes, because ViewPager2 requires
        // every page to fill it.
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return PreviewHolder(imageView)
    }

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        // The position indexes the list directly, so the pages follow the list's order and length
        // exactly.
        holder.imageView.setImageResource(images[position])
    }

    override fun getItemCount(): Int = images.size

    class PreviewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
