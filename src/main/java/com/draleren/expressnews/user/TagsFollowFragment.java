/*
 * Lists the tags a user follows in a pull-to-refresh, load-more RecyclerView, fetching pages of 50
 * from UserApiService. pageIndex is the state shared by the request and its handlers: refresh
 * resets it to 1, and each successful response increments it. The handlers use it to choose
 * between ending a refresh or a load-more, and between full-screen error or empty states and a
 * plain load-more failure. The first page also reports the total count to an optional
 * OnDataReadyListener.
 */
package com.draleren.expressnews.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.dataengine.user.model.ShareListResponse;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;

import app.deeplink.DeepLinkRouter;
import app.user.api.UserApiService;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class TagsFollowFragment extends BaseSimpleFragment {
    /**
     * From the "user_id" argument; requestTags parses it with Integer.parseInt, so a null or
     * non-numeric value throws there.
     */
    private String userId;

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TopicTagSubAdapter tagAdapter;
    /**
     * 1-based number of the next page to request.
     */
    private int pageIndex = 1;
    /**
     * Tags gathered across pages; cleared when page 1 arrives, then handed whole to the adapter
     * after each success.
     */
    private ArrayList<TagItem> tagList = new ArrayList<>();
    /**
     * Holds in-flight requests so onDestroyView can drop them before their results reach destroyed
     * views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private OnDataReadyListener dataReadyListener;

    private void onRetryClick(View view) {
        // Retries the page in pageIndex, which a failure leaves unchanged.
        loadingBar.showLoadingLayout();
        requestTags();
    }

    private void onTagClick(int position, Object item) {
        TagItem tagItem = (TagItem) item;
        // A tag with a scheme is routed by it; otherwise it is opened by title, id and type.
        if (tagItem.getScheme() != null) {
            DeepLinkRouter.routeRequest(getContext(), tagItem.getScheme());
        } else {
            DeepLinkRouter.openTag(getContext(), tagItem.getTitle(), tagItem.getId(), tagItem.getType());
        }
    }

    /**
     * Errors from the request stream take the same path as an unsuccessful response.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    interface OnDataReadyListener {
        void onTotalReady(int total);
    }

    public static TagsFollowFragment newInstance(String userId) {
        TagsFollowFragment fragment = new TagsFollowFragment();

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);

        return fragment;
    }

    private void showLoadError() {
        // A page-1 failure replaces the list with a retry screen and turns off both gestures;
        // later pages only end the load-more as failed. A toast is shown in both cases.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false);
            // getString needs an attached fragment, so the error screen is skipped once detached.
            if (getContext() != null) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                loadingBar.showErrorWithListener(
                        R.drawable.icon_not_connect,
                        getString(R.string.tips_load_error),
                        getString(R.string.tips_click_to_reload),
                        this::onRetryClick);
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show("加载失败");
    }

    private void onTagsLoaded(ShareListResponse response) {
        // The indicator is stopped before the response is checked, so a null response still ends
        // it without touching the list.
        loadingBar.hide();
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (response == null) return;

        if (response.isSuccess()) {
            // Success turns back on the gestures that an earlier error or empty state switched
            // off.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            if (pageIndex == 1) {
                tagList.clear();
                if (dataReadyListener != null) {
                    dataReadyListener.onTotalReady(response.getTotal());
                }
            }
            // An empty page marks no more data; on page 1 the empty screen also replaces the list.
            if (response.getData() != null && response.getData().size() > 0) {
                tagList.addAll((Collection) response.getData());
            } else {
                refreshLayout.setNoMoreData(true);
                if (pageIndex == 1 && getContext() != null) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, "没有关注的标签", "", View.GONE);
                }
            }
            tagAdapter.setData(tagList);
            // Advances only on success, so a failed load-more retries the same page; e.g. after
            // pages 1 and 2 load, pageIndex is 3.
            pageIndex ++;
        } else {
            if (getContext() != null) {
                showLoadError();
            }
        }
    }

    private void requestTags() {
        if (getContext() != null) {
            // Requests 50 tags for pageIndex on the io scheduler and handles the result on the
            // main thread.
            Disposable disposable = UserApiService.getInstance()
                    .getTagFavoriteList(Integer.parseInt(userId), pageIndex, 50)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTagsLoaded, this::onLoadError);
            disposables.add(disposable);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestTags();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1, clears the no-more flag and blocks load-more
                // until a successful response turns it back on.
                pageIndex = 1;
                TagsFollowFragment.this.refreshLayout.setNoMoreData(false);
                TagsFollowFragment.this.refreshLayout.setEnableLoadMore(false);
                requestTags();
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tagAdapter = new TopicTagSubAdapter(getContext(), new LinearLayoutHelper());
        tagAdapter.setOnItemClickListener(this::onTagClick);

        recyclerView.setAdapter(tagAdapter);

        // loadingBar, an inherited field, is bound before autoRefresh starts the first request
        // through onRefresh.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending requests but keeps the composite usable if the view is
        // created again.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Optional; called with the total only when page 1 loads successfully.
     */
    public void setOnDataReadyListener(OnDataReadyListener dataReadyListener) {
        this.dataReadyListener = dataReadyListener;
    }
}
