/*
 * Shows hash tags as a single row holding a tag layout and routes tag taps back to the caller.
 * setTagDatas keeps the HashTag list and builds a parallel list of names in dataList. The row
 * renders those names, and a tapped position indexes back into the HashTag list, so the listener
 * receives the matching object.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SingleProductTagItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import listener.ItemClickListener
import app.deal.model.HashTag

class SubjectDetailTagAdapter(context: Context) : BaseSubAdapter<String?>(context, LinearLayoutHelper()) {

    /**
     * Kept index-aligned with dataList; only setTagDatas replaces it.
     */
    private var tagDatas: ArrayList<HashTag?>? = ArrayList()
    private var tagClickListener: ItemClickListener? = null

    fun setTagDatas(newTagDatas: ArrayList<HashTag?>?) {
        // Null or empty input is ignored, so any earlier tags stay in place.
        if (newTagDatas == null || newTagDatas.isEmpty()) {
            return
        }
        this.tagDatas = newTagDatas
        dataList = ArrayList<String?>()
        for (item in newTagDatas) {
            // A null HashTag becomes a null name, so positions stay aligned with tagDatas.
            dataList.add(item?.tagName)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // All tags share one row, so the count is only ever 0 or 1.
        return if (isHidden || dataList == null || dataList.isEmpty()) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as SubjectTagViewHolder).tagBinding
        binding.tagLayout.setTags(dataList)
        // tagClickListener is read on each tap, so it can be set after binding; while none is set,
        // taps do nothing.
        binding.tagLayout.setOnTagClickListener { tagPosition ->
            if (tagClickListener != null) {
                val hashTag = tagDatas!!.get(tagPosition)
                tagClickListener!!.onItemClick(tagPosition, hashTag)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SubjectTagViewHolder(
            SingleProductTagItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    inner class SubjectTagViewHolder(binding: SingleProductTagItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tagBinding: SingleProductTagItemBinding = binding
    }

    fun setOnItemTagClickListener(tagClickListener: ItemClickListener?) {
        this.tagClickListener = tagClickListener
    }
}
