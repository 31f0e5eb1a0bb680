/*
 * Shows a paged list of guide posts for one top category, with an optional horizontal row of
 * sub-category tags that narrows the list. Arguments from newInstance, and values written back by
 * onSaveInstanceState, fill the category fields in onCreate. onReady and initViews then wire the
 * loading bar, pull-to-refresh, tag row and list through the root view kept in onViewCreated.
 * Every fetch goes through onDelayedAction, which asks UgcDataEngine for the current page of ten
 * posts on an IO thread. It hands the result to onArticlesLoaded on the main thread, where the
 * shared articles list is replaced or extended and currentPage advances.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.category.CategoryItem;
import com.renvatec.model.category.CategoryItem2;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import login.LoginChecker;

import uk.co.com.belvonor.android.R;

public class ShoppingGuideListFragment extends BaseRecycleViewFragment {

    private Activity activity;

    private View rootView;
    private HorizontalScrollTagGroup tagGroup;

    private SmartRefreshLayout refreshLayout;

    private ShoppingGuideListAdapter listAdapter;

    private String categoryName;
    private int topCategoryId;
    private int topCategoryLevel;
    /**
     * These are the tags under the top category, or null when none were passed. Their isSelected
     * flags are the selection state and are shared with the tag adapter.
     */
    private ArrayList<CategoryItem> subCategories;
    /**
     * This is the tag whose id is queried; when it is null, the top category id is used instead.
     */
    private CategoryItem selectedCategory = null;

    /**
     * This is passed to the query unless hideTopSource is true, in which case null is sent
     * instead.
     */
    private Integer sourceId = null;
    private boolean hideTopSource = false;

    private UgcDataEngine ugcDataEngine;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The same list object backs listAdapter, so it is changed in place and the adapter is
     * notified; the list is never replaced.
     */
    private final ArrayList<GuidePost> articles = new ArrayList<>();

    /**
     * Returns the index of the last tag flagged as selected, or 0 when the list is null, empty or
     * has no flag set; for example, flags false, true, false give 1.
     */
    private int getSelectedTagIndex() {
        int position = 0;
        if(subCategories!=null) {
            final int count = subCategories.size();
            for (int i = 0; i < count; i++) {
                CategoryItem item = subCategories.get(i);
                if (item.isSelected) {
                    position = i;
                }
            }
        }
        return position;
    }

    private void reloadData() {
        // Fetches again without changing the page, so a retry after a failed page asks for that
        // same page.
        onDelayedAction(0);
    }

    private void onLoadFailed(Throwable throwable) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Passes the current row count with false, where a completed response passes true.
        showLoadingBar(articles.size(), false);
    }

    private void onCategorySelected(GuideCategoryRecyclerAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // Finds the previously selected tag; the value stays -1 if no tag is flagged.
        int preSelectedPos = -1;
        final int subCategoryCount = subCategories.size();
        for (int i = 0; i < subCategoryCount; ++i) {
            if (subCategories.get(i).isSelected) {
                preSelectedPos = i;
            }
        }
        boolean isCategoryChange = false;
        for (int i = 0; i < subCategories.size(); i++) {
            if (i == position) {
                // The list reloads only when a different tag was selected before. Tapping the
                // already-selected tag, or selecting when nothing was flagged, only redraws the
                // tags. For example, with tag 0 selected and tag 2 tapped, preSelectedPos is 0, so
                // the list reloads for tag 2.
                if (preSelectedPos >= 0 && preSelectedPos != i) {
                    isCategoryChange = true;
                    // The top source filter is dropped for every tag except the one whose name
                    // equals this fixed literal; for that tag, sourceId is sent again.
                    hideTopSource = !"全部".equals(subCategories.get(i).getName());
                }
                subCategories.get(i).isSelected = true;
                if (subCategories.get(i).isSelected) {
                    selectedCategory = subCategories.get(i);
                } else {
                    selectedCategory = null;
                }
            } else {
                // Clearing the flag on every other tag keeps at most one tag selected.
                subCategories.get(i).isSelected = false;
            }
        }
        // Redraws every tag so the selected look follows the new flags.
        adapter.notifyDataSetChanged();
        if (isCategoryChange) {
            refreshList();
        }
    }

    public static ShoppingGuideListFragment newInstance(CategoryItem2 categoryItem) {

        ShoppingGuideListFragment fragment = new ShoppingGuideListFragment();
        Bundle args = new Bundle();
        args.putInt("topCategoryId", categoryItem.getId());
        args.putString("category_name", categoryItem.getName());
        args.putInt("topCategoryLevel", categoryItem.getLevel());
        // Sub-categories are stored only when present; onCreate reads the key only if it exists
        // and otherwise leaves the field null.
        if (categoryItem.getSubCategories() != null) {
            args.putSerializable("subCategory", categoryItem.getSubCategories());
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void onArticlesLoaded(BaseBeanV2<List<GuidePost>> articleListBean) {

        if (articleListBean.isSuccess()) {
            // The size is taken before any clear, so a later page knows where its new rows start.
            int oldSize = articles.size();
            if (currentPage == 1) {
                articles.clear();
            }

            if (articleListBean.getData() != null) {
                articles.addAll(articleListBean.getData());
            }

            // Page one replaces all rows, and later pages append. For example, with ten rows held
            // and ten returned, the adapter is told of an insert at position 10 with a count of
            // 10.
            if (currentPage == 1) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyItemRangeInserted(oldSize, articles.size() - oldSize);
            }
            // The server's hasMore flag decides whether load-more stays enabled.
            refreshLayout.setNoMoreData(articleListBean.getHasMore() ? false : true);

            // The page advances only on success, so the next load-more asks for the following page
            // and a rejected page is asked for again.
            currentPage++;
        } else {
            // Shows the server's error text, or a fixed fallback message when there is none.
            ToastUtils.show(articleListBean.getError() != null ? articleListBean.getError() : "服务器数据错误");
        }

        showLoadingBar(articles.size(), true);

        // Both indicators are stopped, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void refreshList() {
        // Goes back to the top and to page one, so the response replaces the rows instead of being
        // appended to them.
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        loadingBar.showLoadingLayout();
        currentPage = 1;
        onDelayedAction(0);
    }


    // ============
    // Override ShoppingGuideListFragment -> BaseRecycleViewFragment
    // ============
    @Override
    protected void onReady() {
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setEmptyTextViewText(R.string.no_data_shopping_guide_list);
        loadingBar.setRetryButtonListener(() -> reloadData());
        loadingBar.showLoadingLayout();
    }


    @Override
    public void onResultOk() {
        // The popup is shown only once the list adapter exists and has a tracker to pass on.
        if (listAdapter != null && listAdapter.getTracker() != null) {
            new BubbleGuidePopup(activity,
                    getView(),
                    listAdapter.getTracker()).show();
        }
    }


    @Override
    protected void onDelayedAction(int delay) {

        // Cancels any request still in flight, so a late response for an earlier page or tag
        // cannot land after this one; clear keeps the container usable for the next add.
        compositeDisposable.clear();

        // The query sends sourceId unless hideTopSource is set, then the selected tag's id or else
        // the top category id, then the current page, with a page size of ten.
        Disposable disposable = ugcDataEngine
            .getOverseaShoppingArticles(hideTopSource?null:sourceId, (selectedCategory != null ? selectedCategory.getId() : topCategoryId), currentPage, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseBeanV2 -> onArticlesLoaded(baseBeanV2), throwable -> onLoadFailed(throwable));
        compositeDisposable.add(disposable);
    }

    @Override
    protected void initViews() {

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);

        // Load-more keeps currentPage, which onArticlesLoaded has already advanced; refresh resets
        // it to one so the response replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ShoppingGuideListFragment.this.onDelayedAction(0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ShoppingGuideListFragment.this.currentPage = 1;
                ShoppingGuideListFragment.this.onDelayedAction(0);
            }
        });

        tagGroup = (HorizontalScrollTagGroup) rootView.findViewById(R.id.horiz_taggroup);
        GuideCategoryRecyclerAdapter categoryListAdapter = new GuideCategoryRecyclerAdapter(activity, subCategories);
        tagGroup.setAdapter(categoryListAdapter);

        // The tag row is hidden when there are no sub-categories, but the adapter is still set
        // over the null or empty list.
        if (subCategories != null && subCategories.size() > 0) {
            tagGroup.setVisibility(View.VISIBLE);
        } else {
            tagGroup.setVisibility(View.GONE);
        }

        // The previously selected tag, or the first when none is, starts selected, so the first
        // request uses its id and later clicks have a previous selection to compare against.
        if (subCategories != null && subCategories.size() > 0) {
            int selectedIndex = getSelectedTagIndex();
            subCategories.get(selectedIndex).isSelected = true;
            selectedCategory = subCategories.get(selectedIndex);
        }

        // The adapter is passed along so that onCategorySelected can redraw the tags after
        // changing their flags.
        categoryListAdapter.setOnItemClickListener((parent, view, position, id) -> ShoppingGuideListFragment.this.onCategorySelected(categoryListAdapter, parent, view, position, id));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Replaces the layout manager the tag group built for itself with another horizontal one
        // tied to the activity.
        tagGroup.setLayoutManager(layoutManager1);
        tagGroup.setBackgroundColor(getResources().getColor(R.color.white));
        DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(activity, 0, R.drawable.dm_recycler_horiz_divider);
        // Dividers go between tags and also after the last one.
        itemDecoration.setShowLastDivider(true);
        tagGroup.getRecyclerView().addItemDecoration(itemDecoration);

        // The adapter is backed by the shared articles list, which stays empty until the first
        // response arrives.
        listAdapter = new ShoppingGuideListAdapter(activity, activityResultLauncher, articles);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
    }


    // ====================
    // Fragment life cycles
    // ====================

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The activity is kept for inflating, adapters and navigation; it is set here, before
        // onCreateView uses it.
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init fields from arguments
        if (getArguments() != null) {
            Bundle args = getArguments();

            topCategoryId = args.getInt("topCategoryId");
            categoryName = args.getString("category_name");
            topCategoryLevel = args.getInt("topCategoryLevel");

            // newInstance does not write these two keys; they appear only after
            // onSaveInstanceState has put them into the arguments bundle.
            if (args.containsKey("dontShowTopSourceId")) {
                hideTopSource = args.getBoolean("dontShowTopSourceId");
            }
            if (args.containsKey("sourceId")) {
                sourceId = args.getInt("sourceId");
            }
            if (args.containsKey("subCategory")) {
                // The list is saved together with its isSelected flags, so a recreated fragment
                // starts on the tag that was selected.
                subCategories = (ArrayList<CategoryItem>) args.getSerializable("subCategory");
            }
        }

        // Init others
        ugcDataEngine = new UgcDataEngine(this.getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity kept in onAttach; the view itself is stored in onViewCreated.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_shopping_guide_tab, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending request, so no response is delivered to a destroyed fragment.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        // Detaches the root view from any parent it still has, before the base teardown runs.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions beyond the loaded rows are ignored.
        if (i < articles.size()) {
            GuidePost article = articles.get(i);
            if (article != null) {
                DeepLinkRouter.openPribeNex(activity, article, "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen views are tracked only for logged-in users and are labelled with the category;
        // for example, the category name Shoes gives the label ugc-Shoes.
        if (LoginChecker.isLoggedIn()) {

            AnalyticsEvent customParams = new AnalyticsEvent();
            customParams.site = "dm";
            customParams.section = "ugc";
            customParams.label = "ugc-" + this.categoryName;
            customParams.categoryName = this.categoryName;

            GaTracker.INSTANCE.trackScreenWithDimensions("dm-ugc-guide-category",
                    customParams);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // State is written into the arguments bundle rather than outState, so onCreate reads it
        // back through getArguments; sourceId is written only when it is set.
        if (getArguments() != null) {
            Bundle args = getArguments();

            if (sourceId != null) {
                args.putInt("sourceId", sourceId);
            }
            args.putInt("topCategoryId", topCategoryId);
            args.putString("category_name", categoryName);
            args.putInt("topCategoryLevel", topCategoryLevel);
            if (subCategories != null) {
                args.putSerializable("subCategory", subCategories);
            }
            args.putBoolean("dontShowTopSourceId", hideTopSource);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onReady and initViews look up every view through rootView, so it must be stored before
        // initPageForCode.
        this.rootView = view;
        initPageForCode(0);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // tagGroup is null until initViews has run; after that, becoming visible scrolls the tag
        // row to the selected tag.
        if (visible && tagGroup != null) {
            tagGroup.getRecyclerView().scrollToPosition(getSelectedTagIndex());
        }
    }
}
