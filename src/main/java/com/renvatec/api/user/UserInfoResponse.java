/*
 * Wraps a reply that carries one UserInfo inside UserInfoData; responseData and userInfo both
 * start null, so callers check each before use. UserInfoData is also the payload type of
 * UserInfoV2Response.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

import user.UserInfo;

public class UserInfoResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private UserInfoData responseData;

    public UserInfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(UserInfoData responseData) {
        this.responseData = responseData;
    }

    public static class UserInfoData implements Serializable {

        private static final long serialVersionUID = 1L;

        private UserInfo userInfo = null;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

    }

}
