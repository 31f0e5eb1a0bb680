/*
 * Shows one tag, identified by a name, an optional positive id and a type, taken from the
 * arguments or later from setTagInfo. load resets the list, starts a title request and asks for
 * the first page, while the scroll listener calls loadPosts for later pages. A generation counter
 * stamps each page request, so answers for a tag shown earlier are dropped after setTagInfo
 * switches tags. Posts build up in posts, and each page hands the adapter a fresh copy through
 * submitList.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;
import converge.TagConvergeBean;
import paging.PagedResult2;
import uk.co.com.belvonor.android.R;

/**
 * A tag's page (pribenex/tag?text=|id=&type=): the tag's name and its posts in two columns, 20
 * a page; scrolling to the end loads the next page.
 */
public class TagDetailFragment extends Fragment {

    private final UgcKtDataManager dataManager = new UgcKtDataManager();
    private final ArrayList<GuidePost> posts = new ArrayList<>();
    private PribeNexStaggeredGridAdapter adapter;
    private TextView titleView;
    private String tagName;
    private int tagId;
    private String type;
    private int page = 1;
    private boolean hasMore;
    private boolean loading;
    /**
     * Increased by every load, and a page answer is used only if its stamp still equals this
     * value. For example, page 3 of tag A is in flight when setTagInfo switches to B and the
     * counter goes from 1 to 2; A's answer, stamped 1, is then ignored.
     */
    private int generation;

    public static TagDetailFragment newInstance(String tagName, int tagId, String type) {
        TagDetailFragment fragment = new TagDetailFragment();
        Bundle args = new Bundle();
        args.putString("tagName", tagName);
        args.putInt("tagId", tagId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows another tag in place of the current one. */
    public void setTagInfo(String type, String tagName, int tagId) {
        this.type = type;
        this.tagName = tagName;
        this.tagId = tagId;
        if (getView() != null) {
            load();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tagName = args.getString("tagName");
            // A missing tagId reads as 0, which idOrNull turns into no id.
            tagId = args.getInt("tagId");
            type = args.getString("type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.title_text);
        view.findViewById(R.id.back_button).setOnClickListener(v -> requireActivity().finish());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Two vertical staggered columns, so cards of different heights pack under one another.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PribeNexStaggeredGridAdapter(null, false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Same end-of-list test as a plain list: with hasMore set and nothing loading,
                // reaching the bottom asks for page number page.
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    loadPosts();
                }
            }
        });
        load();
    }

    /**
     * Ids of 0 or below are sent as null, so the tag is looked up by name alone. For example, 0
     * from an unparsed id gives null, and 15 gives 15.
     */
    private Integer idOrNull() {
        return tagId > 0 ? tagId : null;
    }

    private void load() {
        // The stored name shows at once. The title request may then replace it with the server's
        // name, if that name is not empty.
        titleView.setText(tagName);
        posts.clear();
        // Reset before generation is increased, so the new tag starts at page 1 with an empty
        // list. The adapter keeps its own copy, so the old posts stay on screen until the new
        // tag's first page arrives.
        page = 1;
        generation++;
        dataManager.getTagConvergeDetail(tagName, idOrNull(), type)
                .observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<TagConvergeBean.TagConvergeDetail>() {
                    @Override
                    public void onSuccess(TagConvergeBean.TagConvergeDetail data) {
                        if (data != null && !TextUtils.isEmpty(data.getName())) {
                            titleView.setText(data.getName());
                        }
                    }
                }));
        loadPosts();
    }

    private void loadPosts() {
        loading = true;
        // Captured before the request, so the callback can tell whether a newer load has started
        // since.
        final int requestGeneration = generation;
        dataManager.getTagConvergeContents(tagName, idOrNull(), type, false, null, null, page, 20)
                .observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<PagedResult2<GuidePost>>() {
                    @Override
                    public void onSuccess(PagedResult2<GuidePost> data) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        List<GuidePost> items = data != null ? data.getItems() : null;
                        if (items != null) {
                            posts.addAll(items);
                        }
                        hasMore = data != null && data.isMorePage();
                        page++;
                        // Passes a new list instance each time, so the adapter gets a separate
                        // snapshot rather than the list this fragment keeps changing.
                        adapter.submitList(new ArrayList<>(posts));
                    }

                    @Override
                    public void onComplete() {
                        // A stale request leaves loading alone, because the newer request set it
                        // and will clear it in its own onComplete.
                        if (requestGeneration == generation) {
                            loading = false;
                        }
                    }
                }));
    }
}
