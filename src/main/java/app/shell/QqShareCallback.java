/*
 * ShareCallback passed to the QQ friend share; it keeps the ShareHelper that started the share but
 * ignores progress, success, error and cancel alike.
 */
package app.shell;

import qqshare.ShareCallback;
import qqshare.ShareError;

class QqShareCallback implements ShareCallback {
    final ShareHelper shareHelper;

    QqShareCallback(ShareHelper shareHelper) {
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
