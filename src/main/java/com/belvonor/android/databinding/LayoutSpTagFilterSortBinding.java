/*
 * View-binding holder for layout_sp_tag_filter_sort, whose root is a FrameLayout with three
 * LinearLayouts, three TextViews and an ImageView. inflate builds the layout without attaching it,
 * optionally adds it to the parent, and then calls bind. bind resolves the seven ids one by one in
 * a fixed order and only constructs the holder when all seven are present. The first id that
 * cannot be found aborts the sequence and is reported by resource name.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_tag_filter_sort}, the count, sort and filter bar of a product tag page.
 */
public final class LayoutSpTagFilterSortBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    /**
     * Container bar for the count, sort and filter controls, as laid out in the XML.
     */
    @NonNull
    public final android.widget.LinearLayout filterBar;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.LinearLayout sortButton;

    @NonNull
    public final android.widget.TextView sortLabel;

    @NonNull
    public final android.widget.LinearLayout filterButton;

    @NonNull
    public final android.widget.TextView filterLabel;

    @NonNull
    public final android.widget.ImageView filterIcon;

    /**
     * Private, so instances come only from bind after every view has been checked non-null.
     */
    private LayoutSpTagFilterSortBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout filterBar, @NonNull android.widget.TextView countText, @NonNull android.widget.LinearLayout sortButton, @NonNull android.widget.TextView sortLabel, @NonNull android.widget.LinearLayout filterButton, @NonNull android.widget.TextView filterLabel, @NonNull android.widget.ImageView filterIcon) {
        this.rootView = rootView;
        this.filterBar = filterBar;
        this.countText = countText;
        this.sortButton = sortButton;
        this.sortLabel = sortLabel;
        this.filterButton = filterButton;
        this.filterLabel = filterLabel;
        this.filterIcon = filterIcon;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        // Returns the root FrameLayout, so callers can add it to a parent or set it as content.
        return rootView;
    }

    @NonNull
    public static LayoutSpTagFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is neither attached nor given its XML layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSpTagFilterSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and attachment is done below by addView instead, so
        // inflate's return value stays this layout's root.
        View root = inflater.inflate(R.layout.layout_sp_tag_filter_sort, parent, false);
        if (attachToParent) {
            // parent is nullable, but it must be non-null on this path or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpTagFilterSortBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so at the break it holds the missing view's id.
        int id;
        // Each break jumps past the constructor call straight to the exception below.
        missingId: {
            id = R.id.filter_bar;
            // ViewBindings.findChildViewById searches beneath rootView and returns null when
            // nothing matches.
            android.widget.LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
            if (filterBar == null) {
                break missingId;
            }
            id = R.id.count_text;
            android.widget.TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.sort_button;
            android.widget.LinearLayout sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }
            id = R.id.sort_label;
            android.widget.TextView sortLabel = ViewBindings.findChildViewById(rootView, id);
            if (sortLabel == null) {
                break missingId;
            }
            id = R.id.filter_button;
            android.widget.LinearLayout filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }
            id = R.id.filter_label;
            android.widget.TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
            if (filterLabel == null) {
                break missingId;
            }
            id = R.id.filter_icon;
            android.widget.ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
            if (filterIcon == null) {
                break missingId;
            }
            // The lookup order does not affect the result, only which id is reported first when
            // several are missing. The root cast assumes the layout's root is a FrameLayout.
            return new LayoutSpTagFilterSortBinding((android.widget.FrameLayout) rootView, filterBar, countText, sortButton, sortLabel, filterButton, filterLabel, filterIcon);
        }
        // The message names the id as package:type/entry. For example, a missing sort_label yields
        // its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
