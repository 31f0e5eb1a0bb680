/*
 * Click handler for a comment message item: unless the comment has been deleted, it passes the
 * message, its type and position, the clicked view and the item's red-dot image to
 * DmMessageAdapter.dispatchItemClick.
 */
package com.draleren.expressnews.push.adapter

import android.view.View
import com.belvonor.android.databinding.MessageItemCommentBinding
import com.renvatec.model.push.DmMessage

internal class CommentRedDotAltClick(
    private val dmMessage: DmMessage,
    private val adapter: DmMessageAdapter,
    private val dmType: Int,
    private val position: Int,
    private val binding: MessageItemCommentBinding,
) : (View) -> Unit {

    override fun invoke(v: View) {
        // 评论已删除时不处理点击
        if (!dmMessage.isCommentDeleted) {
            DmMessageAdapter.dispatchItemClick(
                adapter,
                dmMessage,
                dmType,
                position,
                v,
                binding.imgRed,
            )
        }
    }
}
