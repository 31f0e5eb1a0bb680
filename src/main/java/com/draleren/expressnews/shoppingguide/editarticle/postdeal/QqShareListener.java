/*
 * Callback that StoreWebViewActivity.shareViaQq hands to the QQ share API; it holds that activity,
 * and its complete, error, status and cancel callbacks all have empty bodies.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import qqshare.ShareCallback;
import qqshare.ShareError;

class QqShareListener implements ShareCallback {
    final StoreWebViewActivity activity;

    QqShareListener(StoreWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(ShareError e) {

    }

    @Override
    public void onStatus(int code) {

    }

    @Override
    public void onCancel() {

    }
}
