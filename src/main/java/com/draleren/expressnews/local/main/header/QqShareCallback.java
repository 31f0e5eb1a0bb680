/*
 * Receives the outcome of the share started in CooperationWebView.doQqShare. All four callbacks
 * have empty bodies, so warnings, cancels, completions and errors are ignored.
 */
package com.draleren.expressnews.local.main.header;

import qqshare.ShareCallback;
import qqshare.ShareError;

class QqShareCallback implements ShareCallback {
    final CooperationWebView activity;

    QqShareCallback(CooperationWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onWarning(int total) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(ShareError error) {

    }
}
