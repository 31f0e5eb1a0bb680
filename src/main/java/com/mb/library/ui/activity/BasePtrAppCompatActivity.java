/*
 * Handles a list inside a PtrFrameLayout. The frame asks checkCanDoRefresh whether a pull may
 * start and calls onRefreshBegin when it does, while onScroll calls loadMore when the last row
 * shows. Both paths end in onDelayedAction(0), which is empty here, so a subclass overrides it to
 * fetch and read currentPage. The other callbacks are empty defaults.
 */
package com.mb.library.ui.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrHandler;

public class BasePtrAppCompatActivity extends SlideBackAppCompatActivity implements PtrHandler, AbsListView.OnScrollListener {
    protected int currentPage = 1;
    protected boolean isLoading = false;
    protected boolean canRefresh = true;
    protected boolean canLoadMore = true;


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
    protected void onNetworkAvailable() {

    }

    @Override
    protected void onNetworkUnavailable() {

    }


    @Override
    protected void initDataFromIntent() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging and re-enables both refresh and load-more before asking for the first
        // page.
        currentPage = 1;
        canRefresh = true;
        canLoadMore = true;
        onDelayedAction(0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the library's default check finds that the content can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected void loadMore() {
        onDelayedAction(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onCallback(Object tag, Object data) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // isLoading is not checked here, so every scroll callback at the bottom while canLoadMore
        // is true calls loadMore again; for example, 10 + 5 == 15 rows triggers it.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount&&canLoadMore) {
            loadMore();
        }
    }
}
