package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * Concrete fragment with every hook left empty, so a subclass overrides only the ones it uses.
 * onRefresh does nothing unless overridden.
 */
public class BaseSimpleFragment extends BaseFragment {
    /** The list page's empty and error view, set by initEmptyView. */
    protected CustomLoadingBar emptyView;

    protected void initEmptyView() {
    }

    protected void initRefreshView() {
    }

    /** The host asks the page to show its data again. */
    public void refreshPage() {
    }

    protected void requestData(int page) {
    }

    /** With items the empty view hides; without, it shows the empty state, or the error state after a failure. */
    protected void updateEmptyView(int count, boolean success) {
        if (emptyView != null) {
            emptyView.setLoadState(count, success);
        }
    }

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
