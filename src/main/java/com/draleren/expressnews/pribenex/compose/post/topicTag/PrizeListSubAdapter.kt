/*
 * Renders each UserInfo as a row with an avatar, name, level, a line counting original posts and
 * fans, and a list of prize names joined by commas. Rows come from BaseSubAdapter's dataList.
 * Tapping a row opens that user's profile and then notifies the base class's item listener with
 * the position and the user.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemPrizeBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import app.deeplink.DeepLinkRouter
import app.format.NumberFormatUtils
import user.UserInfo

class PrizeListSubAdapter(
    context: Context, layoutHelper: com.alibaba.android.vlayout.LayoutHelper?
) : BaseSubAdapter<UserInfo>(
    context, layoutHelper
) {

    override fun getItemCount(): Int {
        // A null data list yields no rows.
        return dataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same view type, so onCreateViewHolder ignores viewType.
        return 61
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewBindingViewHolder<ItemPrizeBinding>(
            ItemPrizeBinding.inflate(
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
        // The cast holds because onCreateViewHolder creates only ItemPrizeBinding holders.
        val binding = (viewHolder as ViewBindingViewHolder<ItemPrizeBinding>).binding
        binding.root.setOnClickListener {
            DeepLinkRouter.openUserProfileById(context, item.id)
            itemClickListener?.onItemClick(position, item)
        }
        binding.userIcon.setUser(item)
        binding.userInfo.nameText.text = item.name
        binding.userInfo.levelText.text = item.level
        // Guides count as original posts; for example, postNum 3 and guideNum 2 are formatted
        // together as 5.
        binding.countText.text = String.format(
            "%s篇原创 - %s个粉丝",
            NumberFormatUtils.formatCount(item.postNum + item.guideNum),
            NumberFormatUtils.formatCount(item.fansNum)
        )
        val stringBuilder = StringBuilder()
        item.prizes?.let {
            for (prize in it) {
                stringBuilder.append(prize.name)
                // The separator is the single full-width comma, so removing one trailing character
                // strips it. For example, prizes A and B build "A，B，", which is shown as "A，B".
                stringBuilder.append("，")
            }
        }
        // drop the trailing separator
        binding.prizeText.text = if (stringBuilder.isEmpty()) "" else stringBuilder.substring(
            0, stringBuilder.length - 1
        )
        // INVISIBLE rather than GONE keeps the label's space, so rows without prizes keep the same
        // layout.
        binding.prizeLabel.visibility = if(stringBuilder.isEmpty()) View.INVISIBLE else View.VISIBLE
        // The last row hides its divider.
        binding.divider.visibility = if (position == dataList.size-1) View.GONE else View.VISIBLE
    }
}
