package com.renvatec.api.sku;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商品信息接口封装
 */

public interface SkuApi {

    /**
     * 信息输入
     *
     * @param postBody param json body
     * @return observable result
     */
    @POST("/api/sp/v1/oc/sp/update")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> updateSku(@Body RequestBody postBody);

    /**
     * 文字替换信息查询
     *
     * @param id query string
     * @return observable result
     */
    @GET("/api/sp/v1/oc/sp/replace/check")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> checkReplaceSku(@Query("spId") String id);

    /**
     * 搜集商品信息
     *
     * @param postBody json body
     * @return observable result
     */
    @POST("/api/sp/v1/oc/sp/collect")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> collectSku(@Body RequestBody postBody);

    /**
     * get sku detail by url
     *
     * @param url url to request detail info
     * @return observable detail wrapper
     */
    @GET("/api/sp/v1/oc/info/by-url")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> querySkuByUrl(@Query("url") String url);
}
