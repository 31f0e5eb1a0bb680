/*
 * Shows either the saved search-history keywords or user search results in one refreshable list,
 * and the current keyword decides which. The recycler stacks two sections, a tag-cloud history
 * section and a user section, and hiding one while showing the other switches the mode. A
 * non-empty keyword starts a user search through SearchApiManager, whose onSuccess or onFailure
 * callback fills the user list and the empty view. An empty keyword posts message 4, which reloads
 * history and shows the tag section. The host activity, when it implements SearchHostCallback,
 * receives keyword picks and focus requests.
 */
package com.draleren.expressnews.search;

import user.UserInfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import b4.SearchApiManager;
import b4.UserSearchResponse;

import mi.AppUtils;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.search.adapter.SearchUserAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.mb.library.utils.RecyclerUtils;
import de.ActivityResultHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kk.FilterTag;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import uk.co.com.belvonor.android.R;

import v4.SearchItem;
import v4.TagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import yi.SearchHostCallback;
import yi.RequestCallback;
import app.search.history.SearchHistoryStore;

public class SearchUserFragment extends BaseSimpleFragment implements TagCloudLinkView.OnTagSelectListener<FilterTag>, RequestCallback {

    /**
     * Assigned in initRefreshView from the binding and null until then, which is why showUsers and
     * retryLoad check it before use.
     */
    SmartRefreshLayout refreshLayout;
    private PtrToRefreshRecycler5Binding binding;
    RecyclerView recyclerView;
    private TagCloudViewSubAdapter tagAdapter;
    /**
     * Kept from onAttach and used as the Context for adapters, the history store and every search
     * request.
     */
    private Activity activity;
    /**
     * Set only when the attaching activity implements SearchHostCallback, otherwise it stays null.
     */
    public SearchHostCallback listener;
    /**
     * The current query, where empty means history mode. Being a field, it outlives view
     * recreation, so onViewCreated reads it to restore the right mode.
     */
    private String keyword = "";
    /**
     * Backing list handed to the tag adapter and refilled from SearchHistoryStore on each
     * loadHistory.
     */
    private ArrayList<String> historyKeywords = new ArrayList<String>();
    private ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
    /**
     * Last successful result set, replaced as a whole by showUsers and left untouched when a
     * request fails.
     */
    private ArrayList<UserInfo> users = new ArrayList<UserInfo>();

    private SearchUserAdapter userAdapter = null;
    /**
     * Seconds since the epoch, narrowed to int, sent with each search request.
     */
    private int lastRequestTime = 0;
    /**
     * The keyword sent with the latest user search.
     */
    private String requestedKeyword = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchHostCallback) {
            this.listener = (SearchHostCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is created without being attached, because the fragment returns it for the
        // framework to attach.
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reread on every resume, so keywords saved while the fragment was in the
        // background appear.
        loadHistory();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initRefreshView assigns recyclerView, which setupRecycler uses at once,
        // and initEmptyView sets emptyView, which retryLoad below needs.
        initEmptyView();
        initRefreshView();
        setupRecycler();

        // Restores the previous state: an empty keyword shows history, a keyword with no cached
        // users reloads them, and a keyword with cached users only re-shows them through message
        // 2.
        if (TextUtils.isEmpty(this.keyword)) {
            refreshTagAdapter();
            handler.sendEmptyMessage(4);
        } else {
            if (this.users.isEmpty()) {
                retryLoad();
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the methods that read binding, initEmptyView and initRefreshView, must not
        // run until onCreateView inflates it again.
        if (binding != null) {
            binding = null;
        }
    }

    private void setupRecycler() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(adapter);
        // DelegateAdapter stacks sub-adapters in list order, so the history section always sits
        // above the user section.
        LinkedList<DelegateAdapter.Adapter> al = new LinkedList<DelegateAdapter.Adapter>();
        addTagSection(al);
        addUserSection(al);
        adapter.setAdapters(al);
    }

    private void loadHistory() {
        this.historyKeywords.clear();

        // Reads the history stored under type 0, the same type saveHistory writes elsewhere in
        // this class. A null result leaves the list empty.
        ArrayList<String> historys = SearchHistoryStore.getHistory(activity, 0);
        if (historys != null){
            this.historyKeywords.addAll(historys);
        }

        // This is a no-op until addTagSection has created tagAdapter.
        this.refreshTagAdapter();

        this.searchItems.clear();
    }

    /**
     * Switches to results mode: the history section is hidden and the user section is shown with
     * the current users.
     */
    private void refreshAdapters() {
        if (this.tagAdapter != null) {
            this.tagAdapter.hide();
            this.tagAdapter.notifyDataSetChanged();
        }
        if (this.userAdapter != null) {
            this.userAdapter.show();
            this.userAdapter.setData(users);
        }
    }

    /**
     * Rebinds history with the line limit turned back on, so the cloud starts collapsed.
     */
    private void refreshTagAdapter() {
        if (this.tagAdapter != null) {
            tagAdapter.setMaxLinesEnabled(true);
            this.tagAdapter.setData(this.historyKeywords);
        }
    }

    /**
     * Builds the history section with an icon-and-title header. Its clicks route to
     * onTagButtonClick for header buttons and to onTagClick for keywords.
     */
    private void addTagSection(LinkedList<DelegateAdapter.Adapter> al) {
        SingleLayoutHelper keywordListModel = new SingleLayoutHelper();
        tagAdapter = new TagCloudViewSubAdapter(activity, keywordListModel);
        tagAdapter.setStyleMode(0);
        tagAdapter.setViewType(22);
        TagItem tagItem = new TagItem();
        tagItem.resId = R.drawable.icon_history_small;
        tagItem.text = getString(R.string.search_history);
        tagAdapter.setTagInfo(tagItem);

        // tagAdapter is assigned by now, so the refreshTagAdapter inside loadHistory actually
        // pushes the keywords into the first layout.
        loadHistory();

        tagAdapter.setTitleButtonListener((type, data) -> onTagButtonClick(type, data));
        tagAdapter.setOnItemClickListener((position, data) -> onTagClick(position, data));

        al.add(tagAdapter);
    }

    private void addUserSection(LinkedList<DelegateAdapter.Adapter> al) {
        LinearLayoutHelper emptyDataSource = new LinearLayoutHelper();
        userAdapter = new SearchUserAdapter(activity, emptyDataSource);
        userAdapter.setOnItemClickListener((position, data) -> onUserClick(position, data));

        al.add(userAdapter);
    }

    /**
     * Header buttons arrive as the clicked View. The clear button empties the shown list and
     * collapses the cloud, and the expansion button lifts the line limit so every keyword shows.
     */
    private void onTagButtonClick(int type, Object data) {
        if (data instanceof View) {
            int id = ((View) data).getId();
            if (id == R.id.btn_clear_submit) {
                this.historyKeywords.clear();
                this.tagAdapter.setMaxLinesEnabled(true);
                this.tagAdapter.notifyDataSetChanged();
            } else if (id == R.id.btn_expansion) {
                this.tagAdapter.setMaxLinesEnabled(false);
                this.tagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tapped history keyword becomes the current keyword and is passed to the host with false.
     * It is saved back to history type 0, and the soft keyboard is hidden.
     */
    private void onTagClick(int position, Object data) {
        if (data instanceof String) {
            this.keyword = (String) data;
            HashMap<String, String> map = new HashMap<>();
            map.put("keyword", this.keyword);

            listener.setKeyword(keyword, false);
            if (!TextUtils.isEmpty(this.keyword)) {
                SearchHistoryStore.saveHistory(this.keyword, activity, 0);
            }

            ActivityResultHelper.hideKeyboard(activity);
        }
    }

    /**
     * Tapping a result records only the current keyword in history. The tapped user is not used
     * here.
     */
    private void onUserClick(int position, Object data) {
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchHistoryStore.saveHistory(this.keyword, activity, 0);
        }
    }

    /**
     * A pull with no keyword just stops the spinner after 100 ms. Otherwise the pull goes through
     * loadUsers and requestData, so the busy guard applies.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        if (TextUtils.isEmpty(keyword)) {
            refreshEvent.finishRefresh(100);
            return;
        }
        loadUsers();
    }

    public static SearchUserFragment newInstance() {
        return new SearchUserFragment();
    }
    @Override
    public void onClick(View v) {
        // Mirrors the header-button handling by view id. Here btn_clear expands the cloud rather
        // than clearing it.
        switch (v.getId()) {
            case R.id.btn_clear:
                tagAdapter.setMaxLinesEnabled(false);
                tagAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_clear_submit:
                this.historyKeywords.clear();
                this.tagAdapter.setMaxLinesEnabled(true);
                this.tagAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshPage() {
        // Runs only while attached with an activity, since loadHistory needs a Context for the
        // history store.
        if (isAdded() && this.activity != null) {
            loadHistory();
        }
    }

    @Override
    protected void initEmptyView() {
        // emptyView comes from the base class. Its retry button calls retryLoad, which chooses
        // between a delayed load and a pull refresh.
        this.emptyView = this.binding.loadingBar;
        this.emptyView.setEmptyButtonVisibility(View.GONE);
        this.emptyView.setEmptyImageViewResource(2131232083);
        this.emptyView.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_user));
        this.emptyView.setRetryButtonListener(this::retryLoad);
    }

    @Override
    protected void initRefreshView() {
        SmartRefreshLayoutBinding smartRefreshLayoutBinding = this.binding.smartRefreshLayout;
        this.refreshLayout = smartRefreshLayoutBinding.smartRefreshLayout;
        this.recyclerView = smartRefreshLayoutBinding.recyclerView;
        // Load-more is off, so only the first page of 10 users is ever requested.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change, including the start of a drag, asks the host to set
                // search focus 0.
                if (listener != null) {
                    listener.setSearchFocus(0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Scrolls to the top before loading, so new results start at the first row. An empty keyword
     * falls back to history via message 4. This path skips requestData, so the isBusy guard
     * and markBusy are not applied.
     */
    public void search(String keyword) {
        this.keyword = keyword;

        RecyclerUtils.scrollToPosition(this.recyclerView, 0);

        if (!TextUtils.isEmpty(keyword)) {
            if (this.tagAdapter != null) {
                this.tagAdapter.hide();
                this.tagAdapter.notifyDataSetChanged();
            }

            SearchApiManager searchApiManager = new SearchApiManager(this.activity);
            // The whole-second timestamp is cast to int before being sent.
            this.lastRequestTime = (int) (System.currentTimeMillis() / 1000);
            // Recorded so onSuccess can drop a response once keyword has moved on from what was
            // requested.
            this.requestedKeyword = this.keyword;
            // Asks for page 1 with 10 results. The "TYPE_USER" tag comes back in onSuccess, which
            // ignores any other tag.
            searchApiManager.search("user", this.keyword, 1, 10, false, this.lastRequestTime, this, "TYPE_USER");
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onTagSelected(TagCloudLinkView widget, FilterTag tag, int position) {
        if (TextUtils.isEmpty(keyword)) {
            if (listener != null) {
                listener.setKeyword(keyword, false);
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryStore.saveHistory(keyword, activity, 0);
                }
            }
        }
        if (listener != null) {
            listener.setSearchFocus(0);
        }
    }

    @Override
    public void onSuccess(Object t, Object tag) {
        // Busy is cleared before any early return, so a dropped response still lets the next
        // requestData through.
        clearBusy();
        // Drops stale answers, for example: search("ab") sets requestedKeyword to "ab", then a
        // history tap sets keyword to "cd" without a request, so the "ab" response is ignored
        // because "cd" differs.
        if (TextUtils.isEmpty(this.keyword) || !this.keyword.equals(this.requestedKeyword)) {
            return;
        }
        if ("TYPE_USER".equals(tag)) {
            if (t instanceof UserSearchResponse) {
                UserSearchResponse result = (UserSearchResponse) t;
                // A response without data or without a user list stops the spinner and shows the
                // empty view with count 0. The previous users stay in the list.
                if (result.getResponseData() != null && result.getResponseData().getUsers() != null) {
                    showUsers(((UserSearchResponse) t).getResponseData().getUsers());
                } else {
                    refreshLayout.finishRefresh(100);
                    updateEmptyView(0, true);
                }
            }
        }
    }

    /**
     * No request is made for an empty keyword. The page argument does not matter, because
     * requestData always asks for page 1.
     */
    public void loadUsers() {
        if (!TextUtils.isEmpty(keyword)) {
            requestData(0);
        }
    }

    /**
     * The reverse of refreshAdapters: history is shown and rebound, and the user section is
     * hidden.
     */
    private void refreshUserAdapters() {
        if (this.tagAdapter != null) {
            this.tagAdapter.show();
            this.tagAdapter.setData(this.historyKeywords);
        }
        if (this.userAdapter != null) {
            this.userAdapter.hide();
            this.userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early when refreshLayout has not been set up. Otherwise it replaces the whole user
     * list with the response before refreshing the sections.
     */
    private void showUsers(List<UserInfo> usersList) {
        if (refreshLayout == null) {
            return;
        }

        this.users.clear();
        this.users.addAll(usersList);
        refreshLayout.finishRefresh(100);

        refreshAdapters();

        // The count drives the empty view, so 0 users shows the no-results state.
        updateEmptyView(users.size(), true);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Each message first stops any running refresh or load-more animation.
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh(100);
            this.refreshLayout.finishLoadMore(100, false, false);
        }
        // 2: show the user results, 4: show the search history
        switch (msg.what) {
            case 2:
                refreshAdapters();
                this.updateEmptyView(this.users.size(), true);
                break;
            case 4:
                // History is reloaded only while searchItems is empty, and loadHistory itself
                // empties searchItems.
                if (this.searchItems.isEmpty()) {
                    loadHistory();
                }
                refreshUserAdapters();
                // The history-mode empty view is updated only when the package is not
                // com.belvonor.android.
                if (!"com.belvonor.android".equals(AppUtils.getPackageName(activity))) {
                    updateEmptyView(this.historyKeywords.size(), true);
                }
                break;
        }
    }

    @Override
    protected void requestData(int page) {
        // isBusy and markBusy come from the base class. The flag is cleared in onSuccess and
        // onFailure.
        if (isBusy()) return;
        markBusy();
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchApiManager searchApiManager = new SearchApiManager(this.activity);
            this.lastRequestTime = (int) (System.currentTimeMillis() / 1000);
            this.requestedKeyword = keyword;
            searchApiManager.search("user", keyword, 1, 10, false, this.lastRequestTime, this, "TYPE_USER");
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    public void retryLoad() {
        if (emptyView == null || refreshLayout == null) {
            return;
        }
        // With nothing shown yet, a loading indicator appears and loadUsers runs 500 ms later.
        // With results on screen, autoRefresh plays the pull animation and fires onRefresh.
        if (this.users.isEmpty()) {
            emptyView.showLoading();
            emptyView.postDelayed(this::loadUsers, 500);
        } else {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onFailure(Object t, Object tag) {
        // The request state is ended even when detached, so the busy flag cannot stay set.
        // Users already shown are kept, and the empty view gets their count with the failure flag.
        clearBusy();
        if (isDetached() || this.activity == null) {
            return;
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh(100);
            this.refreshLayout.finishLoadMore(100, false, false);
        }

        int count = this.users != null ? this.users.size() : 0;

        updateEmptyView(count, false);
    }
}
