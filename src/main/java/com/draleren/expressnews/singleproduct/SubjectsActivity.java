/*
 * Shows a paged, pull-to-refresh list of subjects and opens a subject when one is tapped. loadData
 * requests pages of 20 into the shared subjects list, which the adapter renders directly.
 * onRequestSuccess and onRequestError then advance or restore the page counter and finish the
 * refresh or load-more indicators. page is the page the next load asks for, and nextPage keeps its
 * value from the last handled success so an error can roll back to it. A busy flag set in loadData
 * and cleared in both callbacks allows only one request in flight at a time.
 */
package com.draleren.expressnews.singleproduct;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.singleproduct.adapter.SubjectsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.ExceptionHelper;
import com.draleren.expressnews.utils.ToastUtils;

import app.deal.model.SubjectInfo;
import hh.DealNavigator;

import i4.CategoryRequest;
import i4.SubjectsResponse;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import uk.co.com.belvonor.android.R;

import ze.EventTracker;

public class SubjectsActivity extends SlideBackAppCompatActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubjectsAdapter adapter;
    private View iconBack;

    private int page = 1;
    /**
     * Copy of page taken after each handled success; onRequestError writes it back into page.
     */
    private int nextPage = 1;


    /**
     * The adapter is handed this same list in initViews, so clearing or appending here and then
     * calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<SubjectInfo> subjects = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_subjects);
        showLoadingState(0);
    }

    private void reload() {
        loadData(0);
    }

    /**
     * Shows progress at once, then reloads from page 1 after 500 ms.
     */
    private void retry() {
        loadingBar.showProgress();
        loadingBar.postDelayed(this::reload, 500);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRefresh(RefreshLayout event) {
        loadData(0);
    }

    private void onLoadMore(RefreshLayout event) {
        loadData(1);
    }

    private void onItemClick(int position, Object item) {
        if (item instanceof SubjectInfo) {
            EventTracker.trackEvent(tracker, "dm-sp-click", "click-dm-alltopic-topicdetail", "spalltopic");
            DealNavigator.openSubject(this, (SubjectInfo) item);
        }
    }

    @Override
    protected void initViews() {
        iconBack = findViewById(R.id.icon_back);
        iconBack.setOnClickListener(this::onBackClicked);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // Load-more stays off until a first page arrives successfully.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        LinearLayoutManager linearLayoutParams
                = new LinearLayoutManager(this);
        CustomItemDecoration itemDecoration = new CustomItemDecoration();

        adapter = new SubjectsAdapter(this);
        adapter.setItems(subjects);
        recyclerView.setLayoutManager(linearLayoutParams);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void loadData(int action) {
        // Action 0 resets to page 1 before the busy check, so a refresh requested while another
        // load is pending still sets page even though no request is sent.
        if (action == 0) {
            page = 1;
        }
        // Skips the request while an earlier one is pending; clearBusy in both result callbacks
        // ends that state.
        if (isBusy()) return;
        markBusy();
        CategoryRequest categoryRequest = new CategoryRequest(this);
        int limit = 20;
        categoryRequest.loadSubjects(page, limit, this, "request_single_product_subjects");
    }

    @Override
    public void onRequestSuccess(Object data, Object dataType) {

        clearBusy();

        if (loadingBar != null) {
            loadingBar.hide();
        }

        // Only responses tagged with the key passed in loadData are handled. Others leave the list
        // and paging untouched.
        if ("request_single_product_subjects".equals(dataType) && data instanceof SubjectsResponse) {
            SubjectsResponse response = (SubjectsResponse) data;
            if (response.getResponseData() != null && response.getResponseData().subjects != null) {

                // First page: old items are cleared, load-more is enabled and page moves to 2.
                // Later pages: an empty result marks no more data and leaves page unchanged,
                // otherwise page advances, e.g. from 2 to 3.
                if (page == 1) {
                    refreshLayout.setEnableLoadMore(true);
                    subjects.clear();
                    refreshLayout.finishRefresh(100);
                    refreshLayout.setNoMoreData(false);
                    page++;
                } else {
                    if (response.getResponseData().subjects.isEmpty()) {
                        refreshLayout.finishLoadMore(100, true, true);
                    } else {
                        refreshLayout.finishLoadMore(100, true, false);
                        ++page;
                    }
                }
                nextPage = page;
                subjects.addAll(response.getResponseData().subjects);
                adapter.notifyDataSetChanged();
                loadingBar.onRequestResult(subjects.size(), true);
            } else {
                // A response without a subject list ends both indicators, with load-more reported
                // as failed and out of data, and leaves the list as it was.
                refreshLayout.finishRefresh(100);
                refreshLayout.finishLoadMore(100, false, true);
            }
        }
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        if (loadingBar == null) return;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(this::retry);
        loadingBar.showProgress();
    }

    @Override
    public void onRequestError(Object errorData, Object dataType) {
        clearBusy();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // Only a failed first load with nothing on screen puts the loading bar into its error
        // state; otherwise the existing list stays and a toast shows the error.
        if (page == 1 && subjects.isEmpty()) {
            int dataCount = subjects != null ? subjects.size() : 0;
            loadingBar.onRequestResult(dataCount, false);
        } else {
            ToastUtils.show(ExceptionHelper.getErrorText(0X0000002));
        }
        // Returns page to the value saved at the last success, e.g. a refresh that set page to 1
        // and then failed goes back to 3 if page 3 was next.
        page = nextPage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackScreen(tracker, "dm-sp-alltopic");
    }

    public static class CustomItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(
                @NonNull Rect outRect,
                @NonNull View view,
                @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state
        ) {
            // Every row gets the same horizontal inset and pad15 of top spacing with no bottom
            // spacing, so the gap between rows comes only from the top offset.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = outRect.right = parent.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.single_product_recommend_horizontal_space);
            if (position == 0) {
                outRect.top = parent.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.pad15);
            } else {
                outRect.top = parent.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.pad15);
            }
            outRect.bottom = 0;
        }
    }
}
