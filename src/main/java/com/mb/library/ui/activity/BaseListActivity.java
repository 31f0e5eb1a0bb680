/*
 * Runs a paged list in a pull-to-refresh ListView, leaving the actual fetch to the subclass. A
 * pull-down, reaching the last row, a footer tap or refreshData each end in postWhat(0). Shared
 * flags gate the flow: isLoading blocks a second load-more, and isRefreshing blocks refreshData,
 * until onLoadFinished clears both. initListView must run before any loading, because footerLayout
 * and refreshListView are created there.
 */
package com.mb.library.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public abstract class BaseListActivity extends SlideBackAppCompatActivity implements PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener {

    protected boolean isLoaded = false;
    protected String searchKey = "";
    protected int currentPage = 1;
    protected ArrayList<Object> dataList = new ArrayList<Object>();

    protected boolean isLoading = false;
    /**
     * Starts true, so refreshData does nothing until the first onLoadFinished has run.
     */
    protected boolean isRefreshing = true;
    protected boolean canLoadMore = true;
    protected boolean autoLoadMore = false;

    protected FooterLoadingLayout footerLayout;

    protected PullToRefreshListView refreshListView;
    protected ListView listView;


    private void onFooterClick(View v) {
        loadMore();

    }

    @Override
    public void loadMore() {
        // Scroll callbacks at the bottom arrive many times in a row, and the isLoading check turns
        // them into one request.
        if (!isLoading && canLoadMore) {
            isLoading = true;
            footerLayout.showLoading();
            postWhat(0);
        }
    }

    @Override
    public void onRefresh() {
        // A pull always restarts at page 1 and posts, whatever isRefreshing holds.
        currentPage = 1;
        postWhat(0);

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount <= 0) return;
        // For example, first visible 15 plus 5 visible equals a total of 20, so the last row is on
        // screen and loadMore is tried.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            loadMore();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }


    protected void refreshData() {
        if (isRefreshing) return;
        else {
            currentPage = 1;
            isRefreshing = true;
            postWhat(0);
        }
    }


    public void disableLoadMore() {

        canLoadMore = false;
    }

    protected void autoLoadMore() {
        if (autoLoadMore) {
            loadMore();
        }
    }

    /**
     * The subclass must call this after each load, or loadMore and refreshData stay blocked.
     */
    protected void onLoadFinished() {
        isLoading = false;
        isRefreshing = false;
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
    }

    public void enableLoadMore() {
        canLoadMore = true;
    }

    protected void initListView() {
        footerLayout = new FooterLoadingLayout(BaseListActivity.this, PullToRefreshBase.PullMode.PULL_UP_TO_REFRESH, null);

        refreshListView =  findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        // Only pull-down is set on the widget; the next page comes from the scroll check and the
        // footer row instead.
        refreshListView.setMode(PullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH);

        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerLayout);
        refreshListView.setOnScrollListener(this);
        footerLayout.setOnClickListener(view -> onFooterClick(view));



    }

    @Override
    public void onRetry() {
        refreshData();
    }


}
