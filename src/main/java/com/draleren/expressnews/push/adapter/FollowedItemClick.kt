/*
 * Handles a tap on a follow notification. A message still flagged new has its id added to the
 * adapter's read ids, gets applyReadState with false on the row and its red dot, and has its
 * position rebound. The tap then always opens the finance category through DeepLinkRouter.
 */
package com.draleren.expressnews.push.adapter

import android.view.View
import android.view.ViewGroup
import app.deeplink.DeepLinkRouter
import com.belvonor.android.databinding.MessageItemFollowedBinding
import com.renvatec.model.push.DmMessage

internal class FollowedItemClick(
    private val dmMessage: DmMessage,
    private val adapter: DmMessageAdapter,
    private val binding: MessageItemFollowedBinding,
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
        DeepLinkRouter.openFinanceCategory(DmMessageAdapter.getAdapterContext(adapter))
    }
}
