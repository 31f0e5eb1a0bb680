/*
 * Routes a tap to the message's own scheme through DeepLinkRouter using the adapter's context; for
 * a hidden message it only shows hiddenReason in a toast, with a null reason shown as empty text.
 */
package com.draleren.expressnews.push.adapter

import android.view.View
import app.deeplink.DeepLinkRouter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.push.DmMessage

internal class HiddenSchemeClick(
    private val dmMessage: DmMessage,
    private val adapter: DmMessageAdapter,
) : (View) -> Unit {

    override fun invoke(it: View) {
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
