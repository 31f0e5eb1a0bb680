/*
 * Handles a tap on a like notification in two independent steps. First, a message flagged new is
 * marked read: its id is added to the adapter's read ids, applyReadState is called with false on
 * the row and red dot, and its position is rebound. Then the tap shows hiddenReason for a hidden
 * message or otherwise routes its scheme through DeepLinkRouter.
 */
package com.draleren.expressnews.push.adapter

import android.view.View
import android.view.ViewGroup
import app.deeplink.DeepLinkRouter
import com.belvonor.android.databinding.MessageItemLikeBinding
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.push.DmMessage

internal class LikeItemClick(
    private val dmMessage: DmMessage,
    private val adapter: DmMessageAdapter,
    private val binding: MessageItemLikeBinding,
    private val position: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (dmMessage.isNew) {
            DmMessageAdapter.getReadMessageIds(adapter).add(dmMessage.id)
            DmMessageAdapter.applyReadState(
                adapter,
                view as ViewGroup,
                binding.imgRed,
                false,
            )
            adapter.notifyItemChanged(position)
        }
        if (dmMessage.isHidden) {
            ToastUtils.show(dmMessage.hiddenReason.orEmpty())
        } else {
            DeepLinkRouter.routeRequest(
                DmMessageAdapter.getAdapterContext(adapter),
                dmMessage.scheme,
            )
        }
    }
}
