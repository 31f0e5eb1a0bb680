/*
 * Response data for the message list: messages plus group previews, both defaulting to empty
 * lists.
 */
package com.renvatec.api.notification

import androidx.annotation.Keep
import com.renvatec.model.push.DmMessage
import message.MessageGroupPreview

@Keep
class BeanMessageKt {

    var messages: ArrayList<DmMessage> = ArrayList()
    var messageGroupPreviews: ArrayList<MessageGroupPreview> = ArrayList()
}
