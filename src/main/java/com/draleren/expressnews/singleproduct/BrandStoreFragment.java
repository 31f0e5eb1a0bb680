/*
 * Shows the tags for one id as a list indexed by letter. onCreate takes the id from the arguments
 * and image options from App, and initViews wires the side bar, the RecyclerView and a
 * BrandStoreAdapter and then starts the first load. loadBrandTags issues a CategoryRequest whose
 * reply returns to onRequestSuccess or handleMessage, and the loading flag keeps requests from
 * overlapping. A reply with tags becomes IndexItems keyed by the first pinyin letter, sorted by
 * LetterComparator and shown with section headers and dividers. Touching a letter on the side bar
 * scrolls to the first row for that letter.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.IndexItem;
import ce.LetterComparator;
import ce.PinyinHelper;

import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.LoadStatusView;
import com.mb.library.ui.widget.waveSlider.TitleItemDecoration;
import com.mb.library.ui.widget.waveSlider.WaveSideBar;
import com.draleren.expressnews.singleproduct.adapter.BrandStoreAdapter;

import de.ExceptionHelper;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.utils.ToastUtils;

import g5.TagAggregate;

import i4.CategoryRequest;
import tag.TagListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class BrandStoreFragment extends BaseRecycleViewFragment {

    private String brandId;

    private View rootView;

    private WaveSideBar sideBar;
    private RecyclerView recyclerView;
    private LetterComparator pinyinComparator;
    private LinearLayoutManager layoutManager;
    private List<IndexItem> items = new ArrayList<>();
    private final ArrayList<TagAggregate.TagItem> tags = new ArrayList<>();

    private BrandStoreAdapter adapter;

    /**
     * The id is stored under the "id" key, which onCreate reads back into brandId.
     */
    public static BrandStoreFragment newInstance(String brandId) {
        BrandStoreFragment instance = new BrandStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", brandId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_store, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initFragment(0);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadBrandTags();
    }

    @Override
    protected void initPresenter() {
        loadStatusView = new LoadStatusView(getHostActivity(), rootView);
        loadStatusView.setListener(this);
    }

    @Override
    protected void initViews() {
        pinyinComparator = new LetterComparator();
        sideBar = rootView.findViewById(R.id.sideBar);
        sideBar.setOnTouchLetterChangeListener(letter -> {
            scrollToLetter(letter);
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandStoreAdapter(getHostActivity(), options, items);
        recyclerView.setAdapter(adapter);
        loadBrandTags();
    }

    private void scrollToLetter(String letter) {
        // Looks up the first row for the letter's first character. A result of -1 means no row has
        // that letter, and the list does not move.
        int position = adapter.getPositionForLetter(letter.charAt(0));
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void buildIndexItems() {
        items.clear();
        IndexItem item;
        // A "#" entry with no tag data is always added first, before any tag entries.
        item = new IndexItem();
        item.setData(null);
        item.setLetter("#");
        item.setName("#");
        items.add(item);

        for (TagAggregate.TagItem tag : tags) {
            item = new IndexItem();
            item.setData(tag);
            item.setName(tag.getResName());
            // Uses the upper-cased first character of the name's pinyin, and anything outside A-Z
            // falls into the "#" group. For example, a pinyin starting with "b" gives "B".
            String pinyin = PinyinHelper.toPinyin(tag.getResName()).substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                item.setLetter(pinyin.toUpperCase());
            } else {
                item.setLetter("#");
            }
            items.add(item);
        }
    }

    private void loadBrandTags() {
        // Skips the request while one is already running. startLoading sets the flag, and
        // stopLoading in the callbacks clears it.
        if (isLoading()) {
            return;
        }
        startLoading();
        CategoryRequest request = new CategoryRequest(getHostActivity());
        request.fetchTags(brandId, this, null);
    }

    @Override
    protected void handleMessage(Message msg) {
        stopLoading();
        loadStatusView.hide();
        // With no tags loaded yet, the base class handles the message. Once a list is shown it
        // stays, and only a toast appears.
        if (tags.isEmpty()) {
            super.handleMessage(msg);
        } else {
            ToastUtils.show(ExceptionHelper.getMessage(2));
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object baseRequest) {
        if (data instanceof TagListResponse) {
            TagListResponse response = (TagListResponse) data;
            // A null response body leaves the current list and index untouched.
            if (response.getResponseData() != null) {
                this.tags.clear();
                this.tags.addAll(response.getResponseData().getData().getTags());
                if (this.tags != null && this.tags.size() > 0) {
                    buildIndexItems();
                    // Sorting happens after every entry, including "#", is built, so the
                    // comparator alone sets the final order that the section headers follow.
                    Collections.sort(items, pinyinComparator);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Old decorations are removed first so that repeated refreshes do not stack
                    // headers or dividers.
                    RecyclerUtils.clearItemDecorations(recyclerView);
                    recyclerView.addItemDecoration(new TitleItemDecoration(getHostActivity(), items));
                    recyclerView.addItemDecoration(new DividerItemDecoration(getHostActivity(), DividerItemDecoration.VERTICAL));
                    adapter.setCategories(items);
                    adapter.setTags(tags);
                    loadStatusView.hide();
                } else {
                    // An empty tag list hides the list and shows the empty state instead.
                    recyclerView.setVisibility(View.GONE);
                    loadStatusView.showEmpty(2131231746, "哎呀，没有数据了！");
                }
            }
            stopLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App application = (App) getHostActivity().getApplication();
        if (null != application) {
            // options is read later by initViews when it builds BrandStoreAdapter.
            options = application.getOptions();
        }
        if (getArguments() != null) {
            this.brandId = getArguments().getString("id");
        }
    }
}
