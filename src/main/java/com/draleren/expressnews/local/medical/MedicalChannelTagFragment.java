/*
 * Loads a channel category's tags first, and then a paged list of businesses filtered by the tags
 * chosen in the strip. The first request is for the tags. When it arrives, onTagsLoaded ticks the
 * linked sub category or tag, hands the category to both the strip and the side panel, and starts
 * the list through reload(). The strip and the panel report changes through ReportListView
 * callbacks that lead to reload() or open the panel. Responses come back through the
 * ResponseCallback methods. They are routed by request tag, and listTag changes on every reload so
 * that answers to earlier list requests are ignored.
 */
package com.draleren.expressnews.local.medical;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.google.gson.Gson;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.MedicalCategory;
import com.renvatec.model.local.LocalFeedItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.lorbemex.GuideDetailResponse;
import app.lorbemex.LocalListResponse;
import app.lorbemex.LocalRequestApi;
import callback.ResponseCallback;
import uk.co.com.belvonor.android.R;

/**
 * The businesses of one category of a local channel (local/channel/subcategory): the category's
 * tags from localchannel/categorytags as a strip, all of them in a side panel, and the businesses
 * from localchannel/categorybizlist, 20 a page, filtered by the ticked tags. The sub category and
 * tag of the link start ticked. A row opens its scheme.
 */
public class MedicalChannelTagFragment extends Fragment implements ResponseCallback {

    /**
     * This tag marks the single tags request; list requests use TAG_LIST plus a generation suffix.
     */
    private static final String TAG_TAGS = "category_tags";
    private static final String TAG_LIST = "category_list";

    private final ArrayList<LocalFeedItem> items = new ArrayList<>();
    private String type;
    private String cityId;
    private String topId;
    private String subId;
    private String tagId;
    /**
     * Stays null until the tags response arrives, and the side panel cannot open before then.
     */
    private GuideChannel category;
    private LocalRecyclerAdapter adapter;
    private LocalChannelCategoryLayout categoryLayout;
    private LocalAllCategoryLayout allCategoryLayout;
    private DrawerLayout drawerLayout;
    private TextView titleText;
    /**
     * This is the next list page to request; reload() resets it to 1, and each list response moves
     * it on by one.
     */
    private int page = 1;
    private int listGeneration;
    /**
     * The tag of the current list request; it is compared against response tags to drop stale
     * answers.
     */
    private String listTag = TAG_LIST;
    private boolean hasMore;
    private boolean loading;

    /**
     * The five values are stored as string arguments and read back in onCreate.
     */
    public static MedicalChannelTagFragment newInstance(String type, String cityId, String topId, String subId, String tagId) {
        MedicalChannelTagFragment fragment = new MedicalChannelTagFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("city_id", cityId);
        args.putString("top_id", topId);
        args.putString("sub_id", subId);
        args.putString("tag_id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to an empty Bundle, which leaves every field null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        type = args.getString("type");
        cityId = args.getString("city_id");
        topId = args.getString("top_id");
        subId = args.getString("sub_id");
        tagId = args.getString("tag_id");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_channel_tag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_button).setOnClickListener(v -> requireActivity().finish());
        titleText = view.findViewById(R.id.title_text);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        // Locked closed, the panel cannot be swiped open; only openAllCategories opens it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        categoryLayout = view.findViewById(R.id.category_strip);
        categoryLayout.setType(type);
        // The strip reuses these callbacks as events: hideLoading means the selection changed and
        // the list reloads, and showError asks for the full panel.
        categoryLayout.setCategoryListener(new ReportListView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                reload();
            }

            @Override
            public void showError() {
                openAllCategories();
            }

            @Override
            public void setReportList(List<GuideChannel.GuideChannelCategory> categories) {
            }
        });
        allCategoryLayout = view.findViewById(R.id.all_category_layout);
        allCategoryLayout.setType(type);
        // In the panel, showLoading means a choice was applied, so the panel closes and the list
        // reloads; setReportList copies the panel's picks back to the strip.
        allCategoryLayout.setCategoryListener(new ReportListView() {
            @Override
            public void showLoading() {
                drawerLayout.closeDrawer(GravityCompat.END);
                reload();
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError() {
            }

            @Override
            public void setReportList(List<GuideChannel.GuideChannelCategory> categories) {
                categoryLayout.setChildList(categories);
            }
        });

        adapter = new LocalRecyclerAdapter(requireContext(), items);
        adapter.setLayoutStyle(1);
        adapter.setOnItemClickListener((parent, v, position, id) -> {
            // When the adapter has a header, positions are shifted by one so that they index into
            // items.
            int index = adapter.hasHeader() ? position - 1 : position;
            if (index >= 0 && index < items.size()) {
                DeepLinkRouter.routeRequest(requireContext(), items.get(index).getScheme());
            }
        });
        adapter.showIn(view.findViewById(R.id.recycler_view), () -> {
            if (hasMore && !loading) {
                loadList();
            }
        });
        // Only the tags are requested here; the list waits for them, because its filter comes from
        // the strip that they fill.
        new LocalRequestApi(requireContext()).queryCategoryTags(cityId, type, this, TAG_TAGS);
    }

    /**
     * Back closes the open side panel; otherwise the activity handles it.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        }
        return false;
    }

    private void openAllCategories() {
        if (category == null) {
            return;
        }
        List<GuideChannel.GuideChannelCategory> current = categoryLayout.getChildList();
        // The panel gets all the sub categories, plus either the strip's current choice or, when
        // that is null, all of them.
        allCategoryLayout.setFilterList(category.getChildren(), current != null ? current : category.getChildren());
        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void reload() {
        page = 1;
        // Each reload gets a new tag, such as category_list_1 and then category_list_2, so a late
        // answer to _1 fails the equals check in onSuccess and onFailure.
        listTag = TAG_LIST + "_" + (++listGeneration);
        loadList();
    }

    private void loadList() {
        loading = true;
        // The filter is null when nothing is ticked or the conversion fails.
        new LocalRequestApi(requireContext()).queryCategoryBizList(topId, "", page, buildFilter(), this, listTag);
    }

    /** The ticked sub categories with their tags; null when nothing is ticked. */
    private JSONArray buildFilter() {
        MedicalCategory selected = categoryLayout.getSelectedMedicalCategory();
        if (selected == null || selected.subCategories == null || selected.subCategories.isEmpty()) {
            return null;
        }
        try {
            // The sub categories are turned into JSON with Gson and parsed back into a JSONArray
            // for the request.
            return new JSONArray(new Gson().toJson(selected.subCategories));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The channel's categories, the sub category and tag of the link ticked. */
    private void onTagsLoaded(GuideChannel channel) {
        // This is stored even when null, and the panel stays closed in that case.
        category = channel;
        if (category == null) {
            return;
        }
        titleText.setText(category.getName());
        if (category.getChildren() != null) {
            for (GuideChannel.GuideChannelCategory child : category.getChildren()) {
                // Ids are compared as strings; a null subId never matches, because String.valueOf
                // never returns null.
                if (child == null || !TextUtils.equals(String.valueOf(child.getId()), subId)) {
                    continue;
                }
                boolean tagFound = false;
                // Every child tag whose id matches is ticked. If none matches, or there is no
                // tagId, the sub category itself is ticked instead.
                if (!TextUtils.isEmpty(tagId) && child.getChildren() != null) {
                    for (GuideChannel.GuideChannelCategory tag : child.getChildren()) {
                        if (tag != null && TextUtils.equals(String.valueOf(tag.getId()), tagId)) {
                            tag.setChecked(true);
                            tagFound = true;
                        }
                    }
                }
                if (!tagFound) {
                    child.setChecked(true);
                }
            }
        }
        // The strip must hold the category before reload(), because buildFilter reads the strip's
        // selection.
        categoryLayout.setCategory(category);
        allCategoryLayout.setTextName(category.getName());
        reload();
    }

    private void onListLoaded(LocalListResponse response) {
        LocalListResponse.LocalListResult result = response.getResponseData();
        // The list is cleared only when the response arrives, not at reload time, so the old rows
        // stay visible until the new page 1 is in.
        if (page == 1) {
            items.clear();
        }
        if (result != null && result.getData() != null) {
            items.addAll(result.getData());
        }
        hasMore = result != null && result.isHasMore();
        // The page advances even when the result is null.
        page++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void postOnMain(Object result, Object tag) {
        // Callbacks may arrive off the main thread; this hop lets onSuccess touch the views.
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(result, tag));
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Once the fragment is detached, responses are dropped before they reach the views.
        if (!isAdded()) {
            return;
        }
        // Routing checks both the tag and the response type; a tags response with no data reaches
        // onTagsLoaded as null.
        if (TAG_TAGS.equals(tag) && result instanceof GuideDetailResponse) {
            GuideDetailResponse.GuideDetailResult data = ((GuideDetailResponse) result).getResponseData();
            onTagsLoaded(data != null ? data.getData() : null);
        } else if (listTag.equals(tag) && result instanceof LocalListResponse) {
            loading = false;
            onListLoaded((LocalListResponse) result);
        }
    }

    @Override
    public void onFailure(Object error, Object tag) {
        // Only a failure of the current list request clears the loading flag, so paging can try
        // again.
        if (listTag.equals(tag)) {
            loading = false;
        }
    }
}
