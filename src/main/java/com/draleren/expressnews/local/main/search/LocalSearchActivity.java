/*
 * Runs a keyword search inside one city and adds result pages to a shared list that the adapter
 * draws. search() resets the state and starts page 1. load() asks for the current page, and its
 * callback appends the rows and advances the page. The loading flag and hasNext guard the paging
 * callback, so only one page is requested at a time. searchGeneration tags each request, so a
 * response from a superseded search is dropped.
 */
package com.draleren.expressnews.local.main.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.draleren.expressnews.dataengine.local.LocalDataManagerKt;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.local.LocalFeedItem;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import callback.RequestCallback;
import search.DealSearchResult;
import uk.co.com.belvonor.android.R;

/**
 * Searches a city's local deals, events and guides (the search box of the local home, the local
 * lists and the lawyer and medical channels). Extras: cityId, and channelType to keep the search
 * inside one channel. Pages of 20 load as the list reaches its end; a row opens its scheme.
 */
public class LocalSearchActivity extends SlideBackAppCompatActivity {

    private final LocalDataManagerKt dataManager = new LocalDataManagerKt();
    /**
     * The adapter is given this same list; the activity changes it in place and then notifies the
     * adapter.
     */
    private final ArrayList<LocalFeedItem> items = new ArrayList<>();
    private LocalRecyclerAdapter adapter;
    private EditText keywordInput;
    private String cityId;
    private String channelType;
    private String keyword;
    /**
     * This is the next page to request; a new search resets it to 1 and each accepted response
     * sets it to the page it asked for plus one.
     */
    private int page = 1;
    private boolean hasNext;
    private boolean loading;
    /**
     * Bumped on each new search. A response whose captured value no longer matches is ignored. For
     * example, a page for "a" asked under generation 1 that arrives after a search for "b" has
     * made it 2 is dropped.
     */
    private int searchGeneration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = getIntent().getStringExtra("cityId");
        channelType = getIntent().getStringExtra("channelType");
        setContentView(R.layout.activity_local_search);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        keywordInput = findViewById(R.id.search_input);
        // The keyboard's search action is consumed; other actions are left to the default
        // handling.
        keywordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.search_button).setOnClickListener(v -> search());

        adapter = new LocalRecyclerAdapter(this, items);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check guards against a click position outside the current rows.
            if (position >= 0 && position < items.size()) {
                DeepLinkRouter.routeRequest(this, items.get(position).getScheme());
            }
        });
        // Called when the list nears its end; the flags keep a second page from being asked while
        // one is in flight or after the last page.
        adapter.showIn(findViewById(R.id.recycler_view), () -> {
            if (hasNext && !loading) {
                load();
            }
        });
    }

    private void search() {
        String text = keywordInput.getText().toString().trim();
        // Nothing happens without text or a city, and the previous results stay.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(cityId)) {
            return;
        }
        keyword = text;
        searchGeneration++;
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        // A new search may start while an older request is still loading; that older request's
        // completion will not clear this flag, because its generation is stale.
        loading = true;
        // The page number and generation are captured now, because the fields may change before
        // the callback runs.
        int requested = page;
        int generation = searchGeneration;
        dataManager.getSearchList(cityId, keyword, null, null, channelType, requested, LocalRecyclerAdapter.pageSize)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<DealSearchResult>() {
                    @Override
                    public void onSuccess(DealSearchResult data) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        if (data != null && data.getActivity_guide() != null) {
                            items.addAll(data.getActivity_guide());
                        }
                        // The server sends hasNext as a string, so only the exact value "true"
                        // allows more pages.
                        hasNext = data != null && "true".equals(data.getHasNext());
                        // For example, an answer for page 2 makes the next request page 3.
                        page = requested + 1;
                        adapter.notifyDataSetChanged();
                        // The empty message is shown only when the list is still empty after a
                        // response.
                        findViewById(R.id.empty_text).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Only the current search clears the flag, so a late completion from an
                        // old search cannot allow a duplicate page request.
                        if (generation == searchGeneration) {
                            loading = false;
                        }
                    }
                }));
    }
}
