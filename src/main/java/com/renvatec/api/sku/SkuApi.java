package com.renvatec.api.sku;

import okhttp3.RequestBody;

import om.a_2;
import om.f_2;
import om.o_2;
import om.t_2;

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
    @o_2("/api/sp/v1/oc/sp/update")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> updateSku(@a_2 RequestBody postBody);

    /**
     * 文字替换信息查询
     *
     * @param id query string
     * @return observable result
     */
    @f_2("/api/sp/v1/oc/sp/replace/check")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> checkReplaceSku(@t_2("spId") String id);

    /**
     * 搜集商品信息
     *
     * @param postBody json body
     * @return observable result
     */
    @o_2("/api/sp/v1/oc/sp/collect")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> collectSku(@a_2 RequestBody postBody);

    /**
     * get sku detail by url
     *
     * @param url url to request detail info
     * @return observable detail wrapper
     */
    @f_2("/api/sp/v1/oc/info/by-url")
    io.reactivex.rxjava3.core.Observable<SkuDataBean> querySkuByUrl(@t_2("url") String url);
}
