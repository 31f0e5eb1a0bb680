package com.renvatec.api.push

import com.renvatec.api.BaseBeanV2
import om.a_2
import om.n_2

interface PushApi {
    /**
     * The map is the whole request payload; ApiPushDataManager sends one subscribeHotDealPushState
     * entry.
     */
    @n_2("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState")
    suspend fun subscribeHotDealPushState(
        @a_2 params: Map<String, Any>
    ): BaseBeanV2<Any>
}
