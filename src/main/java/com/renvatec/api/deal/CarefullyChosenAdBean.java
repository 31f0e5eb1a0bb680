/*
 * Parses the carefully chosen ad response: BaseBean's result fields plus a responseData object
 * shaped like AdSlot, through the empty AdResponseData subclass.
 */
package com.renvatec.api.deal;

import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.AdSlot;

/**
 * 获取精选广告的bean
 */
public class CarefullyChosenAdBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public static class AdResponseData extends AdSlot {
    }

    private AdResponseData responseData;

    public AdResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(AdResponseData responseData) {
        this.responseData = responseData;
    }
}
