/*
 * Shows three lists stacked in one RecyclerView through a DmDelegateAdapter: brands, places, and a
 * custom tag for the typed text. searchKeyword is the single entry point, run once with the
 * argument keyword and callable again from outside. It stops the running brand request and place
 * lookup, clears places and custom tags, then loads either hot brands or the brand, place and
 * custom matches. Each adapter holds this fragment's own list, so results are shown by refilling
 * that list and notifying. Every row click ends in onTagPicked.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.PribeNexTagLoader;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.GeoAddress;

import java.util.ArrayList;
import java.util.List;

import brand.BrandTag;
import callback.RequestCallback;
import feed.TagInfo;
import paging.PagedResult2;
import tag.CustomTag;
import uk.co.com.belvonor.android.R;

/**
 * The first tab of the tag search: hot brands until something is typed, then the brands and the
 * places (near the given location) that match, and the typed text itself as a new tag. A picked
 * tag goes back to the host's caller under "extra_moon_show_tip".
 */
public class SearchTipOfAllFragment extends Fragment {

    private static final String ARG_FROM_PAGE = "from_page";
    private static final String ARG_SEARCH_KEY = "search_key";
    private static final String ARG_LOCATION = "extra_nearby_location";
    private static final String ARG_SP_IDS = "spIds";

    private final ArrayList<BrandTag> brands = new ArrayList<>();
    private final ArrayList<GeoAddress> places = new ArrayList<>();
    private final ArrayList<CustomTag> customTags = new ArrayList<>();
    private BrandTagSubAdapter brandAdapter;
    private SearchAddressAdapter placeAdapter;
    private CustomTagSubAdapter customTagAdapter;
    private PribeNexDataManager dataManager;
    private PribeNexTagLoader placeLoader;
    /**
     * The LiveData of the last brand request. Its observers are removed on a new keyword, so an
     * older reply cannot overwrite the brands.
     */
    private LiveData<?> brandRequest;
    private String fromPage;
    private Coordinates location;
    /**
     * Trimmed and never null. showPlaces compares each reply's tag against it.
     */
    private String keyword = "";

    public static SearchTipOfAllFragment newInstance(String fromPage, String keyword, @Nullable Coordinates location,
                                                     @Nullable ArrayList<String> spIds) {
        SearchTipOfAllFragment fragment = new SearchTipOfAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM_PAGE, fromPage);
        args.putString(ARG_SEARCH_KEY, keyword);
        args.putParcelable(ARG_LOCATION, location);
        args.putStringArrayList(ARG_SP_IDS, spIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_tip_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        fromPage = args.getString(ARG_FROM_PAGE);
        location = args.getParcelable(ARG_LOCATION);
        // Set only here. Until then searchKeyword just stores the keyword and returns.
        dataManager = ApiServiceFactory.create(this, PribeNexDataManager.class);
        placeLoader = new PribeNexTagLoader(requireContext());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        brandAdapter = new BrandTagSubAdapter(requireContext(), new LinearLayoutHelper());
        brandAdapter.setOnItemClickListener(this::onTagPicked);
        brandAdapter.setData(brands);
        placeAdapter = new SearchAddressAdapter(requireContext(), new LinearLayoutHelper());
        placeAdapter.setOpenItemHidden(true);
        TagInfo placeHeader = new TagInfo();
        placeHeader.text = getString(R.string.search_tip_places);
        placeAdapter.setHeader(placeHeader);
        placeAdapter.setOnItemClickListener(this::onTagPicked);
        placeAdapter.setData(places);
        customTagAdapter = new CustomTagSubAdapter(requireContext(), new LinearLayoutHelper());
        customTagAdapter.setOnItemClickListener(this::onTagPicked);
        customTagAdapter.setData(customTags);
        // The order of addAdapter is the order on screen: brands, then places, then the custom
        // tag.
        delegateAdapter.addAdapter(brandAdapter);
        delegateAdapter.addAdapter(placeAdapter);
        delegateAdapter.addAdapter(customTagAdapter);
        recyclerView.setAdapter(delegateAdapter);

        searchKeyword(args.getString(ARG_SEARCH_KEY));
    }

    public void searchKeyword(String text) {
        // Example: "  tea " becomes "tea", and null becomes "".
        keyword = text == null ? "" : text.trim();
        // Before onViewCreated nothing is loaded, and onViewCreated then searches with the
        // argument keyword.
        if (dataManager == null) {
            return;
        }
        if (brandRequest != null) {
            brandRequest.removeObservers(getViewLifecycleOwner());
        }
        placeLoader.cancel();
        // Brands are not cleared here. The old rows stay until showBrands gets the new reply.
        places.clear();
        customTags.clear();
        if (keyword.isEmpty()) {
            loadHotBrands();
        } else {
            loadMatches();
        }
        placeAdapter.notifyDataSetChanged();
        customTagAdapter.notifyDataSetChanged();
    }

    private void loadHotBrands() {
        TagInfo header = new TagInfo();
        header.text = getString(R.string.search_tip_hot_brands);
        brandAdapter.setHeaderItem(header);
        // Asks for 20 hot brands.
        LiveData<NetResult<List<BrandTag>>> request = dataManager.getHotBrandList(20);
        brandRequest = request;
        request.observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<List<BrandTag>>() {
            @Override
            public void onSuccess(List<BrandTag> data) {
                showBrands(data);
            }
        }));
    }

    private void loadMatches() {
        TagInfo header = new TagInfo();
        header.text = getString(R.string.search_tip_brands);
        brandAdapter.setHeaderItem(header);
        // Only the first page of matching brands is loaded.
        LiveData<NetResult<PagedResult2<BrandTag>>> request = dataManager.searchBrand(keyword, 1);
        brandRequest = request;
        request.observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<PagedResult2<BrandTag>>() {
            @Override
            public void onSuccess(PagedResult2<BrandTag> data) {
                showBrands(data != null ? data.getItems() : null);
            }
        }));
        // The keyword is passed both as the search text and as the request tag that showPlaces
        // checks.
        placeLoader.loadKeywordTagsNear(keyword, location, keyword, this::showPlaces);
        // Text and article pages only link what exists; image tags may also be new words.
        if (!"page_type_text".equals(fromPage) && !"page_type_article".equals(fromPage)) {
            // The typed text becomes a tag with an empty id and the keyword as its title.
            CustomTag tag = new CustomTag();
            tag.setId("");
            tag.setTitle(keyword);
            customTags.add(tag);
        }
    }

    private void showBrands(@Nullable List<BrandTag> result) {
        // A null result leaves the brand list empty.
        brands.clear();
        if (result != null) {
            brands.addAll(result);
        }
        brandAdapter.notifyDataSetChanged();
    }

    private void showPlaces(@Nullable List<GeoAddress> result, Object requestTag) {
        // A reply for an earlier keyword is dropped.
        if (!TextUtils.equals(keyword, (String) requestTag)) {
            return;
        }
        places.clear();
        if (result != null) {
            places.addAll(result);
        }
        placeAdapter.notifyDataSetChanged();
    }

    private void onTagPicked(int position, Object data) {
        // A null row is ignored and the screen stays open.
        if (data == null) {
            return;
        }
        Activity activity = requireActivity();
        TagConverter.sendTag(data, activity);
        Intent intent = new Intent();
        intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(data));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a place lookup still running once the views are gone. The LiveData observers end
        // with the view lifecycle owner.
        placeLoader.cancel();
    }
}
