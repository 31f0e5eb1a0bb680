/*
 * Wraps a full-mode LocalChannelCustomTagView with reset, done and title views and turns its
 * events into the owner's click callbacks. A tag click inside the tag view arrives through an
 * inline ReportListView whose hideLoading recomputes the reset button state and fires the tag
 * click listener. The reset button is enabled only while at least one tag is checked. Reset
 * restores the original tags and then runs the same selection-changed path; done only notifies. An
 * optional CategoryFilterListener is told about done and reset after the click listeners run.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import track.CategoryFilterListener;

import com.renvatec.model.guide.GuideChannel;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class LocalChannelFilterLayout extends LinearLayout {

    private LocalChannelCustomTagView tagView;
    private TextView resetButton;
    private TextView doneButton;
    private TextView nameView;

    private OnClickListener tagClickListener;
    private OnClickListener doneClickListener;
    /**
     * Optional; done and reset work without it, and it is called after the click listeners.
     */
    private CategoryFilterListener trackListener;

    public LocalChannelFilterLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalChannelFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalChannelFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, getLayoutResId(), this);
        tagView = findViewById(R.id.local_tag_view);
        // Full mode must be set before any data arrives, because setOriData then only stores the
        // original list and leaves filling the displayed list to setData.
        tagView.setIsAll(true);
        // Of the four callbacks only hideLoading does anything; the tag view calls it after each
        // item click.
        tagView.setCategoryListener(new ReportListView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                onSelectionChanged();
            }

            @Override
            public void showError() {
            }

            @Override
            public void setReportList(List<GuideChannel.GuideChannelCategory> list) {
            }
        });

        resetButton = findViewById(R.id.btn_reset_filter);
        resetButton.setOnClickListener(this::onResetClick);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this::onDoneClick);
        // Runs before any data is set, so the initial state comes from whatever tagList the base
        // view starts with.
        updateDoneEnabled(tagView.getSelectedCount());

        nameView = findViewById(R.id.text_name);
    }

    protected int getLayoutResId() {
        return R.layout.local_channel_filter_layout;
    }

    public List<GuideChannel.GuideChannelCategory> getFilterCategoryList() {
        return tagView.getListData();
    }

    /**
     * The original list is stored first so that a later reset can return to it, and curList
     * becomes the displayed selection.
     */
    public void setData(List<GuideChannel.GuideChannelCategory> oriList, List<GuideChannel.GuideChannelCategory> curList) {
        tagView.setOriData(oriList);
        tagView.setListData(curList);
        updateDoneEnabled(tagView.getSelectedCount());
    }

    public void setOnDoneClickListener(OnClickListener l) {
        doneClickListener = l;
    }

    public void setOnTagClickListener(OnClickListener l) {
        tagClickListener = l;
    }

    private void onResetClick(View v) {
        performReset();
    }

    private void onDoneClick(View v) {
        performDone();
    }

    /**
     * Recomputes the reset button state from the checked count before telling the owner, so the
     * owner sees an up-to-date button.
     */
    private void onSelectionChanged() {
        updateDoneEnabled(tagView.getSelectedCount());
        if (tagClickListener != null) {
            tagClickListener.onClick(this);
        }
    }

    /**
     * The owner's done listener runs before tracking.
     */
    private void performDone() {
        if (doneClickListener != null) {
            doneClickListener.onClick(this);
        }
        if (trackListener != null){
            trackListener.trackDone();
        }
    }

    /**
     * The reset button is disabled first, then re-evaluated by onSelectionChanged after the tags
     * are restored. It ends up enabled if the restored original data still has checked entries,
     * and the owner's tag listener also fires.
     */
    private void performReset() {
        updateDoneEnabled(0);
        tagView.resetData();
        onSelectionChanged();
        if (trackListener != null){
            trackListener.trackReset();
        }
    }

    // The reset button is only enabled while at least one tag is selected
    private void updateDoneEnabled(int selectedCount) {
        resetButton.setEnabled(selectedCount > 0);
    }

    /**
     * nameView is looked up in initViews, so this works right after construction.
     */
    public void setTextName(String name) {
        nameView.setText(name);
    }

    public void setTrackListener(CategoryFilterListener l) {
        trackListener = l;
    }
}
