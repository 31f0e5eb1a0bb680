/*
 * Detail section listing a post's tags in a wrapping flexbox list: topic tags first, then operator
 * tags of topic type not already present, then an optional public test tag. Binding fills the tag
 * adapter, shows the section only when at least one tag results, and posts a refresh of the outer
 * sub-adapter. Taps route through a deep link and log a click with the post id.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.guide.PublicTestInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.mb.library.utils.DensityUtils;

import app.deeplink.DeepLinkRouter;

import feed.Scheme;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class TopicTagSection extends BaseDetailSection<PribeNex> {

    private TagCloudSubAdapter tagAdapter;

    public TopicTagSection(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        // Sets a background color, 15dp of side padding and 7dp of top padding for the sub-adapter
        // block.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(-1);
        layoutHelper.setPaddingLeft(DensityUtils.dp2px(15));
        layoutHelper.setPaddingRight(DensityUtils.dp2px(15));
        layoutHelper.setPaddingTop(DensityUtils.dp2px(7));
        return layoutHelper;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_recycler_view;
    }

    /**
     * tagAdapter has no initializer, so the value set here during the base constructor survives.
     */
    @Override
    protected void bindView(@NonNull View itemView) {
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayoutHelper callback = new LinearLayoutHelper();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every tag gets 7dp above it, truncated to whole pixels; for example, density 3
                // gives 21.
                outRect.top = (int) (7 * App.density);
            }
        });
        tagAdapter = new TagCloudSubAdapter(context, callback);
        tagAdapter.setOnItemClickListener((holder, itemClick) -> onTagClick(holder, itemClick));
        recyclerView.setAdapter(tagAdapter);
    }

    public void bindPribeNex(PribeNex data) {
        this.data = data;
        // data is set before the null check, so collectTags and trackTagClick read the latest
        // bound post.
        if (data == null) {
            setVisible(false);
            return;
        }
        ArrayList<TagItem> tagList = collectTags();
        tagAdapter.setData(tagList);
        boolean hasTags = !tagList.isEmpty();
        setVisible(hasTags);
        if (hasTags) {
            // The refresh is posted to the view's message queue. It reaches getSubAdapter, which
            // creates the sub-adapter with weight 1 if none exists yet.
            itemView.post(() -> refreshTags());
        }
    }

    /**
     * Topic tags go in first, unchanged. Operator tags are copied before filtering so the post's
     * own list is not modified; only type "topic" survives, and a tag equal to an existing topic
     * tag is dropped. Duplicates are checked against topic tags alone, so two equal operator tags
     * both stay. For example, topic [A, B] and operator [B topic, C brand, D topic] give [A, B,
     * D], plus a public test tag if present.
     */
    private ArrayList<TagItem> collectTags() {
        ArrayList<TagItem> tagList = new ArrayList<>();
        List<TagItem> topicTags = data.getTopicTags();
        if (topicTags != null) {
            tagList.addAll(topicTags);
        }
        List<TagItem> operateTags = data.getOperateTags();
        if (operateTags != null) {
            operateTags = new ArrayList<>(operateTags);
            Iterator<TagItem> iterator = operateTags.iterator();
            while (iterator.hasNext()) {
                TagItem topicTag = iterator.next();
                if (!"topic".equals(topicTag.getType())) {
                    iterator.remove();
                } else {
                    for (TagItem tagItem : tagList) {
                        if (tagItem.equals(topicTag)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            tagList.addAll(operateTags);
        }
        PublicTestInfo publicTestInfo = data.getPublicTestInfo();
        if (publicTestInfo != null) {
            TagItem publicTag = new TagItem();
            publicTag.setTitle(publicTestInfo.getCollectionName());
            publicTag.setType("public_test");
            Scheme scheme = new Scheme();
            // The tag's own scheme carries the store id, so a click routes through it instead of
            // the tag detail page.
            scheme.scheme = "dealmoonuk://collection/show?type=reports&store_id=" + publicTestInfo.getStoreId();
            publicTag.setScheme(scheme);
            tagList.add(publicTag);
        }
        return tagList;
    }

    private void refreshTags() {
        // Passing 0 is clamped to weight 1 only on first creation; an existing sub-adapter is
        // reused and notified.
        RecyclerView.Adapter subAdapter = getSubAdapter(0);
        subAdapter.notifyDataSetChanged();
    }


    private void onTagClick(int position, Object itemClick) {
        TagItem tag = (TagItem) itemClick;
        Scheme scheme = tag.getScheme();
        if (scheme != null) {
            DeepLinkRouter.routeRequest(context, scheme);
        } else {
            DeepLinkRouter.openTagDetail(context, tag.getTitle(), tag.getId(), tag.getType());
        }
        trackTagClick(tag.getType(), tag.getTitle());
    }

    /**
     * Five tag types map to labels. Any other type keeps the blank label and still sends the
     * event, whose content is "ugc," and the bound post's id, for example "ugc,12".
     */
    private void trackTagClick(String tagType, String tagValue) {
        String label = "";
        switch (tagType) {
            case "location":
                label = "click-dm-ugcpicdetail-content-location";
                break;
            case "brand":
                label = "click-dm-ugcpicdetail-content-brand";
                break;
            case "sp":
                label = "click-dm-ugcpicdetail-content-product";
                break;
            case "topic":
                label = "click-dm-ugcpicdetail-topic";
                break;
            case "user":
                label = "click-dm-ugcpicdetail-content-user";
                break;
            default:
                break;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.content = "ugc," + data.getId();
        event.platform = "dm";
        event.title = tagValue;
        GaTracker.instance.trackEventWithDimensions("dm-ugcpic-click",
                label, EventLabelBuilder.build("ugcpicdetail"), event);
    }
}
