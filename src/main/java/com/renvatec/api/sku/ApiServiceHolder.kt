/*
 * Builds an SpDataApi service from the shared Retrofit instance each time it is invoked.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider

object ApiServiceHolder : () -> SpDataApi {

    override fun invoke(): SpDataApi {
        return RetrofitProvider.getRetrofit().create(SpDataApi::class.java)
    }

}
