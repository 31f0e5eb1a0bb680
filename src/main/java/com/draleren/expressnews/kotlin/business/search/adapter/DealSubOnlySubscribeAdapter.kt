/*
 * Feeds a vlayout section that shows at most one row, a one-tap keyword subscribe prompt for the
 * current search text. setKeyword replaces the list with a single FeedItem of type 74 holding the
 * text, or leaves it empty. onCreateViewHolder builds the row for type 74, and onBindViewHolder
 * resets it to unsubscribed and wires clicks that switch the row's look and notify the listener.
 * The subscribed state lives only in the views, so any rebind shows the row unsubscribed again.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import model.FeedItem
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.home.viewholder.SearchDealOneKeySubscribeViewHolder
import listener.DealChildItemClickListener

class DealSubOnlySubscribeAdapter(
    context: Context,
    layoutHelper: LayoutHelper,
) : BaseSubAdapter<FeedItem>(context, layoutHelper) {

    private var listener: DealChildItemClickListener? = null

    /**
     * Public access to the click listener; while it is null, clicks still switch the row's look
     * but nobody is notified.
     */
    var mOnDealChildItemClickListener: DealChildItemClickListener?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Subscribed shows the icon and unsubscribe button and disables the row so it cannot be
     * subscribed twice; unsubscribed restores the prefix text and re-enables the row.
     */
    private fun updateSubscribeState(
        holder: SearchDealOneKeySubscribeViewHolder,
        keyword: String,
        isSubscribed: Boolean,
    ) {
        if (isSubscribed) {
            holder.subscribedIcon.visibility = View.VISIBLE
            holder.prefixText.setText("")
            holder.keywordText.text = keyword
            holder.subscribedText.text = " 已订阅"
            holder.subscribeLayout.isClickable = false
            holder.subscribeLayout.isEnabled = false
            holder.prefixText.isEnabled = false
            holder.keywordText.isEnabled = false
            holder.subscribedText.isEnabled = false
            holder.unsubscribeButton.visibility = View.VISIBLE
        } else {
            holder.subscribedIcon.visibility = View.GONE
            holder.prefixText.setText("订阅关键词：")
            holder.keywordText.text = keyword
            holder.subscribedText.text = ""
            holder.subscribeLayout.isClickable = true
            holder.subscribeLayout.isEnabled = true
            holder.prefixText.isEnabled = true
            holder.keywordText.isEnabled = true
            holder.subscribedText.isEnabled = true
            holder.unsubscribeButton.visibility = View.GONE
        }
    }

    /**
     * Example: "abc" gives one item and a count of 1 after show(); null or "" leaves the list
     * empty, and show() is not called, so a hidden section stays hidden.
     */
    fun setKeyword(content: String?) {
        if (dataList == null) {
            dataList = mutableListOf()
        } else {
            dataList.clear()
        }

        if (!TextUtils.isEmpty(content)) {
            dataList.add(FeedItem(74, content))
            show()
        }

        notifyDataSetChanged()
    }

    /**
     * isHidden takes precedence over the data, so a hidden section reports 0 even with an item
     * present.
     */
    override fun getItemCount(): Int {
        return when {
            isHidden -> 0
            dataList != null && dataList.size > 0 -> dataList.size
            else -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList.get(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 74) {
            val viewHolder = holder as SearchDealOneKeySubscribeViewHolder
            // Set explicitly because the row is inflated without a parent and would otherwise lack
            // width and height rules.
            viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            if (dataList != null && position >= 0 && position < dataList.size) {
                val item = dataList[position].value as String
                updateSubscribeState(viewHolder, item, false)
                // Subscribing updates the view before notifying; unsubscribing notifies first and
                // then resets the view.
                viewHolder.subscribeLayout.setOnClickListener {
                    updateSubscribeState(viewHolder, item, true)
                    listener?.onSubscribeClick(item, position)
                }
                viewHolder.unsubscribeButton.setOnClickListener {
                    listener?.onUnsubscribeClick()
                    updateSubscribeState(viewHolder, item, false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 74) {
            // Requires mContext to be an Activity, otherwise the cast throws; types other than 74
            // fall back to the base class.
            val binding = ItemSearchOnekeySubscribeLayoutBinding.inflate((mContext as Activity).layoutInflater)
            return SearchDealOneKeySubscribeViewHolder(binding)
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
