/*
 * Shows a guide's tags as a wrapping flexbox list. Tapping a tag routes to its deep link, or to a
 * type-and-id tag page when it has none, and then logs a click event carrying the guide id. Tags
 * are replaced wholesale through setTags.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import feed.Scheme;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class GuideTagView {

    Context context;
    View rootView;
    RecyclerView recyclerView;
    TagCloudSubAdapter tagAdapter;

    String guideId;
    ArrayList<TagItem> tags;

    public GuideTagView(Context context, ViewGroup parent, String guideId) {
        this.context = context;
        this.guideId = guideId;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_tag_view, parent, false);
        recyclerView = rootView.findViewById(R.id.tagview);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The sub-adapter sits in a plain RecyclerView here, so item placement comes from the
        // flexbox manager set above.
        tagAdapter = new TagCloudSubAdapter(context, new LinearLayoutHelper());
        tagAdapter.setOnItemClickListener((holder, itemClick) -> onTagClick(holder, itemClick));
        recyclerView.setAdapter(tagAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each tag gets 10dp of right and bottom spacing, truncated to whole pixels
                // (density 1.5 gives 15); the last tag drops its right spacing.
                int i = parent.getChildAdapterPosition(view);
                outRect.right = (int) (App.density * 10f);
                if (i == tagAdapter.getItemCount() - 1) {
                    outRect.right = 0;
                }
                outRect.bottom = (int) (App.density * 10f);
            }
        });
    }

    /**
     * itemClick arrives as Object and is cast to TagItem, so the adapter's items must be TagItem
     * instances.
     */
    private void onTagClick(int position, Object itemClick) {
        TagItem tag = (TagItem) itemClick;
        Scheme deepLinkInfo = tag.getScheme();
        if (deepLinkInfo != null) {
            DeepLinkRouter.routeRequest(context, deepLinkInfo);
        } else {
            DeepLinkRouter.openTagByTypeAndId(context, tag.getType(), tag.getId());
        }
        trackGuideClick(tag.getType(), tag.getTitle());
    }

    private void trackGuideClick(String tagType, String title) {
        String label = "";
        // Only brand and topic map to a label; any other type leaves the label blank, but the
        // event is still sent.
        switch (tagType) {
            case "brand": label = "click-dm-guidedetail-brand"; break;
            case "topic": label = "click-dm-guidedetail-topic"; break;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        // content is "guide," followed by the id; for example, guide id 7 gives "guide,7".
        event.content = "guide," + guideId;
        event.platform = "dm";
        event.title = title;
        GaTracker.instance.trackEventWithDimensions("dm-guide-click",
                label, EventLabelBuilder.build("guidedetail"), event);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Keeps a reference in tags and passes the same list to the adapter.
     */
    public void setTags(ArrayList<TagItem> tagList) {
        tags = tagList;
        tagAdapter.setData(tags);
    }

}
