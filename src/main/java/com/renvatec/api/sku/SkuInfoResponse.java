/*
 * Reply type for getAdviseLabels; the label filter sits in the public responseData field, next to
 * BaseBean's own fields.
 */
package com.renvatec.api.sku;

import com.renvatec.api.BaseBean;

import app.deal.model.SubjectFilter;

public class SkuInfoResponse extends BaseBean {
    public SubjectFilter responseData;

    public SubjectFilter getResponseData() {
        return responseData;
    }

    public void setResponseData(SubjectFilter responseData) {
        this.responseData = responseData;
    }

}
