/*
 * Runs the same paged-list flow in a fragment, leaving the fetch to the subclass. A pull-down
 * refresh, reaching the last row, a footer tap and refreshData all call runWhenReady(0). isLoading
 * and isRefreshing block repeat requests until onLoadFinished clears them. The lifecycle and click
 * callbacks are empty here for subclasses to override. initListView(rootView) must run first,
 * because it creates footerLayout and finds refreshListView.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

import uk.co.com.belvonor.android.R;

public class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AbsListView.OnScrollListener {

    protected boolean isLoading = false;
    /**
     * Starts true, so refreshData is ignored until onLoadFinished has run once.
     */
    protected boolean isRefreshing = true;
    protected boolean canLoadMore = true;
    protected boolean autoLoadMore = false;
    protected boolean canRefresh = false;
    protected String searchKey = "";
    protected int currentPage = 1;

    protected FooterLoadingLayout footerLayout;

    protected PullToRefreshListView refreshListView;
    public ListView listView;


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDelayedAction(int taskId) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    private void onFooterClick(View v) {
        loadMore();

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // Every pull resets to the first page, whatever isRefreshing holds.
        currentPage = 1;
        runWhenReady(0);
    }

    @Override
    public void loadMore() {
        // The isLoading check turns the many bottom-of-list scroll callbacks into one request.
        // disableLoadMore stops all later requests until enableLoadMore is called.
        if (!isLoading && canLoadMore) {
            isLoading = true;
            footerLayout.reset();
            footerLayout.showLoading();
            runWhenReady(0);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount <= 0) return;
        // For example, rows 10 to 14 visible out of 15 give 10 + 5 == 15, so the next page is
        // asked for.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            loadMore();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onRetry() {
        refreshData();
    }

    @Override
    public void onCallback(Object tag, Object data) {

    }

    protected void refreshData() {
        // Returns at once while a refresh is in progress, so repeated retry taps cannot start a
        // second first-page load.
        if (isRefreshing) return;
        else {
            currentPage = 1;
            isRefreshing = true;
            runWhenReady(0);
        }
    }

    /**
     * The subclass calls this once a request ends. It ends both the pull-down and the load-more
     * animations, since the same flags cover both kinds of load.
     */
    protected void onLoadFinished() {
        isLoading = false;
        isRefreshing = false;
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
    }
    public void enableLoadMore(){
        canLoadMore = true;
    }

    public void disableLoadMore(){
        canLoadMore = false;
    }

    /**
     * Loads the next page only when a subclass has set autoLoadMore; it makes no scroll-position
     * check.
     */
    protected void autoLoadMore() {
        if (autoLoadMore) {
            loadMore();
        }
    }

    protected void initListView(View rootView) {
        footerLayout = new FooterLoadingLayout(getActivity(), PullToRefreshBase.PullMode.PULL_UP_TO_REFRESH, null);

        refreshListView = rootView.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(BaseListFragment.this);
        refreshListView.setMode(PullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH);

        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerLayout);
        refreshListView.setOnScrollListener(this);
        footerLayout.setOnClickListener(view -> onFooterClick(view));
        // Overscroll effects are turned off on both the wrapper and the inner list.
        refreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);


    }

}
