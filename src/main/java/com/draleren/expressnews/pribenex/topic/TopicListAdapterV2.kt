/*
 * Grid adapter for the hot activities, used as one sub-adapter of a vlayout page through
 * BaseSubAdapter and its LayoutHelper. setItems hands it the page's list. Each cell shows the
 * activity's keyword and its image, with a placeholder drawable while loading. A tap passes the
 * position and item to the base class's listener.
 */
package com.draleren.expressnews.pribenex.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.mb.library.ui.adapter.BaseSubAdapter
import com.renvatec.api.user.ActivityInfo2
import image.ImageLoader
import uk.co.com.belvonor.android.R

/**
 * The hot activities as grid cells: picture and name; a tap hands the activity to the listener.
 */
class TopicListAdapterV2(context: Context, helper: LayoutHelper) : BaseSubAdapter<ActivityInfo2>(context, helper) {

    /** The list is kept, not copied: the page adds to it and notifies. */
    fun setItems(items: List<ActivityInfo2>) {
        dataList = items
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopicHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list_v2, viewGroup, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // dataList comes from BaseSubAdapter; position indexes it directly, so it must be within
        // the list currently set.
        val info = dataList[position]
        val topicHolder = holder as TopicHolder
        topicHolder.title.text = info.keyword
        ImageLoader.display(context, R.drawable.deal_placeholder, topicHolder.image, info.imageUrl)
        // The position and info are captured at bind time. If the list changes without a rebind, a
        // tap reports the pair bound earlier.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(position, info) }
    }

    private class TopicHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! means the item layout must contain both ids; a missing one throws when the holder
         * is created.
         */
        val image: ImageView = view.findViewById(R.id.topic_image)!!
        val title: TextView = view.findViewById(R.id.topic_title)!!
    }
}
