/*
 * Handles a RecyclerView page with a pull-to-refresh frame. It turns off the list's overscroll
 * after both page-setup paths, and it routes a retry through onRefresh, which restarts at page 1
 * through runWhenReady(0). The other hooks are empty for subclasses.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseRecycleViewFragment extends BaseFragment {

    protected PtrFrameLayout ptrFrame;
    protected RecyclerView recyclerView;

    protected int currentPage = 1;
    protected int pageSize = 1;
    protected int initialPage = 1;
    protected boolean isLoading = false;

    @Override
    protected void initPage() {
        super.initPage();
        // recyclerView is only set by a subclass, so it may still be null here, and then the
        // change is skipped.
        if (recyclerView!=null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void initPageForCode(int code) {
        super.initPageForCode(code);
        if (recyclerView!=null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }


    /**
     * Sets up a page whose view is made: its loading bar, its views, then the first load (what).
     */
    protected void showLoadingState(int what) {
        initLoadingBar();
        initViews();
        loadData(what);
    }

    protected void initLoadingBar() {
    }

    protected void loadData(int what) {
    }

    @Override
    protected void initViews() {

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
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onRetry() {
        // A retry starts over from the first page rather than repeating the failed page.
        onRefresh();
    }

    public void onRefresh() {
        currentPage = 1;
        runWhenReady(0);
    }

    @Override
    public void onCallback(Object tag, Object data) {

    }
}
