/*
 * Shows a selectable row of category names on top of ExploreCategoryLayout and reports selection
 * changes to a listener. setCategoryNames builds CategoryItem entries whose ids are their list
 * positions and marks the starting index as selected. Track events from the parent layout and
 * outside calls both go through setCurrentIndex, which moves the selected flag, refreshes the two
 * affected items and notifies categoryClickListener. The layout becomes visible only when
 * showCategory is true and there is at least one category.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout;
import com.renvatec.model.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class MentionListHeaderLayout extends ExploreCategoryLayout {

    private List<CategoryItem> categories = new ArrayList<>();

    private int currentIndex;

    /**
     * Holds the size of the last non-empty name list; zero keeps the layout hidden in
     * setShowCategory.
     */
    private int categoryCount;
    private BaseSubAdapter.ItemClickListener categoryClickListener;
    private boolean showCategory;

    public MentionListHeaderLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MentionListHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MentionListHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void onTrackSelected(int index, Object model) {

        this.setCurrentIndex(index);
    }

    protected void init(Context context, @Nullable AttributeSet attrs) {
        // Routes the parent's track callback into setCurrentIndex, so user taps and calls from
        // code follow the same path.
        this.setTrackListener(this::onTrackSelected);
    }
    
    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCategoryNames(List<String> categoryNames, int currentIndex) {
        // Null or empty names hide the layout and reset the count, but leave currentIndex and the
        // old categories as they were.
        if (categoryNames == null || categoryNames.isEmpty()) {
            this.setVisibility(GONE);
            this.categoryCount = 0;
            return;
        }
        this.currentIndex = currentIndex;
        this.categoryCount = categoryNames.size();
        this.categories.clear();
        int i = 0;
        for (String name: categoryNames) {
            final CategoryItem item = new CategoryItem();
            item.setId(i);
            item.setName(name);
            this.categories.add(item);
            i++;
        }
        // currentIndex must be a valid position in categoryNames, because it is used directly as a
        // list index. The layout is made visible only if showCategory was set earlier; otherwise
        // its visibility is left unchanged.
        this.categories.get(currentIndex).isSelected = true;
        this.setCategoryList(this.categories);
        if (showCategory) {
            this.setVisibility(VISIBLE);
        }
    }

    public void setCategoryClickListener(BaseSubAdapter.ItemClickListener listener) {
        this.categoryClickListener = listener;
    }

    public void setCurrentIndex(int index) {
        // Selecting the index that is already selected does nothing, so the listener fires only on
        // a real change.
        if (index == this.currentIndex) {
            return;
        }
        // A negative currentIndex means there is no earlier selection to clear.
        if (this.currentIndex > -1) {
            this.categories.get(this.currentIndex).isSelected = false;
            this.getAdapter().notifyItemChanged(this.currentIndex);
        }
        this.currentIndex = index;
        final CategoryItem category = this.categories.get(this.currentIndex);
        category.isSelected = true;
        this.getAdapter().notifyItemChanged(this.currentIndex);
        if (this.categoryClickListener != null) {
            this.categoryClickListener.onItemClick(index, category);
        }
    }

    public void setShowCategory(boolean show) {
        this.showCategory = show;
        this.setVisibility(show && this.categoryCount > 0 ? VISIBLE : GONE);
    }
}
