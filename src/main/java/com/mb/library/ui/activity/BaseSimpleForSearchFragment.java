/*
 * Gives empty default callbacks to a search fragment; a retry is sent to onRefresh, which
 * subclasses override to reload.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public class BaseSimpleForSearchFragment extends BaseForSearchFragment {
    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCallback(Object tag, Object data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
