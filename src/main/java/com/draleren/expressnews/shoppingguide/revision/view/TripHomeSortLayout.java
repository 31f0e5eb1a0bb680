/*
 * Builds a horizontal row of text tabs from a list of names and highlights the one at currentIndex
 * in dm_main and bold. setItems replaces every tab, keeps the tabs list in step with the child
 * views and then applies the selection. A tap on another tab moves the highlight before calling
 * the listener with its index and name; a tap on the current tab does nothing. setCurrentIndex
 * itself never calls the listener.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * A row of sort tabs; the current one is drawn in the main colour. A tap on another tab makes it
 * current and tells the listener its index and name.
 */
public class TripHomeSortLayout extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<>();
    private BaseSubAdapter.ItemClickListener itemClickListener;
    /**
     * May be out of range, e.g. -1, in which case no tab is highlighted.
     */
    private int currentIndex;

    public TripHomeSortLayout(Context context) {
        this(context, null);
    }

    public TripHomeSortLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = DensityUtils.dp2px(context, 15);
        setPadding(pad, 0, pad, 0);
    }

    public void setItems(List<String> names, int currentIndex) {
        removeAllViews();
        // Cleared with the views, so tab indexes match the positions in names.
        tabs.clear();
        int height = DensityUtils.dp2px(getContext(), 40);
        int gap = DensityUtils.dp2px(getContext(), 20);
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            final String name = names.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(name);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(v -> onTabClick(index, name));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            // Every tab, the last one included, gets the 20 dp right gap.
            params.rightMargin = gap;
            addView(tab, params);
            tabs.add(tab);
        }
        // Applied after all tabs exist, so the highlight reaches every one.
        setCurrentIndex(currentIndex);
    }

    public void setOnItemClickListener(BaseSubAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == index;
            // The highlight is worked out per tab from i == index, so exactly one or no tab is
            // selected.
            tabs.get(i).setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.dm_main : R.color.text_color_66));
            tabs.get(i).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void onTabClick(int index, String name) {
        // Same-tab taps are dropped, so the listener only ever sees changes.
        if (index == currentIndex) {
            return;
        }
        setCurrentIndex(index);
        if (itemClickListener != null) {
            // Runs after the highlight has moved, so the listener sees the new current tab.
            itemClickListener.onItemClick(index, name);
        }
    }
}
