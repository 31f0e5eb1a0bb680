/*
 * Forwards the reply passed to onSuccess to ThirdPartyLoginHelper.onBindResponse; the activity and
 * auto-hide flag go unchanged to EmptyCallback.
 */
package com.draleren.expressnews.user;

import android.app.Activity;

import callback.EmptyCallback;

class BindResponseCallback extends EmptyCallback {
    final ThirdPartyLoginHelper helper;

    BindResponseCallback(ThirdPartyLoginHelper helper, Activity activity, boolean autoHideLoading) {
        super(activity, autoHideLoading);
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object response, Object context) {
        helper.onBindResponse(response);
    }
}
