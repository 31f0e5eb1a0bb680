/*
 * Screen listing the case posts of one business, whose id arrives as the "businessId" extra set by
 * start. loadData sends a paged request tagged "api_list". onSuccess fills the shared items list,
 * updates the header on the first page and lets finishLoadMore advance page, so the next load-more
 * asks for the following page. Pull-to-refresh resets page to 1 and reloads, and new requests are
 * dropped while one is running. The type passed to loadData separates the full-screen loading path
 * (0, initial load and retry) from the refresh-layout path (1).
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.LocalBizUtils;
import app.lorbemex.LocalRequestApi;
import app.lorbemex.VenueListResponse;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import network.NetworkUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BizCaseListActivity extends SlideBackAppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView subTitleView;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SearchGuideV2Adapter adapter;

    private String businessId;

    private ArrayList<GuidePost> items = new ArrayList<>();
    /**
     * Next page to request; onRefresh resets it to 1, and only finishLoadMore advances it, after a
     * response reports more data.
     */
    private int page = 1;
    /**
     * Business info from the latest first-page response; onPause reads it for screen tracking, so
     * it is null until such a response arrives.
     */
    private CyroTor venue;

    // Item clicks only check the item type; no action is taken.
    private static void handleItemClick(int position, Object object){
        boolean isGuidePost = object instanceof GuidePost;
    }

    private void onRefresh(RefreshLayout obj){
        // While a request is running, the pull animation is ended at once rather than left
        // spinning, and no second request is sent.
        if (isBusy()) {
            refreshLayout.finishRefresh();
            return;
        }
        page = 1;
        loadData(1);
    }

    private void onLoadMore(RefreshLayout obj){
        // Uses the refresh-layout path without touching page, which already points to the next
        // page.
        loadData(1);
    }

    public void onRetry(){
        // Type 0 shows the full-screen loading layout again.
        loadData(0);
    }

    /**
     * Ends the running animation after a failure or a response without data: page 1 ends the
     * pull-refresh, and an empty list there also sets loading state 4, while any other page ends a
     * load-more.
     */
    private void finishRefresh(){
        if(page == 1){
            refreshLayout.finishRefresh();
            if(items.size() <= 0){
                loadingBar.setLoadingState(4);
            }
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only a response with more data advances page. On page 1 the no-more-data flag is set
     * directly; for example, page 2 with hasMore false ends the load-more showing that no more
     * data exists.
     */
    private void finishLoadMore(boolean hasMore){
        if(hasMore){
            if(page == 1){
                refreshLayout.setNoMoreData(false);
            }else{
                refreshLayout.finishLoadMore(true);
            }
            page = page + 1;
        }else {
            if (page == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    public static void start(Context context, String businessId){
        Intent intent = new Intent(context, BizCaseListActivity.class);
        intent.putExtra("businessId", businessId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void loadData(int loadType) {
        if(!NetworkUtils.isNetworkAvailable(this)){
            // Offline handling: a type 0 load with nothing shown sets loading state 3, a type 1
            // load ends its animation and shows a connection toast, and a type 0 load with items
            // already shown does nothing.
            if(loadType == 0 && items.size() <= 0){
                loadingBar.setLoadingState(3);
            }else{
                if(loadType == 1){
                    if(page == 1){
                        refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
                }
            }
            return;
        }
        // A request already in flight makes this call a no-op; the busy mark is set before sending
        // and cleared at the start of both callbacks.
        if (isBusy()) {
        } else {

            markBusy();
            if(loadType == 0){
                loadingBar.showLoadingLayout();
            }
            LocalRequestApi api = new LocalRequestApi(this);
            api.queryBusinessCases(businessId, this.page, this, "api_list");
        }
    }

    @Override
    public void onFailure(Object tag, Object msg) {
        clearBusy();

        if("api_list".equals(msg)){
            loadingBar.hide();
            finishRefresh();
        }
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        clearBusy();

        if("api_list".equals(tag)){
            loadingBar.hide();
            // The pull animation ends here on page 1, while a load-more is ended later by
            // finishLoadMore.
            if(page == 1){
                refreshLayout.finishRefresh();
            }
            VenueListResponse response = (VenueListResponse) result;
            if(response != null && response.getResponseData() != null){
                // Header text comes from the first page only. The subtitle uses the business name,
                // falling back to the English name, and is hidden when both are empty; the title
                // appends the total count.
                if(page == 1){
                    venue = response.getResponseData().getBizInfo();
                    String venueName = "";
                    if(venue != null){
                        venueName = venue.getName();
                        if(TextUtils.isEmpty(venueName)){
                            venueName = venue.getNameEn();
                        }
                    }
                    if(!TextUtils.isEmpty(venueName)){
                        subTitleView.setVisibility(View.VISIBLE);
                        subTitleView.setText(venueName);
                    }else{
                        subTitleView.setVisibility(View.GONE);
                    }

                    titleView.setText(String.format("商家案例 %s", String.valueOf(response.getResponseData().getTotal())));
                }
                // These page checks must run before finishLoadMore below, which may increment
                // page.
                if(page == 1){
                    items.clear();
                }
                ArrayList<GuidePost> newItems = response.getResponseData().getData();
                if(newItems != null && newItems.size() > 0){
                    items.addAll(newItems);
                    finishLoadMore(response.getResponseData().isHasMore());
                }else{
                    // Loading state 2 is set only when the very first page is empty; an empty
                    // later page just ends paging.
                    if(page == 1 && items.size() <= 0){
                        loadingBar.setLoadingState(2);
                    }
                    finishLoadMore(false);
                }
                // The adapter is created on the first successful response and given items, and
                // later responses only call notifyDataSetChanged.
                if(adapter == null){
                    adapter = new SearchGuideV2Adapter(this, new LinearLayoutHelper());
                    adapter.setData(items);
                    adapter.setOnItemClickListener((position, object) -> {
                        handleItemClick(position, object);
                    });
                    recyclerView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }else{
                // For the animations, a response without data is handled like a failure.
                finishRefresh();
            }
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.text_title);
        subTitleView = findViewById(R.id.text_sub_title);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::onRetry);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_case_list);

        businessId = getIntent().getStringExtra("businessId");
        // Without a business id the screen closes before any views are bound or any request is
        // sent.
        if(TextUtils.isEmpty(businessId)){
            ToastUtils.show("数据错误");
            finish();
            return;
        }

        // initViews needs the layout set above, and loadData needs refreshLayout and loadingBar
        // from initViews.
        initViews();

        loadData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each part stays empty until a first page has set venue.
        String city = "";
        String venueName = "";
        String distance = "";
        if(venue != null){
            city = venue.getRegionName();
            venueName = venue.getName();
            if(TextUtils.isEmpty(venueName)){
                venueName = venue.getNameEn();
            }
            if(!TextUtils.isEmpty(venue.eventDistance)){
                distance = venue.eventDistance;
            }
        }
        // The tracked screen name joins the fixed prefix with city, "bid:"-prefixed id and
        // business name segments built by LocalBizUtils.arrowSegment.
        LocalBizUtils.trackScreenWithDistance(this, "local-biz-case-list" + LocalBizUtils.arrowSegment(city, true)
                        + LocalBizUtils.arrowSegment("bid:" + businessId, true) + LocalBizUtils.arrowSegment(venueName, true), city, "", distance);
    }
}
