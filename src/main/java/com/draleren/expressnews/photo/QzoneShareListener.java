package com.draleren.expressnews.photo;

import qq.QqUiError;
import qq.QqUiListener;

/**
 * Every Qzone callback is empty. Outcomes are neither shown nor reported.
 */
class QzoneShareListener implements QqUiListener {

    @Override
    public void onStatus(int code) {
    }

    @Override
    public void onError(QqUiError err) {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onCancel() {
    }
}
