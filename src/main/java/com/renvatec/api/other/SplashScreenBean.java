/*
 * Parses the splash screen list response: BaseBean's result fields plus a responseData block
 * holding the screens. MiscApi.getSplashScreens requests it.
 */
package com.renvatec.api.other;

import com.renvatec.api.BaseBean;

import feed.SplashScreen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取启动图界面的bean
 */
public class SplashScreenBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public static class SplashScreenData implements Serializable {
        private static final long serialVersionUID = 1L;

        // 每个splash screen的数据详见SplashScreen类
        ArrayList<SplashScreen> splashScreens;

        /**
         * The list has no initializer, unlike the lists in DealListBean, so it is null when the
         * response omits it.
         */
        public ArrayList<SplashScreen> getSplashScreens() {
            return splashScreens;
        }

        public void setSplashScreens(ArrayList<SplashScreen> splashScreens) {
            this.splashScreens = splashScreens;
        }
    }

    private SplashScreenData responseData;

    public SplashScreenData getResponseData() {
        return responseData;
    }

    public void setResponseData(SplashScreenData responseData) {
        this.responseData = responseData;
    }
}
