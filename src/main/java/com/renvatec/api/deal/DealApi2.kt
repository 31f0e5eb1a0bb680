package com.renvatec.api.deal

import com.renvatec.api.BaseBeanV2
import om.a_2
import om.o_2

/**
 * Responses come back unchecked; APIDealManager tests success() and raises ApiException.
 */
interface DealApi2 {

    @o_2("/api/service-recommend/v1/dislike")
    suspend fun dislike(@a_2 params: Map<String, Any?>): BaseBeanV2<Any?>

    @o_2("/dmsdk/api/deal/v1/favorite/add")
    suspend fun addFavorite(@a_2 params: Map<String, Any?>): BaseBeanV2<Any?>

    @o_2("/dmsdk/api/deal/v1/favorite/delete")
    suspend fun deleteFavorite(@a_2 params: Map<String, Any?>): BaseBeanV2<Any?>
}
