/*
 * Forwards the reply passed to onSuccess after bindAccount to
 * ThirdPartyLoginHelper.onUserInfoUpdated; the activity and auto-hide flag go unchanged to
 * EmptyCallback.
 */
package com.draleren.expressnews.user;

import android.app.Activity;

import callback.EmptyCallback;

class UserInfoUpdateCallback extends EmptyCallback {
    final ThirdPartyLoginHelper helper;

    UserInfoUpdateCallback(ThirdPartyLoginHelper helper, Activity activity, boolean autoHideLoading) {
        super(activity, autoHideLoading);
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object response, Object context) {
        helper.onUserInfoUpdated(response);
    }
}
