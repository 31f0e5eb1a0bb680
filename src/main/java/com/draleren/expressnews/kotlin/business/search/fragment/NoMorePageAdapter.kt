/*
 * Footer section for a vlayout DelegateAdapter that shows a single "no more" row when switched on
 * and nothing otherwise. setNoMoreVisible flips the flag and refreshes, and getItemCount follows
 * the flag. The row is inflated from the fragment's context and needs no binding.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.draleren.expressnews.kotlin.business.search.adapter.viewholder.SearchFixedNoMoreViewHolder
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class NoMorePageAdapter(
    private val fragment: SearchDealV3Fragment
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts hidden, so the section contributes zero items until setNoMoreVisible(true) is called.
     */
    private var noMoreVisible = false

    /**
     * Returns a new LinearLayoutHelper on every call.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    fun setNoMoreVisible(value: Boolean) {
        noMoreVisible = value
        // Tells the adapter the count may have changed between 0 and 1, so the footer appears or
        // disappears.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (noMoreVisible) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Static footer, nothing to bind.
    }

    /**
     * Inflates without a parent; requireContext throws if the fragment is detached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchFixedNoMoreViewHolder(
            SearchCommonNoMoreItemLayoutBinding.inflate(
                LayoutInflater.from(
                    fragment.requireContext()
                )
            )
        )
    }

}
