/*
 * Declares two user searches that send the caller's map entries as query parameters and read back
 * a list of UserInfo. Retrofit rejects a null key or value in a @QueryMap.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import retrofit2.http.GET
import retrofit2.http.QueryMap
import user.UserInfo

@JvmSuppressWildcards
interface UserApiService {

    @GET("/dmsdk/api/search/v1/mobile/user")
    suspend fun searchUsers(@QueryMap params: Map<String, Any>): BaseBeanV2<List<UserInfo>>

    /**
     * isOfficial picks the official accounts rather than the talents.
     */
    @GET("/dmsdk/api/search/v1/mobile/user/recommend")
    suspend fun searchTalentOrOfficial(@QueryMap params: Map<String, Any>): BaseBeanV2<List<UserInfo>>
}
