/*
 * Fills the three picture slots of one hot-wall comment row from either comment model, both going
 * through one private routine. Each tap reads the listener field when it fires, so the listener
 * may be set before or after binding.
 */
package com.draleren.expressnews.rank.hot

import android.content.Context
import android.view.View
import com.belvonor.android.databinding.ListItemHotCommentsWallChildPicsLayoutBinding
import commentmodel.Comment
import image.ImageLoader
import listener.ItemClickListener
import model.CommentItem2
import uk.co.com.belvonor.android.R

/**
 * The first three pictures of a comment on the hot-comments wall. A tap reports the picture's
 * index and the comment it belongs to.
 */
class CommentPicsView(private val context: Context, root: View) {

    private val binding = ListItemHotCommentsWallChildPicsLayoutBinding.bind(root)
    private var listener: ItemClickListener? = null

    fun setOnCommentPicsClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun bind(item: CommentItem2) = show(item.images, item)

    fun bind(item: Comment) = show(item.images, item)

    private fun show(images: List<String>?, item: Any) {
        val pics = listOf(binding.commentPic1, binding.commentPic2, binding.commentPic3)
        pics.forEachIndexed { index, pic ->
            val url = images?.getOrNull(index)
            // Slots past the end of the list, or every slot when images is null, become INVISIBLE
            // so they keep their space. They also lose their click handler, so a recycled slot
            // stops reporting an earlier comment. With two images, slot 3 is hidden.
            if (url == null) {
                pic.visibility = View.INVISIBLE
                pic.setOnClickListener(null)
            } else {
                pic.visibility = View.VISIBLE
                ImageLoader.displayImage(context, R.drawable.deal_placeholder, pic, url)
                pic.setOnClickListener { listener?.onItemClick(index, item) }
            }
        }
    }
}
