/*
 * Loads published disclosures page by page from DisclosureRepository on the io scheduler and
 * delivers them on the main thread. They are kept in one list shared with DisclosureListAdapter.
 * Pull to refresh reloads page 1 and replaces the list; load more asks for page + 1 and appends.
 * The page counter moves only when a page succeeds, so a failed load more is tried again at the
 * same page. The title tap works only if setTitleLayout is called before initData3 runs.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.disclosure2.DisclosureRepository;
import disclosure.DisclosureItem;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * The disclosure home under DisclosureMainActivity's title: the published disclosures, newest
 * first, pulled to refresh and paged by 20, with the way to the ranking and to a new disclosure.
 */
public class DisclosureMainFragment extends BaseKtFragment {

    /** The request code of the editor; the activity hands its result on to this fragment. */
    static final int REQUEST_CODE_DISCLOSURE = 30000;
    private static final int PAGE_SIZE = 20;

    private final ArrayList<DisclosureItem> items = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DisclosureListAdapter adapter;
    private View titleLayout;
    /**
     * The last page that loaded successfully; starts at 1.
     */
    private int page = 1;

    public static DisclosureMainFragment getInstance() {
        return new DisclosureMainFragment();
    }

    /** The activity's title bar: a tap on it brings the list back to the top. */
    public void setTitleLayout(View titleLayout) {
        this.titleLayout = titleLayout;
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_disclosure_main, container, false);
    }

    @Override
    public void initData3(@Nullable Bundle savedInstanceState) {
        View root = getRootView();
        refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        adapter = new DisclosureListAdapter(hostActivity, items);
        recyclerView.setAdapter(adapter);
        // Refresh always restarts from page 1. Load more asks for the page after the last one that
        // succeeded, for example page 3 after pages 1 and 2 loaded.
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        root.findViewById(R.id.rank_entrance).setOnClickListener(v -> startActivity(new Intent(hostActivity, DisclosureRankActivity.class)));
        root.findViewById(R.id.btn_post_disclosure).setOnClickListener(v -> onPostClick());
        if (titleLayout != null) {
            titleLayout.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        }
    }

    @Override
    public void loadData4() {
        load(1);
    }

    private void load(int pageToLoad) {
        // Each request joins disposables, so onDestroyView can drop pending answers before they
        // reach the views. Each answer is applied with the page number it asked for. No keyword is
        // passed, so the list is unfiltered.
        disposables.add(DisclosureRepository.getInstance().getPosts(pageToLoad, PAGE_SIZE, "", "", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onPageLoaded(pageToLoad, response), error -> onPageFailed(pageToLoad)));
    }

    private void onPageLoaded(int loadedPage, BaseBeanV2<ArrayList<DisclosureItem>> response) {
        // A response with a failure status is handled like a network error: the spinner stops as
        // failed and the failure notice shows.
        if (!response.isSuccess()) {
            onPageFailed(loadedPage);
            return;
        }
        page = loadedPage;
        // Page 1 replaces the list; later pages are appended.
        if (loadedPage == 1) {
            items.clear();
        }
        List<DisclosureItem> data = response.getData();
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        // The last argument is true when hasMore is false, so the footer reports that there is no
        // more data.
        refreshLayout.finishLoadMore(0, true, !response.getHasMore());
    }

    private void onPageFailed(int loadedPage) {
        // A page-1 failure ends the refresh spinner, and any other failure ends the load-more
        // footer. The list and the page counter stay as they were.
        if (loadedPage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show(getString(R.string.disclosure_load_failed_sg));
    }

    private void onPostClick() {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, EditDisclosureActivity.class);
            intent.putExtra("mActionFrom", "0");
            hostActivity.startActivityForResult(intent, REQUEST_CODE_DISCLOSURE);
        } else {
            // Without a login, the tap only opens the login screen; the user has to tap post again
            // afterwards.
            startActivity(new Intent(hostActivity, LoginActivity.class));
        }
    }

    /** A disclosure sent from here waits in review before it is listed: the notice says so. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor puts "id" only on a successful submit, so RESULT_OK without it shows nothing.
        if (requestCode == REQUEST_CODE_DISCLOSURE && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            ToastUtils.show(getString(R.string.tips_disclosure_submit_success));
        }
    }

    @Override
    public void onDestroyView() {
        // CompositeDisposable.clear disposes the pending requests but leaves the container usable,
        // so a view created later can still load.
        disposables.clear();
        super.onDestroyView();
    }
}
