package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.renvatec.model.guide.GuideChannel;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;
import uk.co.com.belvonor.android.R;

/**
 * The guide channels as a grid of four a row under a title with the setting action. A tap opens
 * the channel. When expandable, only the first row shows until the toggle opens the rest.
 */
public class ChannelEntranceLayout extends LinearLayout {

    private static final int COLUMNS = 4;

    private final LinearLayout gridLayout;
    private final TextView toggleView;
    private List<GuideChannel> channels = new ArrayList<>();
    private boolean expandable = true;
    private boolean expanded = false;
    private ItemClickListener clickTrackListener;

    public ChannelEntranceLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_channel_entrance, this, true);
        gridLayout = findViewById(R.id.channel_grid);
        toggleView = findViewById(R.id.channel_toggle);
        toggleView.setOnClickListener(v -> {
            expanded = !expanded;
            bindChannels();
        });
    }

    /** The list is kept, not copied: updateChannels after changing it redraws the grid. */
    public void setCategory(List<GuideChannel> channels) {
        this.channels = channels != null ? channels : new ArrayList<>();
        bindChannels();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        bindChannels();
    }

    public void setSettingClickListener(View.OnClickListener listener) {
        findViewById(R.id.channel_setting).setOnClickListener(listener);
    }

    /** Told of each channel tap (position, channel) before the channel opens. */
    public void setClickTrackListener(ItemClickListener listener) {
        this.clickTrackListener = listener;
    }

    /** collapse: fold the grid back to its first row. */
    public void updateChannels(List<GuideChannel> channels, boolean collapse) {
        if (collapse) {
            expanded = false;
        }
        setCategory(channels);
    }

    private void bindChannels() {
        gridLayout.removeAllViews();
        int count = channels.size();
        boolean folded = expandable && !expanded && count > COLUMNS;
        int shown = folded ? COLUMNS : count;
        LinearLayout row = null;
        for (int i = 0; i < shown; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                gridLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createChannelView(i, channels.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // A short last row keeps its cells at a quarter of the width.
        if (row != null) {
            for (int i = shown % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
        toggleView.setVisibility(expandable && count > COLUMNS ? VISIBLE : GONE);
        toggleView.setText(expanded ? R.string.channel_entrance_fold_sg : R.string.channel_entrance_unfold_sg);
    }

    private View createChannelView(int position, GuideChannel channel) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_channel_entrance, this, false);
        view.setGravity(Gravity.CENTER);
        view.setText(channel.getName());
        view.setOnClickListener(v -> {
            if (clickTrackListener != null) {
                clickTrackListener.onItemClick(position, channel);
            }
            GeneralChannelActivity.startWithCategory(getContext(), channel, 0);
        });
        return view;
    }
}
