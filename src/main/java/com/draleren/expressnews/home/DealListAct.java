/*
 * Lists the deals of one source page by page, appending each page to one shared list. The first
 * page loads in onCreate, and later pages load as a downward scroll nears the end. The loading and
 * hasMore flags keep one request in flight at a time and stop requests once the last page has
 * come. Subclasses change what is requested, the title and the title's fallback through
 * getCategoryId, getScreenTitle, requestPage and titleOf. Results come back on the main thread and
 * update the adapter and the empty view.
 */
package com.draleren.expressnews.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.DealEntry;

import java.util.ArrayList;

import app.deal.api.DealRepository;
import app.feed.HomeFeed;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * The deals of one category on a screen of its own: the category id comes as the "id" extra and
 * the title as "title" (without one, the category name the server sends). Pages load as the list
 * reaches its end.
 */
public class DealListAct extends AppCompatActivity {

    /**
     * The list the adapter was built with; pages are appended to it, so it must not be replaced.
     */
    private final ArrayList<DealEntry> deals = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NewsListAdapter adapter;
    private TextView titleView;
    private TextView emptyView;
    /**
     * The 1-based number of the next page to request; it grows only after a page loads.
     */
    private int page = 1;
    /**
     * True while a request is in flight; loadPage then does nothing.
     */
    private boolean loading;
    /**
     * Becomes false once a page comes back empty or the server reports no more; loadPage then
     * stops asking.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_list);
        titleView = findViewById(R.id.title_text);
        emptyView = findViewById(R.id.empty_view);
        String title = getScreenTitle();
        // With no title given, the bar starts empty so onPageLoaded can fill it from the server's
        // answer.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsListAdapter(this, deals);
        adapter.setOnItemClickListener((position, item) -> openDeal(item));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Loads when the user scrolls down and the last visible row is within three of the
                // end; with 20 deals, row 17 or later triggers it.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= deals.size() - 3) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // Disposes of any request still running, so its callbacks do not touch the views after the
        // screen is gone.
        disposables.clear();
        super.onDestroy();
    }

    protected String getCategoryId() {
        return getIntent().getStringExtra("id");
    }

    protected String getScreenTitle() {
        return getIntent().getStringExtra("title");
    }

    protected Observable<BaseBeanV2<HomeFeed>> requestPage(DealRepository repository, int page) {
        // Asks for the category's deals; the null, false, false and 0L arguments are passed as
        // fixed values.
        return repository.getDealListByCategory(getCategoryId(), null, false, false, 0L, page);
    }

    /** The title the server's answer gives when the caller passed none. */
    protected String titleOf(HomeFeed feed) {
        return feed.getCategory() == null ? null : feed.getCategory().getName();
    }

    private void loadPage() {
        // Drops repeated scroll triggers while a page is on its way or after the last page.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Runs the request on the io scheduler and handles the answer on the main thread, where
        // the views and the list may be touched.
        disposables.add(requestPage(DealRepository.getInstance(this), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPageLoaded, e -> onPageFailed()));
    }

    private void onPageLoaded(BaseBeanV2<HomeFeed> response) {
        // Cleared first, so a failed answer also lets the next scroll try again.
        loading = false;
        HomeFeed feed = response.getData();
        if (!response.isSuccess() || feed == null) {
            onPageFailed();
            return;
        }
        // Fills the title from the answer only if the bar is still empty, so a title given in the
        // intent is kept.
        if (TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(titleOf(feed))) {
            titleView.setText(titleOf(feed));
        }
        if (feed.getDeals() != null) {
            deals.addAll(feed.getDeals());
        }
        // More pages are assumed only if the server says so and this page brought at least one
        // deal.
        hasMore = response.getHasMore() && feed.getDeals() != null && !feed.getDeals().isEmpty();
        // Advances only on success, so after a failure the same page is asked for again.
        page++;
        adapter.notifyDataSetChanged();
        // Resets the text, since an earlier failure may have set the network message.
        emptyView.setText(R.string.home_deal_list_empty);
        emptyView.setVisibility(deals.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onPageFailed() {
        loading = false;
        // Shows the network message only when nothing has loaded yet; deals already shown are kept
        // after a failed later page.
        if (deals.isEmpty()) {
            emptyView.setText(R.string.tips_awful_network);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void openDeal(DealEntry deal) {
        // Deal detail by its class name, as the router opens it with the deal id.
        Intent intent = new Intent();
        // Opens the detail screen by class name, passing the deal's id under "dealId".
        intent.setClassName(this, "com.draleren.expressnews.dealdetail.DealDetailActivity");
        intent.putExtra("dealId", deal.dealId);
        startActivity(intent);
    }
}
