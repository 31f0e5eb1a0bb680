package com.draleren.expressnews.pribenex.topic;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import bus.EventBus;

import de.ExceptionHelper;
import com.draleren.expressnews.utils.ToastUtils;

import feed.TopicItem;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unread.UnreadCount;

import messageapi.UnreadCountRequest;
import messageapi.UnreadCountResult;

import busevent.HomeRefreshEvent;
import busevent.UnreadCountEvent;

import cache.CacheUtil;

import tagapi.TagActivityRequest;

import uk.co.com.belvonor.android.R;

import activityapi.ActivityListRequest;
import activityapi.ActivityListResponse;

/**
 * Paged list of activities, 20 per page. listType 0 requests the activity list and then the unread
 * count. listType 1 requests all tag activities.
 */
public class TopicListFragment extends BaseSimpleFragment {

    private PtrToRefreshRecycler5Binding binding;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    JClassicsFooter footer;
    private Activity activity;

    private TopicListAdapter adapter;
    private ArrayList<TopicItem> activities = new ArrayList<>();

    private int listType = 0;
    private int page = 1;
    private int nextPage = 1;

    /**
     * Both tags get a timestamp suffix on every request, and onProtocolSuccess matches only the
     * newest tag. So a reply to an older request falls through every branch.
     */
    private String activityRequestTag = "extra.message.activity.list";
    private String tagActivityRequestTag = "extra.tag.all.activity.list";

    private void onPullRefresh(RefreshLayout onRefreshEvent) {
        refreshData();
    }

    private void onPullLoadMore(RefreshLayout onRefreshEvent) {
        loadData(0);
    }

    public static TopicListFragment newInstance(int type) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * page counts the next page to request. It only advances when a reply actually holds items.
     */
    private void bindActivities(ArrayList<TopicItem> topics) {

        // Replies that arrive before initView has run are dropped.
        if (refreshLayout == null) {
            return;
        }

        // On page 1 the old items are cleared before the new ones are added.
        if (page == 1) {
            activities.clear();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if (topics == null || topics.size() == 0) {
                // empty data
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                page++;
            }
        } else {
            if ((topics == null) || (topics.size() == 0)) {
                // empty data
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            }
        }

        // nextPage records the position after the last successful reply, and onProtocolFailure
        // restores page from it.
        nextPage = page;

        // A null list adds nothing, and the empty view then follows the total count.
        if (topics != null) {
            activities.addAll(topics);
        }
        adapter.notifyDataSetChanged();

        updateEmptyView(activities.size(), true);
    }

    private void retryLoad() {

        if (loadingLayout == null || refreshLayout == null) {
            return;
        }

        // With no items, the loading view is shown and the refresh waits 500 ms. With items, the
        // list scrolls to the top first.
        if (activities.isEmpty()) {
            loadingLayout.showLoading();
            // refresh delay
            loadingLayout.postDelayed(this::refreshData, 500);
        } else {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void refreshData() {
        // Page 1 makes bindActivities clear the current items.
        page = 1;
        loadData(0);
    }

    @Override
    protected void initEmptyView() {
        loadingLayout = binding.loadingLayout;
        loadingLayout.setEmptyButtonVisibility(View.GONE);
        loadingLayout.setEmptyImageViewResource(R.drawable.home_default_no_data);
        loadingLayout.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_topic));

        loadingLayout.setRetryButtonListener(this::retryLoad);

        loadingLayout.showLoading();
    }

    @Override
    protected void loadData(int flag) {
        // Only one request runs at a time. Calls made meanwhile are dropped, not queued.
        if (isRequesting()) {
            return;
        }

        onRequestStart();
        if (listType == 0) {
            // HomeRefreshEvent is posted only for listType 0 and only while the page is visible
            // with App.needRefresh set.
            if (App.needRefresh && userVisible) {
                EventBus.getInstance().post(new HomeRefreshEvent());
            }

            ActivityListRequest request = new ActivityListRequest(activity);
            activityRequestTag = "extra.message.activity.list" + System.currentTimeMillis();
            request.requestActivityList(page, 20, this, activityRequestTag);
        } else if (listType == 1) {
            TagActivityRequest request = new TagActivityRequest(activity);
            tagActivityRequestTag = "extra.tag.all.activity.list" + System.currentTimeMillis();
            request.requestAllActivities(page, 20, this, tagActivityRequestTag);
        }

    }

    @Override
    protected void initView() {
        SmartRefreshLayoutBinding smartRefreshLayoutBinding = binding.refreshContent;
        refreshLayout = smartRefreshLayoutBinding.smartRefreshLayout;
        recyclerView = smartRefreshLayoutBinding.recyclerView;
        footer = smartRefreshLayoutBinding.smartFooter;

        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        footer.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(refreshlayout -> onPullRefresh(refreshlayout));
        refreshLayout.setOnLoadMoreListener(refreshlayout -> onPullLoadMore(refreshlayout));

        adapter = new TopicListAdapter(activity, activities);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onProtocolSuccess(Object result, Object tag) {
        onRequestFinish();
        // A reply without an activities list shows the empty view on page 1. On later pages it
        // goes to the no-more branch.
        if (activityRequestTag.equals(tag)) {
            ActivityListResponse response = (ActivityListResponse) result;
            if (response != null && response.getResponseData() != null && response.getResponseData().getActivities() != null) {
                bindActivities(response.getResponseData().getActivities());
            } else {
                if (1 == page) {
                    refreshLayout.finishRefresh(100);
                    updateEmptyView(0, true);
                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            }

            // The unread count is requested only after a listType 0 reply.
            loadUnreadCount();
        } else if (tagActivityRequestTag.equals(tag)) {
            ActivityListResponse response = (ActivityListResponse) result;
            if (response != null && response.getResponseData() != null && response.getResponseData().getActivities() != null) {
                bindActivities(response.getResponseData().getActivities());
            } else {
                if (1 == page) {
                    refreshLayout.finishRefresh(100);
                    updateEmptyView(0, true);
                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            }
        } else if (UNREAD_COUNT_TAG.equals(tag)) {
            if (result instanceof UnreadCountResult) {
                UnreadCountResult unreadCountResult = (UnreadCountResult) result;
                UnreadCount responseData = unreadCountResult.getResponseData();
                if (responseData != null) {
                    EventBus.getInstance().post(new UnreadCountEvent(responseData));
                }
            }
        }
    }

    private static final String UNREAD_COUNT_TAG = "extra.message.unread";

    public void loadUnreadCount() {
        App app = (App) activity.getApplication();

        // The request is skipped when there is no token or when CacheUtil.isCached returns true.
        if (TextUtils.isEmpty(app.getToken())) {
            return;
        }

        if (CacheUtil.isCached(activity)) {
            return;
        }

        String token = app.getToken();
        UnreadCountRequest request = new UnreadCountRequest(activity);
        request.requestUnreadCount(token, this, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding = null;
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // listType must be read before startLoad so the first request uses it. A missing key keeps
        // 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("type")) {
                listType = bundle.getInt("type", 0);
            }
        }

        startLoad(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On becoming visible with no items, or with App.needRefresh set, the load is retried
        // after 200 ms.
        if (isVisibleToUser && (activities.isEmpty() || App.needRefresh)) {
            // refresh delay
            handler.postDelayed(this::retryLoad, 200);
        }
    }


    @Override
    public void onProtocolFailure(Object result, Object tag) {
        onRequestFinish();

        // Failures that arrive after detaching change nothing except the request state.
        if (!isDetached() && activity != null) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(100);
                refreshLayout.finishLoadMore(100, false, false);
            }

            // An empty first page shows the empty view in its error form. Otherwise a toast is
            // shown and the existing items stay.
            if (page == 1) {
                if (activities.isEmpty()) {
                    updateEmptyView(0, false);
                } else {
                    ToastUtils.show(ExceptionHelper.getErrorMessage(2));
                }
            } else {
                // show toast error
                ToastUtils.show(ExceptionHelper.getErrorMessage(2));
            }

            // For example, after pages 1 and 2 both page and nextPage are 3. A pull refresh sets
            // page to 1, and if it fails, page returns to 3, so the next load-more continues after
            // the items still shown.
            page = nextPage;
        }

    }
}
