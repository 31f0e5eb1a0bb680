package com.draleren.expressnews.search.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row holder that keeps the binding its row was inflated with.
 */
class ViewBindingViewHolder<T : ViewBinding?>(val binding: T) : RecyclerView.ViewHolder(binding!!.root)
