/*
 * Wraps the count, sort and filter bar of a product list. A FrameLayout root holds a bar with a
 * total-count TextView, a sort group with its label, and a filter group with its label and icon.
 * Both inflate overloads inflate the layout detached and hand the root to bind. bind looks up
 * seven views by id in a fixed order and builds the wrapper only when every one is present; the
 * first missing view stops the search, and its id becomes the exception message.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.layout_sp_list_filter_sort}, the count, sort and filter bar of a single-product list.
 */
public final class LayoutSpListFilterSortBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.LinearLayout filterBar;

    @NonNull
    public final android.widget.TextView totalCount;

    @NonNull
    public final android.widget.LinearLayout spCategorySort;

    @NonNull
    public final android.widget.TextView sortText;

    @NonNull
    public final android.widget.LinearLayout spCategoryFilter;

    @NonNull
    public final android.widget.TextView filterText;

    @NonNull
    public final android.widget.ImageView filterIcon;

    /**
     * The constructor only stores references; all null checks happen in bind before it runs.
     */
    private LayoutSpListFilterSortBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout filterBar, @NonNull android.widget.TextView totalCount, @NonNull android.widget.LinearLayout spCategorySort, @NonNull android.widget.TextView sortText, @NonNull android.widget.LinearLayout spCategoryFilter, @NonNull android.widget.TextView filterText, @NonNull android.widget.ImageView filterIcon) {
        this.rootView = rootView;
        this.filterBar = filterBar;
        this.totalCount = totalCount;
        this.spCategorySort = spCategorySort;
        this.sortText = sortText;
        this.spCategoryFilter = spCategoryFilter;
        this.filterText = filterText;
        this.filterIcon = filterIcon;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSpListFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the view detached, without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSpListFilterSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root the parent's layout params while deferring the
        // attach; if attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.layout_sp_list_filter_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpListFilterSortBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id on the view that failed. For
        // example, if filter_text is absent, the first five lookups succeed, id holds
        // R.id.filter_text when the null is seen, and the exception names that resource;
        // filter_icon is never looked up.
        missingId: {
            id = R.id.filter_bar;
            // findChildViewById calls findViewById on each child of the root, so views nested
            // inside filterBar are still found; only the root's own id is never matched.
            android.widget.LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
            if (filterBar == null) {
                break missingId;
            }
            id = R.id.total_count;
            android.widget.TextView totalCount = ViewBindings.findChildViewById(rootView, id);
            if (totalCount == null) {
                break missingId;
            }
            id = R.id.sp_category_sort;
            android.widget.LinearLayout spCategorySort = ViewBindings.findChildViewById(rootView, id);
            if (spCategorySort == null) {
                break missingId;
            }
            id = R.id.sort_text;
            android.widget.TextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break missingId;
            }
            id = R.id.sp_category_filter;
            android.widget.LinearLayout spCategoryFilter = ViewBindings.findChildViewById(rootView, id);
            if (spCategoryFilter == null) {
                break missingId;
            }
            id = R.id.filter_text;
            android.widget.TextView filterText = ViewBindings.findChildViewById(rootView, id);
            if (filterText == null) {
                break missingId;
            }
            id = R.id.filter_icon;
            android.widget.ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
            if (filterIcon == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new LayoutSpListFilterSortBinding((android.widget.FrameLayout) rootView, filterBar, totalCount, spCategorySort, sortText, spCategoryFilter, filterText, filterIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
