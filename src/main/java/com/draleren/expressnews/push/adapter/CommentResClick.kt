/*
 * Opens the resource a comment points to by routing commentResInfo's resScheme through
 * DeepLinkRouter with the adapter's context. A hidden message instead shows its hiddenReason as a
 * toast and stops there.
 */
package com.draleren.expressnews.push.adapter

import android.view.View
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.push.DmMessage
import app.deeplink.DeepLinkRouter

internal class CommentResClick(
    private val dmMessage: DmMessage,
    private val adapter: DmMessageAdapter,
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (dmMessage.isHidden) {
            ToastUtils.show(dmMessage.hiddenReason.orEmpty())
            return
        }
        DeepLinkRouter.routeRequest(
            DmMessageAdapter.getAdapterContext(adapter),
            dmMessage.commentResInfo?.resScheme,
        )
    }
}
