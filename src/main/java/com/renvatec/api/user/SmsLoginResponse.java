/*
 * Wraps an SMS login reply whose SmsLoginData holds a phone number and an SMS access token, each
 * reachable by public field or accessor.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class SmsLoginResponse extends BaseBean {

    public SmsLoginData getResponseData() {
        return responseData;
    }

    public void setResponseData(SmsLoginData responseData) {
        this.responseData = responseData;
    }

    public SmsLoginData responseData;

    /**
     * Not static, so each SmsLoginData is bound to an enclosing SmsLoginResponse and must be
     * created through one, as in response.new SmsLoginData().
     */
    public class SmsLoginData implements Serializable{

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getSmsAccessToken() {
            return smsAccessToken;
        }

        public void setSmsAccessToken(String smsAccessToken) {
            this.smsAccessToken = smsAccessToken;
        }

        public String phoneNumber;
        public String smsAccessToken;
    }

}
