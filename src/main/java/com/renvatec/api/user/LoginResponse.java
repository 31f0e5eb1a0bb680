/*
 * Holds a login reply and passes its token to AuthTokenHelper. LoginData carries the token, an SMS
 * access token and the UserInfo; the caller fills responseData first, then calls saveTokenIfValid
 * with a Context to store the token.
 */
package com.renvatec.api.user;

import auth.AuthTokenHelper;

import android.content.Context;
import android.text.TextUtils;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

import user.UserInfo;

public class LoginResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private LoginData responseData;

    public LoginData getResponseData() {
        return responseData;
    }

    /**
     * Does nothing when responseData is null or its token is null or empty, since
     * TextUtils.isEmpty treats both alike; the token starts as "", so a token that was never set
     * is skipped, and any token saved earlier is left as it was.
     */
    public void saveTokenIfValid(Context context) {
        if (responseData != null) {
            if (!TextUtils.isEmpty(responseData.token))
                AuthTokenHelper.saveToken(context, responseData.token);
        }
    }

    public void setResponseData(LoginData responseData) {
        this.responseData = responseData;
    }

    public static class LoginData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String smsAccessToken;

        public String getSmsAccessToken() {
            return smsAccessToken;
        }

        public void setSmsAccessToken(String smsAccessToken) {
            this.smsAccessToken = smsAccessToken;
        }

        public String getToken() {
            return token;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        private String token = "";

        private UserInfo userInfo = null;

    }

}
