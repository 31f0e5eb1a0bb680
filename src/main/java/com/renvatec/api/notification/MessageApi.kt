package com.renvatec.api.notification

import com.renvatec.api.BaseBeanV2
import om.a_2
import om.o_2

interface MessageApi {

    /**
     * Returns messages and group previews inside the BaseBeanV2 envelope.
     */
    @o_2("/dmsdk/api/user/v1/message/list")
    suspend fun getMessageList(@a_2 params: Map<String, Any?>): BaseBeanV2<BeanMessageKt>

    @o_2("dmsdk/api/user/v1/message/markAsRead")
    suspend fun markAsRead(@a_2 params: Map<String, Any?>): BaseBeanV2<Any?>
}
