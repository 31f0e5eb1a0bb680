/*
 * Shows a paged list of guide posts related to one merchant, keyed by the business id from the
 * launch intent. Refresh and load-more both call loadData. The page field holds the next page to
 * request: a refresh resets it to 1 and updatePaging advances it after a full page. The first
 * page's reply gives the merchant info for the subtitle, the title count and onPause tracking. The
 * adapter is built on the first successful reply around the shared items list and is notified
 * after every reply.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.LocalBizUtils;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.VenueListResponse;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.ArrayList;

import network.NetworkUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class BizStrategyListActivity extends SlideBackAppCompatActivity {
    private ImageView titleBack;

    private TextView subTitle;
    private TextView titleText;

    private RecyclerView recyclerView;
    private SearchGuideV2Adapter adapter;
    private SmartRefreshLayout refreshLayout;

    private String businessId;
    /**
     * Given to the adapter by reference, then cleared on page 1 and appended in place.
     */
    private ArrayList<GuidePost> items = new ArrayList<>();
    /**
     * 1-based page number the next request will ask for.
     */
    private int page = 1;
    /**
     * Set only from a page 1 reply; may stay null, and click and screen tracking fall back to
     * empty values.
     */
    private CyroTor venue;

    /**
     * Only GuidePost items are tracked, with venue possibly null.
     */
    private void onItemClick(int position, Object item) {
        if (item instanceof GuidePost) {
            LocalBizUtils.trackGuideVenue(this, "click-biz-guide", venue, (GuidePost) item, "Local Biz Guide List");
        }

    }

    /**
     * When a request is still running, the header is finished at once. Otherwise page returns to 1
     * so the reply replaces the list.
     */
    private void onRefresh(RefreshLayout e) {
        if (isBusy()) {
            refreshLayout.finishRefresh();
            return;
        }
        page = 1;
        loadData(1);
    }

    /**
     * Uses page as updatePaging left it; when busy, loadData returns without finishing the footer.
     */
    private void onLoadMore(RefreshLayout e) {

        loadData(1);
    }

    private void retryLoad() {
        loadData(0);
    }

    /**
     * On the first page this ends the refresh and shows loading state 4 if nothing is listed. On
     * later pages it ends the load-more footer.
     */
    private void finishLoading() {
        if (page == 1) {
            refreshLayout.finishRefresh();
            if (items.size() <= 0) {
                this.loadingBar.setLoadingState(4);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Example: a first page that fills the reported size sets no-more to false and moves page to
     * 2. A shorter second page ends the footer with no more data and leaves page at 2.
     */
    private void updatePaging(boolean hasMore) {
        if (hasMore) {
            if (page == 1) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            page++;
        } else {
            if (page == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * A caller that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from such a context.
     */
    public static void start(Context context, String businessId) {
        Intent intent = new Intent(context, BizStrategyListActivity.class);
        intent.putExtra("businessId", businessId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void loadData(final int loadType) {
        // Offline, type 0 with an empty list sets loading state 3. Type 1 ends whichever indicator
        // matches the current page and toasts. Type 0 with items shown does nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (loadType == 0 && items.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (loadType == 1) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }

            return;
        }

        if (isBusy()) {
            return;
        }

        markBusy();

        if (loadType == 0) {
            loadingBar.showLoading();  // 重连的时候显示loading动画
        }

        // Unlike the report list, no page size is passed here; updatePaging compares against the
        // size the reply reports.
        new LocalRequestApi(this).queryBusinessGuides(businessId, page, this, "api_list");
    }

    /**
     * Busy is cleared first so the next gesture or retry can send a request.
     */
    @Override
    public void onRequestError(Object object, Object requestTag) {
        clearBusy();

        if ("api_list".equals(requestTag)) {
            this.loadingBar.hideLoading();

            finishLoading();
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);

        refreshLayout.setOnRefreshListener((refreshLayout1) -> {
            onRefresh(refreshLayout1);
        });

        refreshLayout.setOnLoadMoreListener((refreshLayout1) -> {
            onLoadMore(refreshLayout1);
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.text_title);
        subTitle = (TextView) findViewById(R.id.text_sub_title);

        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(() -> {
            retryLoad();
        });

    }

    @Override
    public void onClick(View v) {
        if (v == titleBack) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_biz_strategy_list);

        // With a status bar, the nav layout height and top padding grow by the status bar height
        // so the title bar clears it.
        if (SystemBarsKt.hasStatusBar(this)) {
            View navLayout = (View) findViewById(R.id.layout_nav);
            ViewGroup.LayoutParams layoutParams = navLayout.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            navLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessId");
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.show("数据错误");
            finish();
            return;
        }

        initView();

        loadData(0);
    }

    /**
     * Tracking happens before super.onPause. The key is "local-biz-guide-list" plus arrow segments
     * for city, "bid:" with the id, and the venue name (or its English name). These stay empty
     * when no venue was received.
     */
    @Override
    protected void onPause() {
        String city = "";
        String venueTitle = "";
        String distance = "";
        if (venue != null) {
            city = venue.getRegionName();

            venueTitle = venue.getName();
            if (TextUtils.isEmpty(venueTitle)) {
                venueTitle = venue.getNameEn();
            }

            distance = TextUtils.isEmpty(venue.eventDistance)?"":venue.eventDistance;
        }
        String key = "local-biz-guide-list";
        key += LocalBizUtils.arrowSegment(city, true);
        key += LocalBizUtils.arrowSegment("bid:" + businessId, true);
        key += LocalBizUtils.arrowSegment(venueTitle, true);
        LocalBizUtils.trackScreenWithDistance(this, key, city, "", distance);

        super.onPause();
    }

    /**
     * Only page 1 ends the refresh here; later pages finish their footer in updatePaging or
     * finishLoading.
     */
    @Override
    public void onRequestSuccess(Object object, Object requestTag) {
        clearBusy();

        if ("api_list".equals(requestTag)) {
            loadingBar.hideLoading();
            if (page == 1) {
                refreshLayout.finishRefresh();
            }

            VenueListResponse response = (VenueListResponse) object;
            if (response != null && response.getResponseData() != null) {
                if (page == 1) {
                    //第一页记录商家信息
                    venue = response.getResponseData().getBizInfo();
                    if (venue != null) {
                        String venueTitle = venue.getName();
                        if (TextUtils.isEmpty(venueTitle)) {
                            venueTitle = venue.getNameEn();
                        }
                        if (!TextUtils.isEmpty(venueTitle)) {
                            subTitle.setVisibility(View.VISIBLE);
                            subTitle.setText(venueTitle);
                        } else {
                            subTitle.setVisibility(View.GONE);
                        }
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }

                    // The server total fills the title, e.g. 12 gives "相关攻略 12".
                    titleText.setText(String.format("相关攻略 %s", String.valueOf(response.getResponseData().getTotal())));
                }
                // list data
                if (page == 1) {
                    items.clear();
                }

                ArrayList<GuidePost> data = response.getResponseData().getData();
                if (data != null && data.size() > 0) {
                    items.addAll(data);

                    // A page shorter than the reported size means no more pages.
                    updatePaging(data.size() < response.getResponseData().getSize() ? false : true);
                } else {
                    // An empty first page shows loading state 2 instead of the error state 4.
                    if (page == 1 && items.size() <= 0) {
                        loadingBar.setLoadingState(2);
                    }

                    updatePaging(false);
                }

                // 初始化
                if (adapter == null) {
                    adapter = new SearchGuideV2Adapter(this, new LinearLayoutHelper());
                    adapter.setData(items);
                    adapter.setOnItemClickListener((position, item) -> {
                        onItemClick(position, item);
                    });
                    recyclerView.setAdapter(adapter);
                }

                adapter.notifyDataSetChanged();

            } else {
                // A missing response or data wrapper is handled like a failure.
                finishLoading();
            }
        }
    }


}
