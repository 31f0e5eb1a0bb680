/*
 * Callbacks for when a home feed refresh finishes and when it closes.
 */
package com.draleren.expressnews.home;

public interface HomeFeedCallback {

    void onRefreshFinished();

    void onClose();
}
