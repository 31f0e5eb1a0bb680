/*
 * Loads a category's or a scene's local feed page by page and appends each page to one list. load
 * requests the current page, and onSuccess appends the results, updates hasNext and advances page.
 * The scroll-end callback from LocalRecyclerAdapter calls load again only while hasNext is true
 * and no request is in flight. Both callbacks clear loading, and the first page may replace the
 * title with the name of the matching category.
 */
package com.draleren.expressnews.local.main.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.local.LocalFeedItem;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.lorbemex.BusinessListResponse;
import app.lorbemex.LocalRequestApi;
import callback.ResponseCallback;
import uk.co.com.belvonor.android.R;

/**
 * The local list of one category or one scene of a city (local/feed/category?id=,
 * local/feed/scene?id=, the local home's category entries): local/newlist pages of 20, the next
 * page loading at the end of the list; a row opens its scheme. Extras: cityId, mCityName,
 * isScenceList, and categoryId or scenceId.
 */
public class LocalCategoryActivity extends SlideBackAppCompatActivity implements ResponseCallback {

    private final ArrayList<LocalFeedItem> items = new ArrayList<>();
    private LocalRecyclerAdapter adapter;
    private String cityId;
    private String categoryId;
    private String sceneId;
    private boolean isSceneList;
    /**
     * Starts at 1 and is advanced only after a successful response, so a page that failed is
     * requested again.
     */
    private int page = 1;
    /**
     * Stays false until the first response, so the end-of-list callback cannot send a second
     * request before the first one answers.
     */
    private boolean hasNext;
    private boolean loading;
    private TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = getIntent().getStringExtra("cityId");
        isSceneList = getIntent().getBooleanExtra("isScenceList", false);
        categoryId = getIntent().getStringExtra("categoryId");
        sceneId = getIntent().getStringExtra("scenceId");
        setContentView(R.layout.activity_local_category);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        titleText = findViewById(R.id.title_text);
        String cityName = getIntent().getStringExtra("mCityName");
        // The title starts as the city name, or a fixed string when there is none; page 1 may
        // replace it in onSuccess.
        titleText.setText(TextUtils.isEmpty(cityName) ? getString(R.string.local_category_title) : cityName);

        adapter = new LocalRecyclerAdapter(this, items);
        // Style 1 uses the row layout, with the picture beside the text.
        adapter.setLayoutStyle(1);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            // Adapter positions count a header row, so one is subtracted before indexing items; a
            // position out of range, including -1, is ignored.
            int index = adapter.hasHeader() ? position - 1 : position;
            if (index >= 0 && index < items.size()) {
                DeepLinkRouter.routeRequest(this, items.get(index).getScheme());
            }
        });
        adapter.showIn(findViewById(R.id.recycler_view), () -> {
            // Both checks are needed: onScrolled fires again and again at the end of the list, and
            // loading stops duplicate requests for the same page.
            if (hasNext && !loading) {
                load();
            }
        });
        load();
    }

    private void load() {
        loading = true;
        // Scene lists send type "scene" with sceneId and an empty category id, and category lists
        // do the reverse; the page size comes from LocalRecyclerAdapter.pageSize.
        new LocalRequestApi(this).queryLocalNewList("1", "", cityId, isSceneList ? "scene" : "category", "",
                isSceneList ? "" : categoryId, "", "", isSceneList ? sceneId : "",
                String.valueOf(page), String.valueOf(LocalRecyclerAdapter.pageSize), "", "",
                false, false, this, null);
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Cleared before the early returns, so a response that is ignored still lets the next load
        // run.
        loading = false;
        if (isFinishing() || !(result instanceof BusinessListResponse)) {
            return;
        }
        BusinessListResponse.BusinessListData data = ((BusinessListResponse) result).getResponseData();
        if (data == null) {
            return;
        }
        // Only page 1 updates the title: an entry whose id matches this list's id and has a name
        // replaces it, and if several match, the last one wins.
        if (page == 1 && data.getCateCount() != null) {
            String id = isSceneList ? sceneId : categoryId;
            for (DealCategory category : data.getCateCount()) {
                if (TextUtils.equals(id, category.getId()) && !TextUtils.isEmpty(category.getName_ch())) {
                    titleText.setText(category.getName_ch());
                }
            }
        }
        if (data.getObjects() != null) {
            items.addAll(data.getObjects());
        }
        // Any value other than the exact string "true", including null, stops paging.
        hasNext = "true".equals(data.getHasNext());
        // Advanced even when a page brings no objects.
        page++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, Object tag) {
        // page and hasNext are left unchanged, so a later scroll to the end retries the same page
        // only if hasNext was already true; after a failed first page, hasNext stays false and
        // nothing reloads.
        loading = false;
    }
}
