/*
 * Wraps the whole banner list into a single row that holds a titled, horizontally scrolling list,
 * whose cells are bound by SubjectAdTrendGiftItemAdapter. The view holder builds the inner list
 * once, at creation. Each bind only refreshes the header title and hands the current dataList to
 * the inner adapter.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import feed.BannerItem
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class SubjectDetailAdTrendGiftAdapter(context: Context) :
    BaseSubAdapter<BannerItem>(context, LinearLayoutHelper()) {
    /**
     * Header title, read on bind. Setting it changes no view until the row is bound again.
     */
    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val mBinding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SubjectAdTrendGiftViewHolder(mBinding)
    }

    /**
     * One row stands for the entire list: an empty or null list yields no row, and any non-empty
     * list yields exactly one.
     */
    override fun getItemCount(): Int {
        return if (dataList.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as SubjectAdTrendGiftViewHolder
        // The inner adapter was set in the holder's init, so the cast holds. replaceData gives it
        // the full list on every bind.
        holder.binding.apply {
            tvSubInfo.visibility = View.GONE

            header.tvHeaderTitle.text = title ?: ""
            (recyclerView.adapter as SubjectAdTrendGiftItemAdapter).replaceData(dataList)
        }
    }

    inner class SubjectAdTrendGiftViewHolder(val binding: ItemSpDetailProductEachBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.apply {
                header.tvMore.visibility = View.GONE
                horizontalContainer.setDefaultOrientation(RecyclerView.HORIZONTAL)
                recyclerView.apply {
                    // The label takes the outer adapter's context rather than a member of the
                    // RecyclerView receiver.
                    val layoutManager = LinearLayoutManager(this@SubjectDetailAdTrendGiftAdapter.mContext)
                    layoutManager.orientation = RecyclerView.HORIZONTAL
                    setLayoutManager(layoutManager)
                    // The 10dp decoration is added once per holder in init. Adding it on bind
                    // would stack decorations on recycled rows.
                    addItemDecoration(
                        CustomItemDecoration(
                            viewDpToPxInt(
                                recyclerView,
                                10
                            )
                        )
                    )
                    adapter = SubjectAdTrendGiftItemAdapter()
                }
            }
        }
    }
}
