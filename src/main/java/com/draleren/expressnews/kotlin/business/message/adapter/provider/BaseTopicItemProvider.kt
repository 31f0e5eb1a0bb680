/*
 * Shared behaviour for topic-row providers: a debug preview of a picture URL and the tap handler
 * that logs a bean and opens its deep link. Both rely on the inherited mContext.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebugWithTag
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.utils.ToastUtils
import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import message.MessageBean

/**
 * BaseItemProvider
 *
 */
abstract class BaseTopicItemProvider<T, VH : BaseViewHolder> : BaseItemProvider<T, VH>() {

    fun previewImage(imageUrl: String) {
        val isSupportDebug = AppPrefs.isSupportDebug()
        val shouldPreviewImage = AppPrefs.isDebugLongClickImage()
        if (isSupportDebug && shouldPreviewImage) {
            val s = imageUrl.substring(imageUrl.indexOf("/"))
            ToastUtils.showStyled(s)
        }
    }

    fun onItemClick(bean: MessageBean) {
        // Only a bean whose scheme object carries a non-empty scheme is logged and routed, and the
        // event is logged before routing.
        if (bean.scheme?.scheme.isNotEmpty()
        ) {
            val tempEventLogger = EventLogger(mContext)
            tempEventLogger.logHotPushLeadin(
                bean.type,
                bean.contentId.toString(),
                "subscribe_list"
            )
            DeepLinkRouter.routeRequest(mContext, bean.scheme)
            logDebugWithTag("BaseTopicItemProvider.listItemViewClick: scheme = ${bean.scheme}", "BaseTopicItemProvider")
        }
    }
}
