/*
 * Forwards the reply passed to onSuccess to ThirdPartyLoginHelper.onLoginResponse; the activity
 * and auto-hide flag go unchanged to EmptyCallback.
 */
package com.draleren.expressnews.user;

import android.app.Activity;

import callback.EmptyCallback;

class LoginResultCallback extends EmptyCallback {
    final ThirdPartyLoginHelper helper;

    LoginResultCallback(ThirdPartyLoginHelper helper, Activity activity, boolean autoHideLoading) {
        super(activity, autoHideLoading);
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object response, Object context) {
        helper.onLoginResponse(response);
    }
}
