/*
 * A screen that lists the user's own posts in a two-column grid, lets the user search and page
 * through them, and returns the posts they selected to the calling screen. Typing in the search
 * box (after a short pause) or pressing the keyboard's search key sets the keyword, resets paging
 * to page 1 and calls loadData. loadData cancels any request still in flight and fetches 20 posts
 * for the current keyword and page. On success, onPostsLoaded replaces the list for page 1 or
 * appends for later pages, then advances the page counter; on failure or an unsuccessful response,
 * finishLoading only ends the refresh animations.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import listener.LoadMoreListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.search.history.SearchHistoryStore;

import uk.co.com.belvonor.android.R;

public class AddPostActivity extends BaseListAppCompatAct implements LoadMoreListener, PribeNexRecyclerAdapter.OnPostSelectListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is cleared only when page 1 arrives and is otherwise
     * appended to.
     */
    private final ArrayList<GuidePost> posts = new ArrayList<>();
    /**
     * Passed to the adapter as its selected-post set. The done button returns the adapter's
     * getSelectedPosts, not this field directly.
     */
    private final ArrayList<GuidePost> pendingPosts = new ArrayList<>();
    private PribeNexRecyclerAdapter adapter;
    private ImageView backButton;
    private TextView titleView;
    private EditTextWithDeleteButton searchInput;
    private Activity hostActivity;
    private TextView doneButton, postButton;
    private String keyword = "";
    /**
     * Handle of the latest search request, kept so a newer request or onDestroy can cancel it.
     */
    private Disposable searchDisposable;

    private void clearSearchFocus(){
        searchInput.getEditText().clearFocus();
    }

    private void performSearch(String string) {
        loadingBar.showLoadingLayout();
        page = 1;
        keyword = string;
        loadData(0);
    }

    /**
     * The item count is read before posts changes, so the later insert range covers only new rows.
     * For example, 20 rows before and 40 after inserts 20 rows at position 20, assuming the
     * adapter counts the posts list it was built with.
     */
    private void onPostsLoaded(List<GuidePost> items, boolean hasMore) {
        int oldCount = adapter.getItemCount();
        if (page == 1) {
            posts.clear();
        }
        if (items != null) {
            posts.addAll(items);
        }
        // Page 1 resets the whole grid and the no-more-data flag, while later pages only insert
        // rows and close the load-more footer.
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasMore);
            adapter.notifyDataSetChanged();
        } else {
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
            adapter.notifyItemRangeInserted(oldCount, adapter.getItemCount() - oldCount);
        }
        updateLoadState(posts.size(), true);
        // The counter advances only after a successful load, so the next onLoadMore asks for the
        // following page.
        page++;
    }


    /**
     * page is left unchanged here, so a retry or pull-up requests the same page again. Only a
     * first-page load has a refresh animation to stop.
     */
    public void finishLoading() {
        updateLoadState(posts.size(), false);
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        }
        refreshLayout.finishLoadMore(false);
    }


    /**
     * Items are shown selectable, and selection events come back through this activity as
     * OnPostSelectListener.
     */
    private void initRecyclerView() {
        adapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, posts, null);
        adapter.setOnPostSelectListener(this);
        adapter.setSelectable(true);
        adapter.setOnItemClickListener(this);
        adapter.showType = 1;
        adapter.setSelectedPosts(pendingPosts);
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(UgcUtils.createDefaultItemDecoration());
        recyclerView.setLayoutManager(layout);
    }

    private void setupSearchInput() {
        final EditText editText = searchInput.getEditText();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setHint(AppPrefs.isChinese(this.hostActivity) ? "请输入关键词搜索晒货" : "Please enter your keywords to search for the posts");
        float textSize = editText.getTextSize();
        Drawable drawable = this.hostActivity.getResources().getDrawable(R.drawable.local_category_search_icon);
        // The icon is shrunk to the text size and never enlarged. For example, a 42px text size
        // and a 48px icon give 42px bounds.
        drawable.setBounds(0, 0, (int) Math.min(textSize, drawable.getMinimumWidth()), (int) Math.min(textSize, drawable.getMinimumHeight()));
        // 8 dp converted to pixels; at a display density of 3.0 this is 24px.
        editText.setCompoundDrawablePadding((int) (8.0f * this.hostActivity.getResources().getDisplayMetrics().density));
        editText.setCompoundDrawables(drawable, null, null, null);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(editText, v, actionId, event));
        editText.addTextChangedListener(new TextWatcher() {
            private void search(Editable text) {
                performSearch(text.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: search only after typing pauses
                handler.removeCallbacksAndMessages(null);
                // Removing every pending callback first means rapid typing of "abc" runs a single
                // search for "abc", 250 ms after the last key.
                handler.postDelayed(() -> search(s), 250L);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void reloadPosts() {
        loadingBar.showLoadingLayout();
        page = 1;
        loadData(0);
    }

    /**
     * Back closes without calling setResult, so the caller gets the default cancelled result. Done
     * returns the selection with RESULT_OK.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_done) {
            Intent intent = new Intent();
            intent.putExtra("post_list", adapter.getSelectedPosts());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    private boolean onSearchEditorAction(EditText editText, TextView v, int actionId, KeyEvent event) {
        // Matches the IME action set in setupSearchInput. Search history is saved and the
        // keyboard hidden only for a non-empty keyword, but an empty keyword still triggers a
        // search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(keyword = editText.getText().toString());
            if (!TextUtils.isEmpty(this.keyword)) {
                SearchHistoryStore.addHistoryKeyword(this.keyword, this.hostActivity, 5);
                KeyboardUtils.hideKeyboard(this.hostActivity);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onLoadMore() {
        loadData(0);
    }

    /**
     * An unsuccessful response is handled like a network error: nothing is added and page stays
     * put.
     */
    private void onPostsResponse(BaseBeanV2<List<GuidePost>> response) throws Throwable {
        if (response.isSuccess()) {
            onPostsLoaded(response.getData(), response.getHasMore());
            return;
        }
        finishLoading();
    }

    private void onPostsError(Throwable throwable) throws Throwable {
        finishLoading();
    }

    /**
     * A pull-to-refresh keeps the current keyword and restarts from page 1, dropping focus from
     * the search box.
     */
    private void onRefreshRequested(RefreshLayout refreshEvent) {
        page = 1;
        clearSearchFocus();
        loadData(0);
    }

    /**
     * Uses the current page value, which onPostsLoaded has already advanced past the last loaded
     * page.
     */
    private void onLoadMoreRequested(RefreshLayout refreshEvent) {
        loadData(0);
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        // Retry reloads page 1 for the current keyword, showing the loading layout first.
        loadingBar.setRetryButtonListener(() -> reloadPosts());
        loadingBar.showLoadingLayout();
    }

    @Override
    protected void loadData(int type) {
        // Cancelling the previous request stops a slower, stale response from overwriting results
        // for a newer keyword or page.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // The type argument is not used; keyword and page are read at the moment of the call, so
        // callers must set them first. The network call runs on the io scheduler and results are
        // handled on the main thread.
        searchDisposable = UgcApi2.getInstance().searchOwnContents(keyword, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPostsResponse, this::onPostsError);
    }

    @Override
    protected void setChineseTexts() {
        titleView.setText("添加晒货");
        doneButton.setText("完成");
    }

    @Override
    protected void setEnglishTexts() {
        titleView.setText("Add Post");
        doneButton.setText("Done");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.img_title);
        doneButton = (TextView) findViewById(R.id.img_done);
        postButton = (TextView) findViewById(R.id.app_post_do);
        // The post button is shown and the done button hidden until showEmptyState(true) swaps
        // them.
        doneButton.setVisibility(View.GONE);
        postButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.color.dm_bg);
        findViewById(R.id.smart_footer).setBackgroundResource(R.color.dm_bg);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        JClassicsFooter footer = (JClassicsFooter) findViewById(R.id.smart_footer);
        footer.setTitleBackgroundResource(R.color.dm_bg);
        searchInput = (EditTextWithDeleteButton) findViewById(R.id.search_input);
        setupSearchInput();
        initRecyclerView();
        // Listeners are attached after the adapter and search box exist, because a refresh touches
        // both.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        if (StatusBarUtils.isTranslucentStatusBar(this)) {
            View titleLayout = findViewById(R.id.title_layout1);
            // The title bar grows by the status-bar height and is padded down by the same amount.
            // This keeps its contents below the translucent status bar.
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }
        // setupSearchInput and onSearchEditorAction read hostActivity, so it must be set before
        // either runs.
        hostActivity = this;
        initPage(0);
    }

    @Override
    public void showEmptyState(boolean f) {
        if (f) {
            // The visibility check avoids redundant toggles when the flag is true on repeated
            // calls. A false flag always restores the post button.
            if (doneButton.getVisibility() != View.VISIBLE) {
                doneButton.setVisibility(View.VISIBLE);
                postButton.setVisibility(View.GONE);
            }
        } else {
            doneButton.setVisibility(View.GONE);
            postButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initContentView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late response from touching views of a destroyed activity.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
