/*
 * Pages through a user's follow, fans or blacklist list into one RecyclerView. Every load, whether
 * refresh or load-more, goes through requestUsers, which picks the API by type in page() and
 * delivers on the main thread to onUsersLoaded or showLoadError. pageIndex is the shared state: at
 * 1 the next answer replaces the list and reports its total to OnDataReadyListener, and at higher
 * pages answers append. Arguments come from newInstance and are read in onCreate, and
 * onViewCreated starts the first load with autoRefresh.
 */
package com.draleren.expressnews.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.dataengine.user.model.UserInfoListResponse;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.user.api.UserApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

/**
 * Paged list of one user's people: type 0 the users followed, 1 the fans, 3 the blacklist; 20 per
 * request, with pull-to-refresh and load-more. A tap opens the user's profile.
 */
public class FansListFragment extends BaseSimpleFragment {
    /**
     * Rows asked for per request. A page shorter than this doesn't end paging; only an empty page
     * does.
     */
    private static final int PAGE_SIZE = 20;

    private String userId;
    /**
     * Chooses both the API in page() and the empty text: 3 means the blacklist, 1 the fans, and
     * any other value the follow list.
     */
    private int type;
    private SmartRefreshLayout refreshLayout;
    private UserAdapter adapter;
    /** One-based page of the next request; it advances only after a successful response. */
    private int pageIndex = 1;
    private final ArrayList<UserInfo> users = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private OnDataReadyListener dataReadyListener;

    /**
     * Reports the server's total when the first page arrives, once per refresh.
     */
    interface OnDataReadyListener {
        void onTotalReady(int total);
    }

    public static FansListFragment newInstance(String userId, int type) {
        FansListFragment fragment = new FansListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDataReadyListener(OnDataReadyListener dataReadyListener) {
        this.dataReadyListener = dataReadyListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, userId stays null and requestUsers sends nothing.
        if (args != null) {
            userId = args.getString("user_id");
            type = args.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestUsers();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh starts again at page 1 and clears the no-more flag that an empty page
                // may have set, so load-more works again.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                requestUsers();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserAdapter();
        recyclerView.setAdapter(adapter);
        loadingBar = view.findViewById(R.id.custom_loading_bar);
        // autoRefresh runs the onRefresh listener above, which loads page 1.
        refreshLayout.autoRefresh();
    }

    private Observable<UserInfoListResponse> page() {
        if (type == 3) {
            return UserApiService.getInstance().getBlackUserPage(userId, pageIndex, PAGE_SIZE);
        }
        // Only the fans and follow calls need a numeric id; a userId that isn't all digits makes
        // parseInt throw NumberFormatException here.
        int id = Integer.parseInt(userId);
        // getFollowList and getFansList pass (userId, page, size) on to the follow and fans lists
        return type == 1
                ? UserApiService.getInstance().getFansList(id, pageIndex, PAGE_SIZE)
                : UserApiService.getInstance().getFollowList(id, pageIndex, PAGE_SIZE);
    }

    private void requestUsers() {
        if (getContext() == null || userId == null) {
            return;
        }
        // The request runs on the io scheduler and its result on the main thread. The subscription
        // is kept in disposables so onDestroyView can cancel it.
        disposables.add(page()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUsersLoaded, error -> showLoadError()));
    }

    private void onUsersLoaded(UserInfoListResponse response) {
        loadingBar.hide();
        // pageIndex still holds the page just fetched, so 1 means this answer came from a refresh.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (response == null || !response.isSuccess()) {
            showLoadError();
            return;
        }
        // Old rows are dropped only now, after page 1 has succeeded, so a failed refresh keeps
        // what was already shown.
        if (pageIndex == 1) {
            users.clear();
            if (dataReadyListener != null) {
                dataReadyListener.onTotalReady(response.getTotal());
            }
        }
        // Example: a refresh gets 20 users, giving rows 1–20 and pageIndex 2. A load-more then
        // gets 5, giving rows 21–25 and pageIndex 3. The next load-more gets none, and paging
        // stops.
        if (response.getData() != null && !response.getData().isEmpty()) {
            users.addAll(response.getData());
        } else {
            refreshLayout.setNoMoreData(true);
            // The empty view shows only when the first page is empty; an empty later page just
            // ends loading.
            if (pageIndex == 1) {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, emptyText(), "", View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
        pageIndex++;
    }

    private String emptyText() {
        return getString(type == 1 ? R.string.user_fans_empty : type == 3 ? R.string.user_blacklist_empty : R.string.user_following_empty);
    }

    private void showLoadError() {
        // A page 1 failure shows the reload view only when no rows are left to show. A failed
        // load-more only ends the footer and keeps the rows.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false);
            if (users.isEmpty() && getContext() != null) {
                loadingBar.showErrorWithListener(R.drawable.icon_not_connect, getString(R.string.tips_load_error),
                        getString(R.string.tips_click_to_reload), v -> refreshLayout.autoRefresh());
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show(getString(R.string.tips_load_error));
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so no answer touches the views after they are gone. clear,
        // unlike dispose, leaves disposables usable for a new view.
        disposables.clear();
        super.onDestroyView();
    }

    private class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_user, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Reads the fragment's users list directly, so every change to that list must be
            // followed by a notify, as onUsersLoaded does.
            UserInfo user = users.get(position);
            ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(user.getName());
            ((TextView) holder.itemView.findViewById(R.id.txt_level)).setText(user.getLevel());
            Glide.with(holder.itemView).load(user.getAvatar()).apply(RequestOptions.circleCropTransform())
                    .into((ImageView) holder.itemView.findViewById(R.id.img_avatar));
            // The click opens the profile of the user bound at this position.
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openUserProfile(v.getContext(), user.getId()));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
