package com.draleren.expressnews.photo;

import qq.QqUiError;
import qq.QqUiListener;

/**
 * Every QQ callback is empty. Outcomes are neither shown nor reported.
 */
class QqShareListener implements QqUiListener {

    @Override
    public void onStatus(int code) {
    }

    @Override
    public void onError(QqUiError error) {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onCancel() {
    }
}
