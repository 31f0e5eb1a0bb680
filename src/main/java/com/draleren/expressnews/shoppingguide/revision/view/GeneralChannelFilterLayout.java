/*
 * Builds a side panel from a list of filter groups, each with a title, a choose-all toggle when it
 * has tags and a grid of chips made by the ChannelFilterPopup helpers. setFilterCategoryList fills
 * the panel's own list from CopyUtils.copyList and draws it. The tag chips, the choose-all toggles
 * and reset then change flags on that list and redraw where needed. Every change calls the tag
 * listener, and tracking events go to trackListener. The done button only notifies; the caller
 * reads the edited groups through getFilterCategoryList.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mb.library.utils.CopyUtils;
import com.renvatec.model.guide.GuideChannel;

import java.util.ArrayList;
import java.util.List;

import filter.CategoryFilterListener;
import uk.co.com.belvonor.android.R;

/**
 * The side panel with every category of a channel: one group per second-level category, with
 * its third-level tags (or the category itself when it has none), a reset and a done button. It
 * works on its own copy of the list; getFilterCategoryList hands the edited copy back.
 */
public class GeneralChannelFilterLayout extends LinearLayout {

    /**
     * Final: its contents are replaced, never the list itself, so the reference returned by
     * getFilterCategoryList keeps reflecting later edits.
     */
    private final List<GuideChannel.GuideChannelCategory> filterList = new ArrayList<>();
    private final LinearLayout groupsLayout;
    private CategoryFilterListener trackListener;
    private OnClickListener doneClickListener;
    private OnClickListener tagClickListener;

    public GeneralChannelFilterLayout(Context context) {
        this(context, null);
    }

    public GeneralChannelFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Being clickable, the panel takes touches on its empty areas so they don't reach views
        // beneath it.
        setClickable(true);
        inflate(context, R.layout.general_channel_filter_layout, this);
        groupsLayout = findViewById(R.id.filter_groups);
        findViewById(R.id.btn_reset_filter).setOnClickListener(v -> onResetClick());
        findViewById(R.id.btn_done).setOnClickListener(v -> onDoneClick());
    }

    public void setFilterCategoryList(List<GuideChannel.GuideChannelCategory> list) {
        filterList.clear();
        filterList.addAll(CopyUtils.copyList(list));
        refreshViews();
    }

    public List<GuideChannel.GuideChannelCategory> getFilterCategoryList() {
        return filterList;
    }

    public void setTrackListener(CategoryFilterListener l) {
        trackListener = l;
    }

    public void setOnDoneClickListener(OnClickListener l) {
        doneClickListener = l;
    }

    /** Runs after every change of the ticks. */
    public void setOnTagClickListener(OnClickListener l) {
        tagClickListener = l;
    }

    private void refreshViews() {
        groupsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GuideChannel.GuideChannelCategory group : filterList) {
            if (group == null) {
                continue;
            }
            View groupView = inflater.inflate(R.layout.general_channel_filter_group, groupsLayout, false);
            TextView nameView = groupView.findViewById(R.id.filter_group_name);
            CheckedTextView chooseAllView = groupView.findViewById(R.id.filter_choose_all);
            GridLayout tagGrid = groupView.findViewById(R.id.filter_group_tags);
            nameView.setText(group.getName());
            List<GuideChannel.GuideChannelCategory> tags = group.getChildren();
            // A group without tags is shown as one chip for itself, so a tap toggles the group's
            // own flag, and the group has no choose-all.
            if (tags == null || tags.isEmpty()) {
                chooseAllView.setVisibility(GONE);
                List<GuideChannel.GuideChannelCategory> self = new ArrayList<>();
                self.add(group);
                // Here the callback gets the group as its tag, which onTagToggled uses to tell the
                // two cases apart.
                ChannelFilterPopup.bindTags(tagGrid, self, tag -> onTagToggled(group, tag));
            } else {
                // The toggle state is read once while building; later changes reach it only
                // through a rebuild.
                boolean all = ChannelFilterPopup.isAllChecked(tags);
                chooseAllView.setChecked(all);
                chooseAllView.setText(all ? R.string.general_channel_cancel_all : R.string.general_channel_choose_all);
                chooseAllView.setOnClickListener(v -> onChooseAllClick(group));
                ChannelFilterPopup.bindTags(tagGrid, tags, tag -> onTagToggled(group, tag));
            }
            groupsLayout.addView(groupView);
        }
    }

    private void onTagToggled(GuideChannel.GuideChannelCategory group, GuideChannel.GuideChannelCategory tag) {
        // A group's own chip has already restyled itself and has no choose-all to update, so only
        // tag taps rebuild, to sync that group's toggle.
        if (tag != group) {
            refreshViews();
        }
        notifyTagChanged();
        if (trackListener != null) {
            // Level 2 when the group itself was toggled, 3 for one of its tags.
            trackListener.onThirdLevelSelected(group, tag, tag == group ? 2 : 3);
        }
    }

    private void onChooseAllClick(GuideChannel.GuideChannelCategory group) {
        // toggleAll also reports choose-all or cancel-all to trackListener.
        ChannelFilterPopup.toggleAll(group, trackListener);
        refreshViews();
        notifyTagChanged();
    }

    private void onResetClick() {
        for (GuideChannel.GuideChannelCategory group : filterList) {
            if (group != null) {
                // Reset clears both the group's own flag and every tag under it.
                group.setChecked(false);
                ChannelFilterPopup.setAllChecked(group.getChildren(), false);
            }
        }
        refreshViews();
        notifyTagChanged();
        if (trackListener != null) {
            trackListener.onClear();
        }
    }

    private void onDoneClick() {
        // The ticks are left as they are.
        if (doneClickListener != null) {
            doneClickListener.onClick(this);
        }
        if (trackListener != null) {
            trackListener.onConfirm();
        }
    }

    private void notifyTagChanged() {
        if (tagClickListener != null) {
            tagClickListener.onClick(this);
        }
    }
}
