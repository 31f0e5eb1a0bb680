/*
 * Empty QQ share callback passed to shareToQq: status, error, completion and cancel reports are
 * all ignored.
 */
package com.draleren.expressnews.photo;

import qqshare.ShareError;
import qqshare.ShareCallback;

class QqShareListener implements ShareCallback {

    @Override
    public void onStatus(int code) {
    }

    @Override
    public void onError(ShareError error) {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onCancel() {
    }
}
