/*
 * Result handler for the dislike request sent from DealListFragment's reason popup; success is
 * ignored and onError returns true for every code and message.
 */
package com.draleren.expressnews.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.RequestCallback;

class UninterestedCallback extends RequestCallback<Object> {
    final DealListFragment fragment;

    UninterestedCallback(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable Object o) {

    }

    @Override
    public boolean onError(int code, @NonNull String message) {
        return true;
    }
}
