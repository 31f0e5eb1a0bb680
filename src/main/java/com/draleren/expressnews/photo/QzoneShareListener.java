/*
 * Empty Qzone share callback passed to shareToQzone: status, error, completion and cancel reports
 * are all ignored.
 */
package com.draleren.expressnews.photo;

import qqshare.ShareError;
import qqshare.ShareCallback;

class QzoneShareListener implements ShareCallback {

    @Override
    public void onStatus(int code) {
    }

    @Override
    public void onError(ShareError err) {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onCancel() {
    }
}
