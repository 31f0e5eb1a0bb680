/*
 * Runs a place search for a post behind a debounced text field. Each edit restarts a 250 ms timer
 * on a main-thread handler. When it fires, searchKeyword cancels any running request and asks
 * PribeNexTagLoader for nearby or keyword places around the coordinates from the arguments.
 * Replies go through showAddresses, which refills the single list given to the adapter. A tap on a
 * place or on the relocate row builds an Intent, and deliver passes it to the result listener or
 * to the activity. Arguments go through buildArguments, so a subclass can pass coordinates
 * directly.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.pribenex.compose.post.PribeNexTagLoader;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.GeoAddress;

import java.util.ArrayList;
import java.util.List;

import dc.ResultListener;
import uk.co.com.belvonor.android.R;

/**
 * Picks a place for a post: the places near the given location until something is typed, then
 * the places matching the text. The pick goes to the result listener when one is set (the
 * switch-location sheet), else back to the host activity as its result: "extra_geo_address" and
 * its index "extra_geo_address_index". In switch-location mode a first row asks to locate again
 * ("extra_geo_need_relocate").
 */
public class SearchAddressFragment extends Fragment {

    protected static final String ARG_FROM_PAGE = "from_page";
    protected static final String ARG_SEARCH_KEY = "search_key";
    protected static final String ARG_NEARBY_LIST = "extra_nearby_list";
    protected static final String ARG_COORDINATES = "extra_coordinates";
    protected static final String ARG_SELECT_INDEX = "extra_select_index";
    protected static final String ARG_SWITCH_LOCATION = "extra_is_switch_location";

    /**
     * This handler is used only for the typing debounce, so clearing all of its callbacks cancels
     * nothing else.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter receives this list once, in onViewCreated. Later results clear it and refill it
     * in place.
     */
    private final List<GeoAddress> addresses = new ArrayList<>();
    private PribeNexTagLoader loader;
    private SearchAddressAdapter adapter;
    private ResultListener resultListener;
    protected EditText searchEdit;
    protected String fromPage;
    private Coordinates coordinates;
    /**
     * This is the last trimmed keyword searched. It is also the value a reply's tag must equal to
     * be shown.
     */
    private String keyword;

    public static SearchAddressFragment newInstance(String fromPage, String searchKey, @Nullable ArrayList<GeoAddress> nearbyList,
                                                    @Nullable GeoAddress location, int selectIndex, boolean isSwitchLocation) {
        SearchAddressFragment fragment = new SearchAddressFragment();
        // Only the latitude and longitude of the location are kept, converted to Coordinates.
        fragment.setArguments(buildArguments(fromPage, searchKey, nearbyList, toCoordinates(location), selectIndex, isSwitchLocation));
        return fragment;
    }

    protected static Bundle buildArguments(String fromPage, String searchKey, @Nullable ArrayList<GeoAddress> nearbyList,
                                           @Nullable Coordinates coordinates, int selectIndex, boolean isSwitchLocation) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM_PAGE, fromPage);
        args.putString(ARG_SEARCH_KEY, searchKey);
        args.putSerializable(ARG_NEARBY_LIST, nearbyList);
        args.putParcelable(ARG_COORDINATES, coordinates);
        args.putInt(ARG_SELECT_INDEX, selectIndex);
        args.putBoolean(ARG_SWITCH_LOCATION, isSwitchLocation);
        return args;
    }

    @Nullable
    private static Coordinates toCoordinates(@Nullable GeoAddress location) {
        // With no location the coordinates are null, and the loader is called with null
        // coordinates.
        if (location == null) {
            return null;
        }
        Coordinates coordinates = new Coordinates();
        coordinates.setLat(location.getLat());
        coordinates.setLon(location.getLon());
        return coordinates;
    }

    public void setOnResultListener(ResultListener listener) {
        resultListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_address, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        fromPage = args.getString(ARG_FROM_PAGE);
        coordinates = args.getParcelable(ARG_COORDINATES);
        boolean switchLocation = args.getBoolean(ARG_SWITCH_LOCATION);
        loader = new PribeNexTagLoader(requireContext());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        adapter = new SearchAddressAdapter(requireContext(), new LinearLayoutHelper());
        // The relocate row shows only in switch-location mode.
        adapter.setOpenItemHidden(!switchLocation);
        adapter.setOpenClickListener(this::onRelocateClick);
        adapter.setOnItemClickListener((position, data) -> onAddressPicked(position, (GeoAddress) data));
        adapter.setSelectable(true);
        // The selection is -1 when the argument is missing.
        adapter.setSelectedPosition(args.getInt(ARG_SELECT_INDEX, -1));
        adapter.setData(addresses);
        delegateAdapter.addAdapter(adapter);
        recyclerView.setAdapter(delegateAdapter);

        searchEdit = view.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Typing "abc" quickly cancels the pending searches for "a" and "ab". Only
                // searchKeyword("abc") runs, 250 ms after the last key.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> searchKeyword(text), 250);
            }
        });

        ArrayList<GeoAddress> nearbyList = (ArrayList<GeoAddress>) args.getSerializable(ARG_NEARBY_LIST);
        String searchKey = args.getString(ARG_SEARCH_KEY);
        // The watcher is added above, so setting a saved key triggers a debounced search for it.
        // If no key is saved, nearby places passed in the arguments are shown directly with a null
        // tag. Otherwise an empty search loads the nearby places.
        if (!TextUtils.isEmpty(searchKey)) {
            searchEdit.setText(searchKey);
        } else if (nearbyList != null && !nearbyList.isEmpty()) {
            showAddresses(nearbyList, null);
        } else {
            searchKeyword("");
        }
    }

    /** An empty keyword lists the places near the location. */
    public void searchKeyword(String text) {
        // A null keyword becomes "" and padding is trimmed, so "  cafe " searches "cafe" and a
        // field of spaces lists nearby places.
        keyword = text == null ? "" : text.trim();
        // Before onViewCreated has run there is no loader. The keyword is still stored, but
        // nothing loads.
        if (loader == null) {
            return;
        }
        // Any reply still pending for an earlier keyword is cancelled before the new request
        // starts.
        loader.cancel();
        if (keyword.isEmpty()) {
            loader.loadNearbyTags(coordinates, keyword, this::showAddresses);
        } else {
            loader.loadKeywordTagsNear(keyword, coordinates, keyword, this::showAddresses);
        }
    }

    private void showAddresses(@Nullable List<GeoAddress> result, Object requestTag) {
        // A reply for a keyword that has changed since is dropped.
        if (requestTag != null && !requestTag.equals(keyword)) {
            return;
        }
        // A null result empties the list instead of keeping the old rows.
        addresses.clear();
        if (result != null) {
            addresses.addAll(result);
        }
        adapter.notifyDataSetChanged();
    }

    private void onRelocateClick() {
        Intent data = new Intent();
        // The relocate result carries only this flag and no address or index.
        data.putExtra("extra_geo_need_relocate", true);
        deliver(data);
    }

    /** A null address (index -1) means the post shows no place. */
    protected void onAddressPicked(int index, @Nullable GeoAddress address) {
        Intent data = new Intent();
        data.putExtra("extra_geo_address_index", index);
        data.putExtra("extra_geo_address", address);
        deliver(data);
    }

    protected void deliver(Intent data) {
        // If a listener is set it takes the result, and the activity is neither given a result nor
        // finished. If the fragment is detached and has no listener, the pick is lost.
        if (resultListener != null) {
            resultListener.onResult(Activity.RESULT_OK, data);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending debounced searches and loader requests are cancelled, so no reply reaches the
        // adapter after its view is gone.
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.cancel();
        }
    }
}
