/*
 * Binds TagItem rows for one virtual-layout section. The optional header is counted through the
 * base adapter's headerOffset, which setHeader keeps at 1 or 0. Positions below headerOffset bind
 * the header text. Other positions subtract it to index dataList, and both the delete and row
 * callbacks receive that index. A hidden list has no rows.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.mb.library.ui.adapter.BaseSubAdapter
import feed.TagInfo
import tag.TagItem
import uk.co.com.belvonor.android.R

/**
 * Rows of topic tags, under an optional header row. A deletable list shows a remove button on
 * each row, reported to the item-delete listener; a tap on a row goes to the item-click listener
 * with the tag.
 */
class TopicTagSubAdapter @JvmOverloads constructor(
    context: Context, layoutHelper: LayoutHelper?, private val deletable: Boolean = false
) : BaseSubAdapter<TagItem>(context, layoutHelper) {

    private var header: TagInfo? = null
    private var onItemDelListener: ((Int, TagItem) -> Unit)? = null

    fun setHeader(header: TagInfo?) {
        this.header = header
        // getItemCount, getItemViewType and binding all read headerOffset, so header and offset
        // are updated together here.
        headerOffset = if (header == null) 0 else 1
    }

    fun setOnItemDelListener(listener: (Int, TagItem) -> Unit) {
        onItemDelListener = listener
    }

    override fun getItemCount(): Int {
        // A null dataList counts as zero tags.
        val size = dataList?.size ?: 0
        // An empty list shows no header either.
        return if (isHidden || size == 0) 0 else size + headerOffset
    }

    override fun getItemViewType(position: Int): Int {
        // With a header, position 0 is the header row and position 1 binds dataList[0].
        return if (position < headerOffset) TYPE_HEADER else TYPE_TAG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_HEADER) R.layout.item_topic_tag_sub_header else R.layout.item_topic_tag_sub
        // Both row kinds use an anonymous holder, so their views are looked up again on each bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val view = viewHolder.itemView
        if (getItemViewType(position) == TYPE_HEADER) {
            (view.findViewById<View>(R.id.txt_header) as TextView).text = header?.text
            return
        }
        val index = position - headerOffset
        val item = dataList[index]
        (view.findViewById<View>(R.id.txt_tag) as TextView).text = "#" + item.title
        // The !! throws if the row layout has no btn_delete. The button is hidden, not removed,
        // when the list is not deletable.
        val delete: View = view.findViewById(R.id.btn_delete)!!
        delete.visibility = if (deletable) View.VISIBLE else View.GONE
        // The listeners are read when tapped. With none set, a tap does nothing.
        delete.setOnClickListener { onItemDelListener?.invoke(index, item) }
        view.setOnClickListener { itemClickListener?.onItemClick(index, item) }
    }

    companion object {
        private const val TYPE_HEADER = 71
        private const val TYPE_TAG = 72
    }
}
