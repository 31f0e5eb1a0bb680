/*
 * Shows up to ten users, each with an avatar, name, level and only their first prize name. It
 * collapses to no rows when the base class's isHidden flag is set. Tapping a row opens that user's
 * profile and then passes the position and the row binding to the base-class item listener.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemTopicPrizeBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import app.deeplink.DeepLinkRouter
import user.UserInfo

class TopicPrizeSubAdapter(
    context: Context, layoutHelper: com.alibaba.android.vlayout.LayoutHelper?
) : BaseSubAdapter<UserInfo>(
    context, layoutHelper
) {
    override fun getItemCount(): Int {
        // Returning 0 hides the whole section without clearing its data.
        if(isHidden) return 0
        // at most 10 entries are shown
        return dataList?.size?.coerceAtMost(10) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return 61
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewBindingViewHolder<ItemTopicPrizeBinding>(
            ItemTopicPrizeBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder, position: Int
    ) {
        val item = dataList[position]
        val binding = (viewHolder as ViewBindingViewHolder<ItemTopicPrizeBinding>).binding
        binding.root.setOnClickListener {
            DeepLinkRouter.openUserProfileById(context, item.id)
            // This passes the row binding to the listener, whereas PrizeListSubAdapter passes the
            // UserInfo.
            itemClickListener?.onItemClick(position, binding)
        }
        binding.userIcon.setUser(item)
        binding.userInfo.nameText.text = item.name
        binding.userInfo.levelText.text = item.level
        // A null or empty prize list shows empty text; otherwise only the first prize's name is
        // shown.
        binding.prizeText.text = if(item.prizes.isNullOrEmpty()) "" else item.prizes?.get(0)?.name
    }
}
