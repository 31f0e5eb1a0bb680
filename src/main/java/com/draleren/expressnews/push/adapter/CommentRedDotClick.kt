/*
 * Handles a tap on a comment message row by handing the message, dmType, the adapter position, the
 * tapped view and binding.imgRed to DmMessageAdapter.dispatchItemClick; the call is skipped when
 * isCommentDeleted is set.
 */
package com.draleren.expressnews.push.adapter

import android.view.View
import com.belvonor.android.databinding.MessageItemCommentBinding
import com.renvatec.model.push.DmMessage

internal class CommentRedDotClick(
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
