package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Concrete fragment with every hook left empty, so a subclass overrides only the ones it uses.
 * onRefresh does nothing unless overridden.
 */
public class BaseSimpleFragment extends BaseFragment {
    @Override
    protected void initData() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }


    @Override
    protected void onDelayedAction(int taskId) {

    }

    @Override
    protected void initListeners() {

    }
    @Override
    public void onRetry() {
        onRefresh();
    }

    public void onRefresh() {

    }


    @Override
    protected void initViews() {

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
