/*
 * Fills an XML-inflated item with a channel's name and one inflated tag view per child category
 * inside a FlexboxLayout. The views are looked up in onFinishInflate, so setCategory works only
 * once inflation has finished; the only constructor is the attribute one used by inflation.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.renvatec.model.guide.GuideChannel;

import java.util.List;

import listener.ItemClickListener;
import uk.co.com.belvonor.android.R;

/**
 * One recommended channel: its name over its child categories as tags. A tag tap reports
 * (index, category) to the child listener.
 */
public class RecommendChannelItemLayout extends LinearLayout {

    private TextView nameView;
    private FlexboxLayout tagsLayout;
    private ItemClickListener childListener;

    public RecommendChannelItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.channel_name);
        tagsLayout = findViewById(R.id.channel_tags);
    }

    public void setCategory(GuideChannel channel) {
        nameView.setText(channel.getName());
        // Cleared first, so repeated calls replace the tags instead of appending to them.
        tagsLayout.removeAllViews();
        List<GuideChannel.GuideChannelCategory> children = channel.getChildren();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            GuideChannel.GuideChannelCategory child = children.get(i);
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_channel_tag, tagsLayout, false);
            tag.setText(child.getName());
            // The index in the channel's own children list, nulls included.
            int index = i;
            tag.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after setCategory still receives
                // the taps.
                if (childListener != null) {
                    childListener.onItemClick(index, child);
                }
            });
            tagsLayout.addView(tag);
        }
    }

    public void setOnChildItemClickListener(ItemClickListener listener) {
        this.childListener = listener;
    }
}
