/*
 * Shows a paged, pull-to-refresh list of either hot tags (tabType 0) or hot activities (tabType
 * 1), with the kind chosen at launch from the intent's URI path or its "type" extra. requestPage
 * asks TagActivityRequest for one page of 10 using currentPage. onProtocolSuccess copies that page
 * into fetchedTopics and posts message 1, and onHandleMessage then merges it into dataList and
 * refreshes the adapter. A failed request posts message 2, which clears the refresh and load-more
 * flags. The flags isRefreshing, isLoadingMore and hasMore, together with currentPage, decide
 * whether a new request may start.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;

import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.PribeNex.HomeListAdapter;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

import tagadapter.CityInfo;
import tagadapter.ShareInfo;
import java.util.ArrayList;
import java.util.List;

import mi.AppUtils;
import uk.co.com.belvonor.android.R;

import tagapi.TagActivityRequest;

import tag.TagListResponse;

public class TagListActivity extends BaseListActivity {

    private List<HomeListAdapter> dataList = new ArrayList<HomeListAdapter>();

    private List<HomeListAdapter> fetchedTopics = new ArrayList<HomeListAdapter>();
    private CityInfo tagAdapter;
    private ShareInfo activityAdapter;

    /**
     * Besides the adapter, this value picks the title text and the list kind sent in requestPage;
     * any value other than 0 or 1 matches none of those branches.
     */
    private int tabType = 0;    //0 标签，1 热门活动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_activity_tag_list);

        Intent pi = getIntent();
        String uri = pi.getDataString();
        // The path decides the tab: "/hotactivities" gives 1 and "/hottags" gives 0, while any
        // other path leaves tabType as it is. A parse exception is logged and also leaves tabType
        // unchanged.
        if (!TextUtils.isEmpty(uri)) {
            try {
                Uri mUri = Uri.parse(uri);

                if ("/hottags".equals(mUri.getPath())) {
                    tabType = 0;
                } else if ("/hotactivities".equals(mUri.getPath())) {
                    tabType = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The extra is read after the URI, so it wins when both are present: a "/hottags" URI with
        // type=1 ends up as tabType 1.
        if (pi.hasExtra("type")) {
            tabType = pi.getIntExtra("type", 0);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        initActivity(0);
    }

    @Override
    protected void setupTitleLeft() {
        titleBar.setLeftImageRes(R.drawable.pribenex_activity_back_drak);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // 1: a page of data has arrived
        if (msg.what == 1) {
            // The page stored by onProtocolSuccess is merged into the list first, and only then is
            // the view updated.
            applyData();
        } else if (msg.what == 2) {
            // 2: a request failed
            isRefreshing = false;
            isLoadingMore = false;
            onLoadComplete();
        }
    }

    @Override
    protected void setChineseTitle() {
        if (tabType == 0) {
            titleBar.setCenterText("热门标签");
        } else if (tabType == 1) {
            titleBar.setCenterText("热门活动");
        }
    }

    @Override
    protected void setEnglishTitle() {
        if (tabType == 0) {
            titleBar.setCenterText("Hot");
        } else if (tabType == 1) {
            titleBar.setCenterText("Topics");
        }
    }


    @Override
    public void onLeftTitleClick(View paramView) {
        finish();
    }

    @Override
    protected void initListView() {
        footerView = new FooterLoadingLayout(this, PullToRefreshBase.PullMode.PULL_UP_TO_REFRESH, null);
        pullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        pullRefreshListView.setOnRefreshListener(this);
        pullRefreshListView.setMode(PullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH);
        listView = pullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerView);
        pullRefreshListView.setOnScrollListener(this);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFooterClick();
            }
        });

        // Both adapters wrap the same dataList instance, so the in-place changes made in mergeData
        // appear once notifyDataSetChanged is called.
        if (tabType == 0) {
            tagAdapter = new CityInfo(this, 0, dataList);
            listView.setDividerHeight(0);
            listView.setAdapter(tagAdapter);
        } else if (tabType == 1) {
            activityAdapter = new ShareInfo(this, 0, dataList);
            listView.setDividerHeight(0);
            listView.setAdapter(activityAdapter);
        }
    }

    @Override
    public void onProtocolFailure(Object result, Object tag) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProtocolSuccess(Object result, Object tag) {
        // Results of any other type are ignored and post no message.
        if (result instanceof TagListResponse) {
            TagListResponse responseObject = (TagListResponse) result;
            // fetchedTopics holds just the latest page, and updateView uses its size to detect
            // the last page. If the response data is null it is left empty.
            fetchedTopics.clear();
            if (responseObject != null && responseObject.getResponseData() != null) {
                fetchedTopics.addAll(responseObject.getResponseData().getHottopics());
            }

            // Merging and view updates happen in onHandleMessage under message 1, not in this
            // callback.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires once the last row is visible, and the footer counts as a row. onLoadMore
        // guards against starting a second request while one is already in flight.
        if (hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
            onLoadMore();
        }
    }

    @Override
    public void onPullDownRefresh() {
        if (!isRefreshing) {
            // Resetting to page 1 makes mergeData clear the old rows before it adds the fresh
            // page.
            currentPage = 1;
            isRefreshing = true;
            startLoading(0);
        }
    }

    @Override
    public void onLoadMore() {
        // The check on both flags stops repeated scroll events from queueing several requests for
        // the same page.
        if (!isLoadingMore && hasMore) {
            footerView.showLoading();
            isLoadingMore = true;
            this.startLoading(0);
        }
    }

    @Override
    protected void requestPage(int page) {
        TagActivityRequest request = new TagActivityRequest(this);

        // The page number comes from currentPage, not from the page argument. The page size "10"
        // matches the short-page test in updateView.
        String pageStr = String.valueOf(currentPage);
        if (tabType == 0) {
            request.requestHotList("tag", pageStr, "10", this, null);
        } else if (tabType == 1) {
            request.requestHotList("activity", pageStr, "10", this, null);
        }
    }


    /**
     * Page 1 replaces the list and later pages append to it. For example, page 2 with 10 rows
     * after a first page of 10 gives 20 rows.
     */
    private void mergeData() {
        if (currentPage == 1) {
            dataList.clear();
        }
        dataList.addAll(fetchedTopics);
    }

    /**
     * An adapter that is still null is created here and attached; otherwise the existing adapter
     * is told that its shared list changed.
     */
    private void updateView() {
        if (tabType == 0) {
            if (tagAdapter == null) {
                tagAdapter = new CityInfo(this, 0, dataList);
                listView.setAdapter(tagAdapter);
            } else {
                tagAdapter.notifyDataSetChanged();
            }
        } else if (tabType == 1) {
            if (activityAdapter == null) {
                activityAdapter = new ShareInfo(TagListActivity.this, 0, dataList);
                listView.setAdapter(activityAdapter);
            } else {
                activityAdapter.notifyDataSetChanged();
            }
        }

        // A page shorter than 10 marks the end of the data, so 7 rows stops paging. A final page
        // of exactly 10 leads to one more request, which comes back with 0 rows and ends paging
        // then. The footer reads "no data" when the list is empty and "all loaded" otherwise.
        if (fetchedTopics.size() < 10) {
            onNoMoreData();

            if (dataList.isEmpty()) {

                boolean isZh = AppUtils.isChinese(TagListActivity.this);
                if (isZh) {
                    footerView.setEmpty("没有数据");
                } else {
                    footerView.setEmpty("No Datas");
                }

            } else {
                boolean isZh = AppUtils.isChinese(TagListActivity.this);
                if (isZh) {
                    footerView.setEmpty("数据加载完毕");
                } else {
                    footerView.setEmpty(this.getResources().getString(
                            R.string.belvonor_command_loaded_tips_en));
                }
            }
        }

        // The counter moves forward after every applied page, including a refresh, which takes it
        // from 1 to 2.
        currentPage++;
        onLoadComplete();
    }

    /**
     * mergeData has to run before updateView, because updateView checks whether dataList is empty
     * to choose the footer text.
     */
    private void applyData() {
        mergeData();
        updateView();
    }
}
