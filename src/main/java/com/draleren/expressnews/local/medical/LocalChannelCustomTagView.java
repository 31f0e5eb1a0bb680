/*
 * Displays channel categories as a row of selectable tags on top of the CustomTagView base, which
 * supplies tagList, notifyDataChanged, setListData and text measuring. originalData holds the
 * reference state, and tagList is the displayed list, rebuilt from
 * CopyUtils.copyList(originalData) on setOriData (compact mode), on each item click and on
 * resetData. Clicking a tag that is not checked checks the matching entry and moves it to the
 * front; clicking a checked one restores the original state. The isAll flag switches between a
 * compact row, which ends in a "more" item, and a full layout with larger text and no trailing
 * item. Item clicks are reported through hideLoading, and "more" clicks through showError, on the
 * ReportListView given to setCategoryListener.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mb.library.utils.CopyUtils;
import com.draleren.expressnews.local.CustomTagView;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelItemAdapter;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.MedicalCategory;

import java.util.ArrayList;
import java.util.List;

import com.mb.library.utils.DensityUtils;
import uk.co.com.belvonor.android.R;

public class LocalChannelCustomTagView extends CustomTagView<GuideChannel.GuideChannelCategory> {

    private ReportListView categoryListener;
    /**
     * Set once by the owner before data arrives; it changes text sizes and item widths, whether a
     * trailing "more" view exists, and whether setOriData fills tagList.
     */
    private boolean isAll = false;
    /**
     * Holds the list passed to setOriData by reference, not a copy; resetData and each item click
     * rebuild tagList from it.
     */
    private List<GuideChannel.GuideChannelCategory> originalData = new ArrayList<>();

    public LocalChannelCustomTagView(Context context) {
        this(context, null);
    }

    public LocalChannelCustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalChannelCustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindListeners();
    }

    private void bindListeners() {
        setOnBindViewDataListener(this::bindItem);
    }

    @Override
    protected float getItemWidth(GuideChannel.GuideChannelCategory g) {
        if (g == null) return 0;
        float nameLen = 0;
        float totalLen = 0;
        if (isAll) {
            nameLen = getTextWidth(g.getName(), 14);
            totalLen = getTextWidth(" (" + g.getTotalBizNum() + ")", 12);
        } else {
            nameLen = getTextWidth(g.getName(), 12);
            totalLen = getTextWidth(" (" + g.getTotalBizNum() + ")", 10);
        }
        return nameLen + totalLen;
    }

    @Override
    protected View createItemView(int currentIndex) {
        return LayoutInflater.from(context).inflate(R.layout.view_local_channel_category_item, null);
    }

    @Override
    protected View getLastCustomView() {
        // Only compact mode adds a trailing "more" item, and a new view is inflated on each call.
        if (isAll) {
            return null;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.view_local_channel_category_more_item, null);
            v.setOnClickListener(this::onMoreClick);
            return v;
        }
    }

    @Override
    protected float getLastCustomViewWidth() {
        if (isAll) {
            return 0;
        } else {
            return DensityUtils.dp2px(14.0F)
                    + getTextWidth("全部筛选", 12)
                    + DensityUtils.dp2px(10.0F)
                    + DensityUtils.dp2px(24.0F);
        }
    }

    /**
     * The "more" item is reported to the listener only as showError.
     */
    private void onMoreClick(View view) {
        if (categoryListener != null){
            categoryListener.showError();
        }
    }

    /**
     * Each click first discards the current tagList state by rebuilding it from originalData. For
     * example, with originalData [A, B, C] and a click on unchecked C, tagList becomes [C checked,
     * A, B]; a click on a checked item leaves the rebuilt list as it is, which deselects it.
     */
    private void onItemClick(final GuideChannel.GuideChannelCategory g, View v) {
        tagList.clear();
        tagList.addAll(CopyUtils.copyList(originalData));
        if (!g.isChecked()) {
            for (GuideChannel.GuideChannelCategory e : tagList) {
                // Entries are matched by id, because tagList now holds fresh entries rather than
                // the clicked object g.
                if (e.getId() == g.getId()) {
                    e.setChecked(true);
                    // The break right after removing and reinserting leaves the for-each loop
                    // before its iterator is used again on the changed list.
                    tagList.remove(e);
                    tagList.add(0, e);
                    break;
                }
            }
        }
        notifyDataChanged();
        if (categoryListener != null) {
            categoryListener.hideLoading();
        }
    }

    /**
     * A new ChannelViewHolder wraps the item view on every bind. The checked state drives the
     * background drawable, the check state and the flag visibility, while titleCheck's selected
     * state is always cleared.
     */
    private void bindItem(View v, GuideChannel.GuideChannelCategory g, int position) {
        if (g == null || v == null) return;

        RecommendChannelItemAdapter.ChannelViewHolder channelViewHolder = new RecommendChannelItemAdapter.ChannelViewHolder(v);
        boolean checked = g.isChecked();
        channelViewHolder.iconView.setImageResource(checked ? R.drawable.bg_general_channel_category_item_checked : R.drawable.bg_general_channel_category_item_normal);
        channelViewHolder.titleCheck.setChecked(checked);
        channelViewHolder.titleCheck.setSelected(false);
        channelViewHolder.flagText.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (this.isAll) {
            channelViewHolder.titleCheck.setTextSize(14.0F);
            channelViewHolder.titleCheck.setText(MedicalTextUtils.buildCountLabel(g.getName(), g.getTotalBizNum(), 12));
        } else {
            channelViewHolder.titleCheck.setTextSize(12.0F);
            channelViewHolder.titleCheck.setText(MedicalTextUtils.buildCountLabel(g.getName(), g.getTotalBizNum(), 10));
        }

        // The listener captures the item as bound here, so its checked state at click time is the
        // one shown on screen.
        v.setOnClickListener((view) -> onItemClick(g, view));
    }

    public List<GuideChannel.GuideChannelCategory> getListData() {
        return tagList;
    }

    public void setCategoryListener(ReportListView l) {
        categoryListener = l;
    }

    /**
     * Only checked entries contribute a sub-category with their id. subCategories is assigned only
     * when tagList is non-empty, and it can be empty if nothing is checked.
     */
    public MedicalCategory getSelectedCategory() {
        MedicalCategory mc = new MedicalCategory();
        if (tagList != null && !tagList.isEmpty()) {
            mc.subCategories = new ArrayList<>();
            for (GuideChannel.GuideChannelCategory category : tagList) {
                MedicalCategory.SubCategory subCategory = new MedicalCategory.SubCategory();
                subCategory.id = category.getId();
                if (category.isChecked()) {
                    mc.subCategories.add(subCategory);
                }
            }
        }
        return mc;
    }

    /**
     * Counts checked entries in the displayed tagList, not in originalData.
     */
    public int getSelectedCount() {
        int selected = 0;
        if (tagList != null && tagList.size() > 0) {
            for (GuideChannel.GuideChannelCategory category : tagList) {
                if (category.isChecked()) {
                    selected++;
                }
            }
        }
        return selected;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    /**
     * Null or empty input is ignored and keeps the previous data. In compact mode, with [A, B
     * checked, C], tagList is filled from the copy and then reordered to [B, A, C], while the
     * first checked entry of the stored originalData is unchecked afterwards. Full mode only
     * stores the list, so the caller supplies the displayed list separately.
     */
    public void setOriData(List<GuideChannel.GuideChannelCategory> list) {
        if (list != null && list.size() > 0) {
            originalData = list;
            if (!isAll) {
                tagList.clear();
                tagList.addAll(CopyUtils.copyList(originalData));
                for (GuideChannel.GuideChannelCategory g : originalData) {
                    if (g.isChecked()) {
                        g.setChecked(false);
                        break;
                    }
                }
                // Moves only the first checked entry to the front, matching the single entry
                // unchecked in originalData above.
                for (GuideChannel.GuideChannelCategory g : tagList) {
                    if (g.isChecked()) {
                        tagList.remove(g);
                        tagList.add(0, g);
                        break;
                    }
                }
                notifyDataChanged();
            }
        }
    }

    /**
     * Restores the displayed tags to originalData as it stands now, including any changes
     * setOriData made to it.
     */
    public void resetData() {
        tagList.clear();
        tagList.addAll(CopyUtils.copyList(originalData));
        notifyDataChanged();
    }
}
