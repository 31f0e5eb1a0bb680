/*
 * Shows the third-level tags of one category in a drop-down and ticks them directly on that
 * category's child objects. show snapshots every child's checked flag into savedChecks before
 * drawing. The tag chips, the choose-all toggle and the clear button then change those flags,
 * rebuild the grid and keep the choose-all toggle in step through updateChooseAll. Confirm sets
 * confirmed before dismissing, so onDismissed keeps the edits; any other dismiss writes the
 * snapshot back, and then the close listener runs. The static helpers are shared with the category
 * layout and the side filter layout for building chips and reading or setting ticks.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mb.library.utils.DensityUtils;
import com.renvatec.model.guide.GuideChannel;

import java.util.List;

import filter.CategoryFilterListener;
import uk.co.com.belvonor.android.R;

/**
 * Drop-down under a category row with the third level of one category. Tags are ticked in place;
 * the ticks stay only when confirmed, a dismiss without confirming puts the earlier ones back.
 */
public class ChannelFilterPopup extends PopupWindow {

    public interface OnConfirmListener {
        void onConfirm(GuideChannel.GuideChannelCategory category);
    }

    /**
     * Called after a chip tap has already flipped the tag's flag and restyled the chip.
     */
    interface OnTagToggleListener {
        void onTagToggled(GuideChannel.GuideChannelCategory tag);
    }

    private final TextView titleView;
    private final CheckedTextView chooseAllView;
    private final GridLayout tagGrid;
    private CategoryFilterListener trackListener;
    private GuideChannel.GuideChannelCategory category;
    /**
     * Checked flags by child index, taken in show; onDismissed writes them back when the popup
     * closes unconfirmed.
     */
    private boolean[] savedChecks;
    /**
     * Reset to false by each show; only the confirm button sets it, and it must be true before
     * dismiss reaches onDismissed.
     */
    private boolean confirmed;
    private OnConfirmListener confirmListener;
    private OnDismissListener closeListener;

    public ChannelFilterPopup(Context context) {
        // Focusable, full width and as tall as its content.
        super(LayoutInflater.from(context).inflate(R.layout.general_channel_filter_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // Together with setOutsideTouchable, a tap outside the popup closes it and takes the
        // unconfirmed path.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        titleView = content.findViewById(R.id.filter_popup_title);
        chooseAllView = content.findViewById(R.id.filter_choose_all);
        tagGrid = content.findViewById(R.id.filter_popup_tags);
        chooseAllView.setOnClickListener(v -> onChooseAllClick());
        content.findViewById(R.id.btn_clear).setOnClickListener(v -> onClearClick());
        content.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick());
        // The popup's own dismiss slot is taken by onDismissed, so callers pass their close
        // listener to show; calling setOnDismissListener later would replace onDismissed and skip
        // the roll-back.
        super.setOnDismissListener(this::onDismissed);
    }

    public void setTrackListener(CategoryFilterListener l) {
        trackListener = l;
    }

    /**
     * Shows the category's children below anchor. onConfirm runs after a confirm, onClose after
     * every dismiss.
     */
    public void show(View anchor, GuideChannel.GuideChannelCategory category, OnConfirmListener onConfirm, OnDismissListener onClose) {
        this.category = category;
        confirmListener = onConfirm;
        closeListener = onClose;
        confirmed = false;
        List<GuideChannel.GuideChannelCategory> tags = category.getChildren();
        // Null children count as unticked, e.g. [ticked, null, unticked] gives [true, false,
        // false].
        savedChecks = new boolean[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            savedChecks[i] = tags.get(i) != null && tags.get(i).isChecked();
        }
        titleView.setText(category.getName());
        // Each tap only refreshes the choose-all toggle; the chip restyles itself.
        bindTags(tagGrid, tags, tag -> updateChooseAll());
        updateChooseAll();
        showAsDropDown(anchor);
    }

    private void onChooseAllClick() {
        toggleAll(category, trackListener);
        // The grid is rebuilt because its chips were styled from the flags before toggleAll.
        bindTags(tagGrid, category.getChildren(), tag -> updateChooseAll());
        updateChooseAll();
    }

    private void onClearClick() {
        // Clears only this category's tags in the model; they stay cleared only if the user then
        // confirms.
        setAllChecked(category.getChildren(), false);
        bindTags(tagGrid, category.getChildren(), tag -> updateChooseAll());
        updateChooseAll();
        if (trackListener != null) {
            trackListener.onClear();
        }
    }

    private void onConfirmClick() {
        // Set before dismiss, otherwise onDismissed would roll the ticks back to the snapshot.
        confirmed = true;
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm(category);
        }
        if (trackListener != null) {
            trackListener.onConfirm();
        }
    }

    private void onDismissed() {
        // The null checks cover a dismiss before any show, and the loop is bounded by both lengths
        // in case the child list changed size while the popup was open.
        if (!confirmed && category != null && savedChecks != null) {
            List<GuideChannel.GuideChannelCategory> tags = category.getChildren();
            for (int i = 0; i < savedChecks.length && i < tags.size(); i++) {
                if (tags.get(i) != null) {
                    tags.get(i).setChecked(savedChecks[i]);
                }
            }
        }
        // Runs on every dismiss, confirmed or not, after any roll-back.
        if (closeListener != null) {
            closeListener.onDismiss();
        }
    }

    private void updateChooseAll() {
        boolean all = isAllChecked(category.getChildren());
        chooseAllView.setChecked(all);
        chooseAllView.setText(all ? R.string.general_channel_cancel_all : R.string.general_channel_choose_all);
    }

    /**
     * Ticks every tag of the category, or none when all were ticked, and tracks which.
     */
    static void toggleAll(GuideChannel.GuideChannelCategory category, CategoryFilterListener trackListener) {
        // Ticks all unless every tag is already ticked. For example, [ticked, unticked] gives all
        // = true: both get ticked and onChooseAll is reported. An empty list also gives true, so
        // nothing changes but onChooseAll is still reported.
        boolean all = !isAllChecked(category.getChildren());
        setAllChecked(category.getChildren(), all);
        if (trackListener != null) {
            if (all) {
                trackListener.onChooseAll(category);
            } else {
                trackListener.onCancelAll(category);
            }
        }
    }

    /**
     * A null or empty list is never all ticked, while null entries are skipped, so a list that
     * holds only nulls counts as all ticked.
     */
    static boolean isAllChecked(List<GuideChannel.GuideChannelCategory> tags) {
        if (tags == null || tags.isEmpty()) {
            return false;
        }
        for (GuideChannel.GuideChannelCategory tag : tags) {
            if (tag != null && !tag.isChecked()) {
                return false;
            }
        }
        return true;
    }

    static void setAllChecked(List<GuideChannel.GuideChannelCategory> tags, boolean checked) {
        if (tags == null) {
            return;
        }
        for (GuideChannel.GuideChannelCategory tag : tags) {
            if (tag != null) {
                tag.setChecked(checked);
            }
        }
    }

    /**
     * One tickable tag per category; a tap flips the category's checked flag and tells l.
     */
    static void bindTags(GridLayout grid, List<GuideChannel.GuideChannelCategory> tags, OnTagToggleListener l) {
        // Rebuilt from scratch, so every chip reflects the current model flags.
        grid.removeAllViews();
        if (tags == null) {
            return;
        }
        for (GuideChannel.GuideChannelCategory tag : tags) {
            if (tag == null) {
                continue;
            }
            CheckedTextView chip = createTag(grid.getContext(), tag.getName(), tag.isChecked());
            // The chip captures its tag, so a tap flips the model flag and restyles only that
            // chip, with no rebuild.
            chip.setOnClickListener(v -> {
                tag.setChecked(!tag.isChecked());
                setTagChecked(chip, tag.isChecked());
                if (l != null) {
                    l.onTagToggled(tag);
                }
            });
            // With undefined row and column, GridLayout places the chips in order. The weight of 1
            // with width 0 shares each row's width evenly across the grid's columns.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = DensityUtils.dp2px(grid.getContext(), 32);
            int margin = DensityUtils.dp2px(grid.getContext(), 4);
            params.setMargins(margin, margin, margin, margin);
            grid.addView(chip, params);
        }
    }

    static CheckedTextView createTag(Context context, String name, boolean checked) {
        CheckedTextView chip = new CheckedTextView(context);
        chip.setText(name);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(12);
        chip.setSingleLine(true);
        chip.setEllipsize(TextUtils.TruncateAt.END);
        int pad = DensityUtils.dp2px(context, 10);
        chip.setPadding(pad, 0, pad, 0);
        chip.setBackgroundResource(R.drawable.bg_general_channel_filter_tag);
        setTagChecked(chip, checked);
        return chip;
    }

    static void setTagChecked(CheckedTextView chip, boolean checked) {
        chip.setChecked(checked);
        // The text colour follows the state, dm_main when checked and text_color_33 otherwise;
        // setChecked also drives the chip's checked state for its background.
        chip.setTextColor(ContextCompat.getColor(chip.getContext(), checked ? R.color.dm_main : R.color.text_color_33));
    }
}
