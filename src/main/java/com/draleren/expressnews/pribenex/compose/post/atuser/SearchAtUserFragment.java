/*
 * Lets the user pick someone to mention and returns the choice to the host activity. With an empty
 * key it shows two followed-user sections, recent and mutual, loaded page by page through
 * getAtUserList. With a key it shows a third section of search results. These come from the
 * relevance search API when any user may be mentioned, or from the followed-user search otherwise,
 * and both paths feed applySearchResult. The three section adapters share one DelegateAdapter and
 * are switched with show and hide, while keywordCleared records which view is up. Search paging
 * lives in currentPage/initialPage and follow paging in followPage/nextFollowPage, and
 * initRecyclerView must run before any show or hide call.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.renvatec.api.search.BeanSearch;
import com.renvatec.api.search.SearchApi;
import com.renvatec.api.user.UserListResponse;
import com.renvatec.model.pribenex.PribeNexLink;
import com.renvatec.model.pribenex.PribeNexTip;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import feed.TagInfo;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

import app.norvalix.AtListResponse;

import user.UserInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import qc.SearchInputListener;
import com.mb.library.utils.DensityUtils;
import io.reactivex.rxjava3.core.Observable;
import app.user.api.UserApiService;

public class SearchAtUserFragment extends BaseRecycleViewFragment implements BaseSubAdapter.ItemClickListener {
    private final ArrayList<UserInfo> searchResults = new ArrayList<>();//搜索结果列表
    private final ArrayList<UserInfo> recentUsers = new ArrayList<>();
    private final ArrayList<UserInfo> mutualUsers = new ArrayList<>();
    private String searchKey = "";//用户输入的搜索关键字
    private com.renvatec.api.search.SearchApi searchApi;//搜索接口
    private SearchAtUserAdapter searchAdapter;//搜索适配器
    private SearchInputListener listener;
    private Activity activity;
    /**
     * Holds only the latest followed-user search. It is disposed before a new one starts, so a
     * slower older reply cannot overwrite newer results.
     */
    private Disposable searchDisposable;
    private SearchAtUserAdapter recentAdapter;
    private SearchAtUserAdapter mutualAdapter;
    /**
     * Page to request next for followed users. A refresh resets it to 1, and a failure restores it
     * from nextFollowPage, the page after the last success.
     */
    private int followPage = 1;
    private int nextFollowPage = 1;
    // true while the followed-user sections are shown instead of search results
    private boolean keywordCleared;
    /**
     * Read from the arguments. When true, searches go through the relevance search API and every
     * section adapter is built with this flag.
     */
    private boolean canAtAnyUser = false;

    private com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    private View rootView;
    /**
     * Collects the Rx subscriptions so onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static SearchAtUserFragment newInstance(String searchKey) {
        return newInstanceWithOptions(searchKey, false);
    }

    /**
     * The key is stored only when it is non-empty, so an empty key and a missing key reach
     * onCreate the same way.
     */
    public static SearchAtUserFragment newInstanceWithOptions(String searchKey, boolean canAtAnyUser) {
        SearchAtUserFragment fragment = new SearchAtUserFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(searchKey)) {
            bundle.putString("search_key", searchKey);
        }
        bundle.putBoolean("key_can_at_any_user", canAtAnyUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SearchAtUserFragment newInstanceAnyUser(boolean canAtAnyUser) {
        return newInstanceWithOptions(null, canAtAnyUser);
    }

    /**
     * Pull-to-refresh and load-more pick the request by whether a key is present. Refresh first
     * resets the matching page to 1, while load-more keeps the stored next page.
     */
    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
                    if (!TextUtils.isEmpty(searchKey)) {
                        currentPage = 1;
                        onDelayedAction(0);
                    } else {
                        followPage = 1;
                        onDelayedAction(1);
                    }
                }
        );
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
                    if (!TextUtils.isEmpty(searchKey)) {
                        onDelayedAction(0);
                    } else {
                        onDelayedAction(1);
                    }
                }
        );
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Intercepting every touch while a refresh runs keeps rows from being tapped until the
        // list has reloaded.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return refreshLayout.getState() == RefreshState.Refreshing;
            }
        });
        // Each change of scroll state, not each scrolled pixel, is reported to the host activity,
        // and only when it implements SearchInputListener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    listener.onListScrolled(0);
                }
            }
        });
    }

    @Override
    protected void onReady() {
        // The empty state starts with the search hint text and no image. applyFollowResult later
        // swaps in the no-follow message, and applySearchResult puts the search hint back.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
            loadingBar.setEmptyAlignParentTop(this.getResources().getDimensionPixelOffset(R.dimen.pad30));
            loadingBar.setRetryButtonListener(this::onRetry);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The activity is kept for building adapters, delivering the result and finishing. The
        // listener stays null unless the activity implements SearchInputListener.
        activity = context;
        if (activity instanceof SearchInputListener) {
            listener = (SearchInputListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            searchKey = arguments.getString("search_key");
            canAtAnyUser = arguments.getBoolean("key_can_at_any_user");
            // The search API is created here only when any user may be mentioned. onDelayedAction
            // also creates it lazily if it is still missing.
            if (canAtAnyUser) {
                searchApi = new com.renvatec.api.search.SearchApi();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    // type 0 searches users by keyword, type 1 loads recent and mutual followed users
    @Override
    protected void onDelayedAction(int type) {
        // Requests are skipped once the fragment has no context, that is, when it is not attached.
        if (getContext() == null) {
            return;
        }
        // A type 0 call with an empty key does nothing, which lets onViewCreated call it
        // unconditionally.
        if (type == 0) {
            if (!TextUtils.isEmpty(searchKey)) {
                if (canAtAnyUser) {
                    if(searchApi==null) {
                        searchApi = new SearchApi();
                    }
                    // The relevance search asks for the current page with 10 items. The key is passed
                    // as the last argument so onResponseSuccess can drop replies for an older key.
                    searchApi.searchRelevance("user", searchKey, currentPage, 10, false, (int) (System.currentTimeMillis() / 1000), this, searchKey);
                } else {
                    // The followed-user search asks for 20 items per page. The reply is delivered
                    // on the main thread to onSearchLoaded or onSearchFailed.
                    Observable<UserListResponse> observable = UserApiService.getInstance()
                            .searchFollowUsers(searchKey, currentPage, 20, true);
                    if (searchDisposable != null) {
                        searchDisposable.dispose();
                    }
                    searchDisposable = observable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onSearchLoaded,
                                    this::onSearchFailed
                            );
                    disposables.add(searchDisposable);
                }
            }
        } else if (type == 1) {
            // Followed-user pages are not cancelled when a new one starts. Each reply updates both
            // followed lists through applyFollowResult.
            Disposable followDisposable = UserApiService.getInstance()
                    .getAtUserList(followPage, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onFollowLoaded,
                            this::onFollowFailed
                    );
            disposables.add(followDisposable);
        }
    }

    /**
     * initRecyclerView runs before refreshKeywordState because the show and hide calls need the
     * adapters. The list fields outlive a rebuilt view, so existing search results and mutual
     * users are reused instead of refetched. The final search call only sends another request when
     * trimming changes the key, for example " ab" becoming "ab".
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        currentPage = 1;
        initPage();

        initRecyclerView();
        if (searchResults.isEmpty()) {
            onDelayedAction(0);
        }
        if (!mutualUsers.isEmpty()) {
            refreshAdapters();
        } else {
            if (loadingBar != null) {
                loadingBar.showLoadingLayout();
            }
            onDelayedAction(1);
        }
        refreshKeywordState();

        if (!TextUtils.isEmpty(searchKey)) {
            search(searchKey);
        }
    }

    /**
     * TagConverter.sendTag runs first. Then the user and a tip linking to it are returned with
     * RESULT_OK, and the host activity finishes, so one tap ends the picker.
     */
    @Override
    public void onItemClick(int position, Object data) {
        // The selected row must be a UserInfo. It is cast to Serializable here and to UserInfo in
        // buildPribeNexTip.
        TagConverter.sendTag(data, activity);
        Intent result = new Intent();
        result.putExtra("extra_select_user", (Serializable) data);
        PribeNexTip tip = buildPribeNexTip(data);
        result.putExtra("extra_moon_show_tip", tip);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * Callback for the relevance search. Replies whose param differs from the current key are
     * ignored, so fast typing cannot show results for an old key. A reply with users counts as
     * having a next page, while an empty or missing list ends paging.
     */
    @Override
    public void onResponse(Object source, Object param) {
        super.onResponse(source, param);
        BeanSearch.SearchResultResponse response = null;
        if (searchKey.equals(param)) {
            if (source instanceof BeanSearch.SearchResultResponse) {
                response = (BeanSearch.SearchResultResponse) source;
                BeanSearch.SearchResultResponse.SearchResultData data = response.getResponseData();
                if (data != null && response.getResponseData().getUsers() != null) {
                    applySearchResult(response.getResponseData().getUsers(), response.getResponseData().getUsers().size() > 0);
                } else {
                    applySearchResult(null, false);
                }
            }
        }
    }

    /**
     * A relevance search failure keeps the results already shown and ends both refresh and
     * load-more.
     */
    @Override
    public void onRequestError(Object source, Object param) {
        super.onRequestError(source, param);
        finishLoading(searchResults.size(), false);
    }

    /**
     * Called with each new key from outside. A non-empty key that differs from the current one
     * starts page 1 with only the refresh animation. The same key just scrolls to the top and
     * resets the page. An empty or blank key clears the results and returns to the followed-user
     * sections without any request.
     */
    public void search(String key) {
        currentPage = 1;
        String cleanKey = TextUtils.isEmpty(key) ? "" : key.trim();
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        if (!TextUtils.isEmpty(cleanKey)) {
            if (!TextUtils.equals(searchKey, cleanKey)) {
                searchKey = cleanKey;
                if (refreshLayout != null) {
                    refreshLayout.autoRefreshAnimationOnly();
                }
                onDelayedAction(0);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            searchKey = cleanKey;
            searchResults.clear();
            showFollowData();
        }
    }

    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Sections appear in the order they are added: recent, mutual, then search results.
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only adapter position 0 gets a 10dp top gap, whichever section that row belongs
                // to.
                if (position == 0) {
                    outRect.top = DensityUtils.dp2px(10.0f);
                }
            }
        });
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addRecentSection(adapters);
        addMutualSection(adapters);
        addSearchSection(adapters);
        adapter.setAdapters(adapters);
    }

    private void addRecentSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        recentAdapter = createSection("最近@过的好友", adapters, recentUsers);
    }

    private void addMutualSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        mutualAdapter = createSection("互相关注的好友", adapters, mutualUsers);
    }

    private void addSearchSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        searchAdapter = createSection(null, adapters, searchResults);
    }

    /**
     * Each section gets its own LinearLayoutHelper. It gets a header row only when headerText is
     * non-empty, so the search section has no header.
     */
    private SearchAtUserAdapter createSection(String headerText, LinkedList<DelegateAdapter.Adapter> adapters, ArrayList<UserInfo> data) {
        LinearLayoutHelper callback = new LinearLayoutHelper();
        SearchAtUserAdapter adapter = new SearchAtUserAdapter(activity, callback, canAtAnyUser);
        adapter.setData(data);
        if (!TextUtils.isEmpty(headerText)) {
            TagInfo header = new TagInfo();
            header.text = headerText;
            adapter.setHeaderData(header);
        }
        adapter.setOnItemClickListener(this);
        adapters.add(adapter);
        return adapter;
    }

    /**
     * With a key, the search restarts from page 1. Without one, mutual users already loaded only
     * end the loading state, with no request. Otherwise the followed lists are fetched again from
     * the current followPage.
     */
    public void onRetry() {
        loadingBar.showLoadingLayout();
        if (!TextUtils.isEmpty(searchKey)) {
            currentPage = 1;
            onDelayedAction(0);
        } else if (!mutualUsers.isEmpty()) {
            finishLoading(mutualUsers.size(), true);
        } else {
            onDelayedAction(1);
        }
    }

    /**
     * The server's hasMore flag decides whether load-more stays enabled.
     */
    private void onSearchLoaded(UserListResponse response) throws Throwable {
        applySearchResult(response.getData(), response.getHasMore());
    }

    /**
     * Restores currentPage to the page after the last success, so a failed refresh, which set it
     * to 1, keeps the paging position. Example: after pages 1 and 2 load, initialPage is 3, and a
     * failed refresh puts currentPage back from 1 to 3.
     */
    private void onSearchFailed(Throwable throwable) throws Throwable {
        currentPage = initialPage;
        finishLoading(searchResults.size(), false);
    }

    private void onFollowLoaded(AtListResponse response) throws Throwable {
        applyFollowResult(response.getAtList(), response.getData(), response.getHasMore());
    }

    /**
     * Restores followPage in the same way after a failed refresh or load-more, then ends loading
     * with the mutual list's size.
     */
    private void onFollowFailed(Throwable throwable) throws Throwable {
        followPage = nextFollowPage;
        finishLoading(mutualUsers.size(), false);
    }

    /**
     * Page 1 replaces the list and later pages append to it. If the followed sections are showing,
     * the search section is switched in instead.
     */
    private void applySearchResult(List<UserInfo> newList, boolean hasNext) {
        if (currentPage == 1) {
            searchResults.clear();
        }
        if (newList != null) {
            searchResults.addAll(newList);
        }
        if (!keywordCleared) {
            searchAdapter.notifyDataSetChanged();
        } else {
            showSearchData();
        }
        // On page 1 the refresh ends and the no-more-data flag mirrors hasNext. Later pages end
        // load-more, and mark the end when hasNext is false.
        if (currentPage == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasNext);
        } else if (!hasNext) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
        showLoadingBar(searchResults.size(), true);
        // Both counters advance together. For example, a successful page 1 leaves currentPage and
        // initialPage at 2, and that is the restore point for onSearchFailed.
        initialPage = ++currentPage;
    }

    /**
     * Page 1 replaces both lists, and later pages append to both from one reply. The sections are
     * only made visible while no key is active. During a search they are notified but stay hidden.
     */
    private void applyFollowResult(List<UserInfo> followList, List<UserInfo> mutualList, boolean hasNext) {
        if (followPage == 1) {
            recentUsers.clear();
            mutualUsers.clear();
        }
        if (followList != null) {
            recentUsers.addAll(followList);
        }
        if (mutualList != null) {
            mutualUsers.addAll(mutualList);
        }
        loadingBar.setEmptyTextViewText(activity.getString(R.string.no_data_tip_no_follow));
        if (followPage == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasNext);
        } else if (!hasNext) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
        if (keywordCleared) {
            showFollowData();
            showLoadingBar(mutualUsers.size() + recentUsers.size(), true);
        } else {
            recentAdapter.notifyDataSetChanged();
            mutualAdapter.notifyDataSetChanged();
        }
        // Advances the page and records it as the restore point for onFollowFailed.
        nextFollowPage = ++followPage;
    }

    /**
     * Ends any refresh or load-more in progress, passing hasMore as the flag to both, then updates
     * the loading bar from size.
     */
    private void finishLoading(int size, boolean hasMore) {
        refreshLayout.finishRefresh(hasMore);
        refreshLayout.finishLoadMore(hasMore);
        showLoadingBar(size, hasMore);
    }

    /**
     * Rebinds the retained followed lists to the adapters created for the rebuilt view.
     */
    private void refreshAdapters() {
        if (mutualAdapter != null) {
            mutualAdapter.setData(mutualUsers);
        }
        if (recentAdapter != null) {
            recentAdapter.setData(recentUsers);
        }
    }

    /**
     * Picks the initial view from the key: an empty key shows followed users, any other key shows
     * the search section.
     */
    private void refreshKeywordState() {
        if (TextUtils.isEmpty(searchKey)) {
            searchResults.clear();
            showFollowData();
        } else {
            showSearchData();
        }
    }

    /**
     * Hides the search section and shows both followed sections. When either followed list has
     * rows and there are no search results, a size of 1 is passed to showLoadingBar instead of 0,
     * so the followed data is not treated as empty.
     */
    private void showFollowData() {
        setSearchLoadingState(false);
        mutualAdapter.show();
        mutualAdapter.notifyDataSetChanged();
        keywordCleared = true;
        recentAdapter.show();
        recentAdapter.notifyDataSetChanged();
        if (!mutualUsers.isEmpty() || !recentUsers.isEmpty()) {
            if (searchResults.isEmpty()) {
                showLoadingBar(1, true);
            }
        }
    }

    /**
     * The reverse of showFollowData: only the search section stays visible, and keywordCleared
     * becomes false.
     */
    private void showSearchData() {
        setSearchLoadingState(true);
        mutualAdapter.hide();
        mutualAdapter.notifyDataSetChanged();
        keywordCleared = false;
        recentAdapter.hide();
        recentAdapter.notifyDataSetChanged();
    }

    private void setSearchLoadingState(boolean visible) {
        if (!visible) {
            searchAdapter.hide();
        } else {
            searchAdapter.show();
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The link gets type "user", the user's id and name, and the original row as source data. data
     * must be a UserInfo, or the cast throws.
     */
    private com.renvatec.model.pribenex.PribeNexTip buildPribeNexTip(Object data) {
        com.renvatec.model.pribenex.PribeNexTip tip = new PribeNexTip();
        PribeNexLink link = new PribeNexLink();
        UserInfo user = (UserInfo) data;
        link.setLinkId(user.getId());
        link.setName(user.getName());
        link.setType("user");
        link.setSourceData(data);
        tip.setLabelLinkView(link);
        return tip;
    }


    /**
     * clear disposes every pending subscription, so no reply touches the destroyed views, yet it
     * leaves the container usable when the view is created again.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
