/*
 * Draws a channel's second-level categories as chips in rows and keeps every tick on the category
 * objects themselves. refreshViews rebuilds the rows from getDisplayRow and the current flags. A
 * tap either toggles a category without children and reports through the action listener, or opens
 * the shared ChannelFilterPopup for that category and reports busy and idle through the state
 * listener. getSelectedCategoryList and getSelectedMedicalCategory turn the same flags into
 * request objects. Without setFilterPop, categories that have children are toggled like the others
 * instead of opening the popup.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.MedicalCategory;
import com.renvatec.model.guide.RequestCategory;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * The second-level categories of a channel as tickable tags in one or two rows, with an "all
 * filters" button at the end. A category with a third level opens the filter popup instead of
 * being ticked. The ticks live in the channel's own category objects, so two layouts showing the
 * same channel share them.
 */
public class GeneralChannelCategoryLayout extends LinearLayout {

    public interface OnStateChangeListener {
        /** idle is false while the filter popup is open. */
        void onStateChanged(boolean idle);
    }

    /**
     * Used only to count rows; the number of chips per row is worked out again in refreshViews.
     */
    private static final int TAGS_PER_ROW = 4;
    private static final int MAX_ROWS = 2;

    private final LinearLayout rowsLayout;
    private final View filterView;
    /**
     * The channel whose children become the chips; null until setCategory, which gives no rows and
     * an empty selection.
     */
    private GuideChannel category;
    /**
     * When true, every category goes into a single row.
     */
    private boolean singleLine;
    private ChannelFilterPopup filterPop;
    private OnClickListener actionListener;
    private OnClickListener filterListener;
    private OnStateChangeListener stateChangeListener;
    private BaseSubAdapter.ItemClickListener childItemClickListener;

    public GeneralChannelCategoryLayout(Context context) {
        this(context, null);
    }

    public GeneralChannelCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.general_channel_category_layout, this);
        rowsLayout = findViewById(R.id.category_rows);
        filterView = findViewById(R.id.category_filter);
        filterView.setOnClickListener(this::onFilterClick);
    }

    /** The tags are drawn on the next frame, so ticks set along with the channel show too. */
    public void setCategory(GuideChannel category) {
        this.category = category;
        // The field changes at once, so the selection getters see the new channel even before the
        // chips are redrawn.
        post(this::refreshViews);
    }

    public void set2SingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        // Redraws straight away, unlike setCategory.
        refreshViews();
    }

    /**
     * Action runs when the ticked categories change, filter when the "all filters" button is
     * tapped.
     */
    public void setActionListeners(OnClickListener action, OnClickListener filter) {
        actionListener = action;
        filterListener = filter;
    }

    public void setStateChangeListener(OnStateChangeListener l) {
        stateChangeListener = l;
    }

    public void setOnChildItemClickListener(BaseSubAdapter.ItemClickListener l) {
        childItemClickListener = l;
    }

    public void setFilterPop(ChannelFilterPopup filterPop) {
        this.filterPop = filterPop;
    }

    public View getFilterView() {
        return filterView;
    }

    /**
     * 0 when the channel has no categories; one row in single-line mode, else up to two.
     */
    public int getDisplayRow() {
        int count = getChildCategories().size();
        if (count == 0) {
            return 0;
        }
        if (singleLine) {
            return 1;
        }
        // Ceiling of count / 4, capped at 2: 3 categories give 1 row, 5 give (5+3)/4 = 2, and 9
        // give 3, capped to 2.
        return Math.min(MAX_ROWS, (count + TAGS_PER_ROW - 1) / TAGS_PER_ROW);
    }

    /**
     * One entry per ticked category. Under a category with a third level, all tags ticked give one
     * entry for the category (third id 0), otherwise one entry per ticked tag.
     */
    public List<RequestCategory> getSelectedCategoryList() {
        List<RequestCategory> list = new ArrayList<>();
        if (category == null) {
            return list;
        }
        for (GuideChannel.GuideChannelCategory child : getChildCategories()) {
            List<GuideChannel.GuideChannelCategory> tags = child.getChildren();
            if (tags == null || tags.isEmpty()) {
                if (child.isChecked()) {
                    // The first id is always the channel's, the second the category's; a third id
                    // of 0 stands for the whole category.
                    list.add(new RequestCategory(category.getId(), child.getId(), 0));
                }
            } else if (ChannelFilterPopup.isAllChecked(tags)) {
                list.add(new RequestCategory(category.getId(), child.getId(), 0));
            } else {
                for (GuideChannel.GuideChannelCategory tag : tags) {
                    if (tag != null && tag.isChecked()) {
                        list.add(new RequestCategory(category.getId(), child.getId(), tag.getId()));
                    }
                }
            }
        }
        return list;
    }

    public MedicalCategory getSelectedMedicalCategory() {
        // Unlike getSelectedCategoryList there is no collapsing: each category whose own flag is
        // set or that has a ticked tag gives one SubCategory listing its ticked tag ids, which may
        // be empty.
        MedicalCategory medicalCategory = new MedicalCategory();
        medicalCategory.subCategories = new ArrayList<>();
        for (GuideChannel.GuideChannelCategory child : getChildCategories()) {
            List<Integer> tagIds = new ArrayList<>();
            if (child.getChildren() != null) {
                for (GuideChannel.GuideChannelCategory tag : child.getChildren()) {
                    if (tag != null && tag.isChecked()) {
                        tagIds.add(tag.getId());
                    }
                }
            }
            if (child.isChecked() || !tagIds.isEmpty()) {
                MedicalCategory.SubCategory subCategory = new MedicalCategory.SubCategory();
                subCategory.id = child.getId();
                subCategory.tagIds = tagIds;
                medicalCategory.subCategories.add(subCategory);
            }
        }
        return medicalCategory;
    }

    /** Called once the ticked categories have been applied. */
    public void commitSelection() {
        // Only redraws; the ticks are already on the model objects.
        refreshViews();
    }

    /** Redraws the ticks another layout of the same channel may have changed. */
    public void syncSelection() {
        refreshViews();
    }

    public void refreshViews() {
        // Old rows go first, so a channel without categories leaves the layout empty.
        rowsLayout.removeAllViews();
        List<GuideChannel.GuideChannelCategory> children = getChildCategories();
        int rows = getDisplayRow();
        if (rows == 0) {
            return;
        }
        // The ceiling of count / rows balances the rows instead of filling them to TAGS_PER_ROW.
        // For example, 6 categories in 2 rows give 3 per row, and 10 give 5 per row, more than
        // TAGS_PER_ROW.
        int perRow = (children.size() + rows - 1) / rows;
        int margin = DensityUtils.dp2px(getContext(), 4);
        LinearLayout row = null;
        for (int i = 0; i < children.size(); i++) {
            // Index 0 always starts a row, so row is never null at addView.
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                rowsLayout.addView(row);
            }
            GuideChannel.GuideChannelCategory child = children.get(i);
            // A chip looks ticked when the category itself or any of its tags is ticked.
            CheckedTextView tag = ChannelFilterPopup.createTag(getContext(), getTagText(child), isTicked(child));
            // The position counts only non-null categories, since getChildCategories drops nulls,
            // so it can differ from the index in the channel's own list.
            int position = i;
            tag.setOnClickListener(v -> onItemClick(position, child));
            // Chips are as wide as their text and a fixed 30 dp high.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 30));
            params.setMargins(margin, margin, margin, margin);
            row.addView(tag, params);
        }
    }

    /**
     * Built fresh on each call, so callers may change it without touching the channel.
     */
    private List<GuideChannel.GuideChannelCategory> getChildCategories() {
        List<GuideChannel.GuideChannelCategory> list = new ArrayList<>();
        if (category != null && category.getChildren() != null) {
            for (GuideChannel.GuideChannelCategory child : category.getChildren()) {
                if (child != null) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    private static boolean isTicked(GuideChannel.GuideChannelCategory child) {
        return child.isChecked() || countChecked(child.getChildren()) > 0;
    }

    private static int countChecked(List<GuideChannel.GuideChannelCategory> tags) {
        int count = 0;
        if (tags != null) {
            for (GuideChannel.GuideChannelCategory tag : tags) {
                if (tag != null && tag.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    private static String getTagText(GuideChannel.GuideChannelCategory child) {
        int checked = countChecked(child.getChildren());
        // Shows the ticked-tag count, e.g. a category with two ticked tags reads "Name (2)"; with
        // none, the bare name.
        return checked > 0 ? child.getName() + " (" + checked + ")" : child.getName();
    }

    private void onItemClick(int position, GuideChannel.GuideChannelCategory child) {
        if (childItemClickListener != null) {
            // Reported before any tick changes or the popup opens.
            childItemClickListener.onItemClick(position, child);
        }
        if (child.getChildren() != null && !child.getChildren().isEmpty() && filterPop != null) {
            // Reports busy before showing; the popup's close callback reports idle again after
            // every dismiss, confirmed or not.
            notifyState(false);
            // The popup ticks this category's tags in place; only a confirm leads to the redraw
            // and the action callback.
            filterPop.show(this, child, this::onPopupConfirm, () -> notifyState(true));
        } else {
            // A category without tags toggles its own flag and reports at once.
            child.setChecked(!child.isChecked());
            refreshViews();
            notifyAction();
        }
    }

    private void onPopupConfirm(GuideChannel.GuideChannelCategory child) {
        // Redraws every chip so the counts include the ticks just confirmed in the popup.
        refreshViews();
        notifyAction();
    }

    private void notifyAction() {
        if (actionListener != null) {
            actionListener.onClick(this);
        }
    }

    private void notifyState(boolean idle) {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(idle);
        }
    }

    private void onFilterClick(View view) {
        if (filterListener != null) {
            filterListener.onClick(view);
        }
    }
}
