/*
 * Binds selectable rows for posts and guides in a RecyclerView and tracks which rows are checked.
 * Selection lives in a map keyed by content type and id, not by position, so it survives rebinding
 * and data reloads until clearSelection is called. A tap on a row flips its check box and updates
 * the map. When a listener is set, each change is reported to it with a null argument. At most 10
 * items can be selected at once.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSelectUgcBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.guide.GuidePost
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R
import datetime.DateFormatUtils

class SelectUgcAdapter(
    context: Context?,
    layoutHelper: LayoutHelper?,
    private val showUser: Boolean
) : BaseSubAdapter<GuidePost?>(context, layoutHelper) {

    /**
     * Keys come from getContentKey, so the same id under two content types counts as two entries,
     * and the map size is the selected count.
     */
    private val selectedItems = HashMap<String, GuidePost?>()
    private var selectStateListener: UserCollectionBaseAdapter.OnDataSelectStateChangeListener? = null

    fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns null rather than an empty list when nothing is selected. Otherwise it filters the
     * current data in list order, so a selected entry that is no longer in data is left out, even
     * though getSelectedCount still counts it.
     */
    fun getSelectedItems(): List<GuidePost?>? {
        if (selectedItems.isEmpty()) return null
        return data.filter { it?.takeIf { item -> isItemSelected(item) } != null }
    }

    fun getSelectedCount(): Int {
        return selectedItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vbHolder = holder as ViewBindingViewHolder<ItemSelectUgcBinding>
        val post = data[position]
        // A null entry keeps its position, but its row is hidden; VISIBLE is set again below
        // because holders are reused.
        if(post == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        val binding = vbHolder.binding
        binding.typeText.text = if (post.isPost) "晒货" else "文章"

        // The cover comes from image.url, and when that is empty the first entry of images is used
        // instead. The count badge shows only when images is non-empty.
        var imageUrl = post.image?.url
        if (!post.images.isNullOrEmpty()) {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = post.images?.size.toString()
            if(TextUtils.isEmpty(imageUrl) && post.images[0] != null) {
                imageUrl = post.images[0].url
            }
        } else {
            binding.countText.visibility = View.GONE
        }
        imageUrl = ImageUrlUtils.scaleUrl(imageUrl, 480, 3)
        binding.itemImage.loadImage(imageUrl, R.drawable.image_placeholder_f6f5f4)

        // Posts with an empty title show their description instead, while other items show the
        // title even if it is empty. Trimming with it <= ' ' strips spaces and control characters
        // at both ends.
        val desc = if(post.title.isNullOrEmpty() && post.isPost()) post.description else post.title
        binding.titleText.text = desc?.trim { it <= ' ' }

        // The author name and avatar are shown or hidden together, and the avatar is only given a
        // user when it is shown.
        val visibility = if (showUser) View.VISIBLE else View.GONE
        binding.authorName.visibility = visibility
        binding.authorName.text = post.author?.name
        binding.avatarWidget.visibility = visibility
        if (showUser) {
            binding.avatarWidget.setUser(post.author)
        }

        binding.timeText.text = DateFormatUtils.formatTime(post.publishedTime, true)

        // For a tap, the check box's selected state is the source of truth: the handler reads it,
        // toggles it, and writes it back only when the change is allowed.
        binding.checkBox.isSelected = isItemSelected(post)
        holder.itemView.setOnClickListener {
            val checkState = !binding.checkBox.isSelected()
            if (checkState) {
                // Example: with 10 items selected, tapping an unchecked row shows the toast and
                // changes nothing, while tapping a checked row still deselects it.
                if (getSelectedCount() >= 10) {
                    ToastUtils.showStyledDefault("最多仅能选择10篇")
                    return@setOnClickListener
                }
                selectItem(post)
            } else {
                deselectItem(post)
            }
            binding.checkBox.setSelected(checkState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(
            ItemSelectUgcBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    fun setOnDataSelectStateChangeListener(listener: UserCollectionBaseAdapter.OnDataSelectStateChangeListener?) {
        selectStateListener = listener
    }

    /**
     * The listener is told only when the key was actually present.
     */
    private fun deselectItem(item: GuidePost) {
        val removed = selectedItems.remove(getContentKey(item))
        if (removed != null) {
            if (selectStateListener != null) {
                selectStateListener!!.onDeselected(null)
            }
        }
    }

    /**
     * Example: contentType post with id 12 gives the key post_12.
     */
    private fun getContentKey(info: GuidePost): String {
        return info.contentType + "_" + info.id
    }

    private fun isItemSelected(info: GuidePost): Boolean {
        return selectedItems.containsKey(getContentKey(info))
    }

    /**
     * Overwrites any entry under the same key and notifies on every call, even if the item was
     * already selected.
     */
    private fun selectItem(item: GuidePost) {
        selectedItems[getContentKey(item)] = item
        if (selectStateListener != null) {
            selectStateListener!!.onSelected(null)
        }
    }
}
