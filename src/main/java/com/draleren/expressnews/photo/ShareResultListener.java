/*
 * Turns ShareApi callbacks into toasts for a WebToPhotoActivity. Errors and cancellations show the
 * share-failed message. Success shows the success message and calls the activity's
 * onShareFinished. onStart does nothing.
 */
package com.draleren.expressnews.photo;

import com.draleren.expressnews.utils.ToastUtils;

import uk.co.com.belvonor.android.R;

import qqshare.ShareCallback;
import qqshare.ShareError;

class ShareResultListener implements ShareCallback {

    final WebToPhotoActivity activity;

    ShareResultListener(WebToPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int platform) {
    }

    @Override
    public void onError(ShareError e) {
        ToastUtils.show(activity.getString(R.string.share_failed));
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtils.show(activity.getString(R.string.share_success));
        activity.onShareFinished();
    }

    @Override
    public void onCancel() {
        ToastUtils.show(activity.getString(R.string.share_failed));
    }
}
