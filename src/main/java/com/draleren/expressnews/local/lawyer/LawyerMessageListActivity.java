/*
 * Screen that lists a city's posts for one channel type, loading them page by page from
 * LocalRequestApi with pull-to-refresh and load-more. onCreate reads cityId and mType from the
 * intent, wires the views and starts a first load. loadData checks the network and a busy flag,
 * then requests the current page. Results arrive in onRequestSuccess: on page 1 it sets the titles
 * and clears items, it moves page forward when more data exists, and it appends posts to the
 * shared items list the adapter renders. onPause logs a view event built from the city and channel
 * names taken from page 1.
 */
package com.draleren.expressnews.local.lawyer;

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

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.ResourceResponse;

import app.local.venue.LocalBizUtils;

import localmodel.ResourceItem;

import network.NetworkUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import uk.co.com.belvonor.android.R;

public class LawyerMessageListActivity extends SlideBackAppCompatActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LawyerMessageAdapter adapter;

    private String cityId;
    private String mType;

    private String channelName;
    private String cityName;

    private ImageView backButton;
    private TextView titleView, subTitleView;

    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged updates the display.
     */
    private ArrayList<GuidePost> items = new ArrayList<>();

    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and it only grows in
     * finishLoad when the response reports more data.
     */
    private int page = 1;

    private void setupAdapter() {
        adapter = new LawyerMessageAdapter(this);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * If a request is already running, the refresh spinner is stopped at once instead of starting
     * a second load.
     */
    private void onRefresh(RefreshLayout event) {
        if (isBusy()) {
            refreshLayout.finishRefresh();
            return;
        }
        // Resetting page to 1 makes onRequestSuccess treat the response as a first page, so it
        // clears items and reads the titles again.
        page = 1;
        loadData(1);
    }

    /**
     * Load-more uses type 1 like refresh, so no full loading layout appears, and when offline it
     * stops the matching spinner and shows a toast.
     */
    private void onLoadMore(RefreshLayout event) {
        loadData(1);
    }

    /**
     * Type 0 shows the full loading layout; the retry button uses it.
     */
    public void onRetry() {
        loadData(0);
    }

    private void checkEmpty() {
        // The empty state only applies on page 1; an empty later page leaves the existing items
        // visible.
        if (this.page == 1 && items.size() <= 0) {
            loadingBar.setLoadingState(4);
        }
    }

    private void finishLoad(boolean hasMore) {
        // For example, a page-1 response with hasMore true moves page to 2, so the next load-more
        // asks for page 2. With hasMore false, page stays the same and load-more is switched off.
        if (hasMore) {
            refreshLayout.setNoMoreData(false);
            page += 1;
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Android requires the new-task flag when an activity is started from a context that is not an
     * Activity.
     */
    public static void start(Context context, String cityId, String mType) {
        Intent intent = new Intent(context, LawyerMessageListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", mType);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void loadData(int type) {
        // When offline, a type-0 load with nothing shown sets loading state 3. A type-1 load stops
        // whichever spinner matches the current page and shows a connection-failure toast. A
        // type-0 load with items already shown does nothing.
        if (!NetworkUtils.isConnected(this)) {
            if (type == 0 && items.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (type == 1) {
                if (this.page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        // The busy flag stops requests from overlapping; both onRequestSuccess and onRequestFailed
        // clear it.
        if (isBusy()) {
            return;
        }

        markBusy();
        if (type == 0) {
            loadingBar.showLoadingLayout();
        }

        LocalRequestApi api = new LocalRequestApi(this);
        // The "api_list" tag must match the checks in onRequestSuccess and onRequestFailed.
        api.queryBusinessNews(cityId, mType, page, this, "api_list");
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.text_title);
        subTitleView = findViewById(R.id.text_sub_title);
        subTitleView.setVisibility(View.GONE);

        loadingBar = findViewById(R.id.custom_loading_bar);
        // The bar itself gets no click handler, so only its retry button reacts.
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(() -> onRetry());
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_message_list);
        Intent intent = getIntent();

        cityId = intent.getStringExtra("cityId");
        this.mType = intent.getStringExtra("mType");

        // If an extra is missing, the screen shows a toast and returns before initViews, so no
        // views are wired and nothing is loaded.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(this.mType)) {
            ToastUtils.show("数据错误");
            return;
        }

        initViews();

        this.loadData(0);
    }

    @Override
    public void onRequestSuccess(Object request, Object tag) {
        // Busy is cleared before the tag check, so any response ends the in-flight state.
        clearBusy();
        if ("api_list".equals(tag)) {
            loadingBar.hide();
            // page still holds the number that was requested, so it decides which spinner to stop.
            if (this.page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }

            ResourceResponse response = (ResourceResponse) request;
            if (response == null || response.getResponseData() == null || response.getResponseData().getData() == null) {
                checkEmpty();
                return;
            }

            ResourceItem resourceItem = response.getResponseData().getData();
            // The title joins the resource title and total; for example, title "Immigration" with
            // total 42 gives "Immigration 42". The subtitle becomes "city·channel", or just the
            // channel when no city name came back.
            if (this.page == 1) {
                titleView.setText(String.format("%s %s", resourceItem.title, String.valueOf(resourceItem.total)));
                if (resourceItem.city != null && !TextUtils.isEmpty(resourceItem.city.getName())) {
                    cityName = resourceItem.city.getName();
                }

                if (resourceItem.channel != null && !TextUtils.isEmpty(resourceItem.channel.name)) {
                    this.channelName = resourceItem.channel.name;
                    subTitleView.setVisibility(View.VISIBLE);
                    String subTitle = this.channelName;
                    if (!TextUtils.isEmpty(this.cityName)) {
                        subTitle = this.cityName + "·" + subTitle;
                    }
                    subTitleView.setText(subTitle);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }

            if (this.page == 1) {
                items.clear();
            }

            // finishLoad runs before the posts are appended, so page already points at the next
            // page when the list updates.
            finishLoad(resourceItem.hasMore);

            ArrayList<GuidePost> data = resourceItem.data;
            if (data != null && data.size() > 0) {
                items.addAll(data);
            } else {
                checkEmpty();
            }

            // The adapter is created on the first successful response, not in initViews.
            if (adapter == null) {
                setupAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestFailed(Object request, Object tag) {
        clearBusy();
        if ("api_list".equals(tag)) {
            loadingBar.hide();
            if (this.page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // On failure page does not change, so the next load-more asks for the same page again.
            checkEmpty();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No event is logged when the channel type normalizes to empty. Otherwise the event name
        // is extended with the city and channel segments and tagged with the city.
        if (TextUtils.isEmpty(LocalBizUtils.normalizeCategory(this.mType))) {
            return;
        }

        String event = "local-channel-news-list";
        event += LocalBizUtils.arrowSegment(cityName, true);
        event += LocalBizUtils.arrowSegment(channelName, true);
        LocalBizUtils.trackSimpleEvent(this, event, cityName, "");
    }
}
