/*
 * Handles QQ login results that reach the helper's qqListener through onLoginActivityResult: it
 * stores the token and open id on the helper's QQ API and in bindInfo, then fetches the QQ
 * profile, printing any failure.
 */
package com.draleren.expressnews.user;

import android.os.SystemClock;

import org.json.JSONObject;

import log.Logger;

class QqLoginCallback extends ThirdPartyLoginHelper.QqListener {
    final ThirdPartyLoginHelper helper;

    QqLoginCallback(ThirdPartyLoginHelper helper) {
        // The helper.super() call is needed because QqListener is an inner class bound to one
        // helper instance.
        helper.super();
        this.helper = helper;
    }

    @Override
    protected void onResponse(JSONObject response) {
        Logger.debug("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        try {
            this.helper.saveQqToken(response);
            this.helper.bindInfo.mId = response.getString("openid");
            String token = response.getString("access_token");
            String expires = response.getString("expires_in");
            this.helper.tencent.setOpenId(this.helper.bindInfo.mId);
            this.helper.tencent.setAccessToken(token, expires);
            this.helper.fetchQqUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
