/*
 * Shows a three-column grid of tags for the discover group named by the intent's "discoverId" and
 * "discoverType" extras, under the "title" extra. onCreate builds the title, back button and grid,
 * then calls loadTags. loadTags parses the type and asks UgcKtDataManager for the group's tags,
 * observing the result with this activity as lifecycle owner. showTags copies the result into the
 * tags field and submits a fresh copy to the adapter. A tap routes the tapped tag's scheme through
 * DeepLinkRouter.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import callback.RequestCallback;
import tag.Tag;
import tag.TagListResponse;
import uk.co.com.belvonor.android.R;

/**
 * The tags of one discover group (pribenex/hottags?discoverId=&discoverType=&title=): a grid of
 * tags, each opening its own link.
 */
public class TagsRecyclerViewActivity extends SlideBackAppCompatActivity {

    /**
     * The click listener looks tags up here by adapter position, so this list must stay in the
     * same order as the list last submitted.
     */
    private final ArrayList<Tag> tags = new ArrayList<>();
    private TagRVAdapter adapter;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_recycler_view);
        titleView = findViewById(R.id.title_text);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.pad15), true));
        adapter = new TagRVAdapter();
        adapter.setOnItemClickListener((parent, view, position, id) -> DeepLinkRouter.routeRequest(this, tags.get(position).getScheme()));
        recyclerView.setAdapter(adapter);
        loadTags();
    }

    private void loadTags() {
        String discoverId = getIntent().getStringExtra("discoverId");
        // Stays null when the extra is missing, empty or not all digits: "12" gives 12, while "-1"
        // or "a" gives null.
        Integer discoverType = null;
        String type = getIntent().getStringExtra("discoverType");
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            discoverType = Integer.valueOf(type);
        }
        new UgcKtDataManager().getGroupTags(discoverId, discoverType)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<TagListResponse>() {
                    @Override
                    public void onSuccess(TagListResponse data) {
                        showTags(data);
                    }
                }));
    }

    private void showTags(TagListResponse data) {
        tags.clear();
        // A null response still reaches the submit below with the list already cleared, so the
        // grid empties.
        if (data != null) {
            // The response's name fills the title only when the intent gave no title.
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(data.getName());
            }
            if (data.getTags() != null) {
                tags.addAll(data.getTags());
            }
        }
        // A new list is submitted each time, so the adapter never holds the same object that the
        // next showTags clears.
        adapter.submitList(new ArrayList<>(tags));
    }
}
