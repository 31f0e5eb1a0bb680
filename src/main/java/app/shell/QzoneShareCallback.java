/*
 * ShareCallback passed to the Qzone share; it keeps the ShareHelper that started it yet does
 * nothing on progress, success, error or cancel.
 */
package app.shell;

import qqshare.ShareCallback;
import qqshare.ShareError;

class QzoneShareCallback implements ShareCallback {
    final ShareHelper shareHelper;

    QzoneShareCallback(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(ShareError error) {

    }

    @Override
    public void onCancel() {

    }
}
