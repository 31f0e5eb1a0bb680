/*
 * Binds ptr_to_refresh_recycler3, a FrameLayout holding a loading bar and two included layouts: a
 * filter-and-sort bar and a refresh container. inflate builds the tree and calls bind. bind finds
 * each view by ID and hands each included view to its own binding's bind, so callers reach the
 * inner views through filterSortLayout and refreshContainer. A view missing here or inside either
 * included layout stops construction with an exception.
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
 * ViewBinding wrapper of {@code R.layout.ptr_to_refresh_recycler3}, a single-product list with its count, sort and filter bar and its loading bar.
 */
public final class PtrToRefreshRecycler3Binding implements ViewBinding {
    /**
     * The root type is FrameLayout, unlike the LinearLayout roots of the sibling bindings, so
     * getRoot returns a FrameLayout.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

    /**
     * Nested binding whose root is the view with ID filter_sort_layout; its fields reach the bar's
     * inner views.
     */
    @NonNull
    public final LayoutSpListFilterSortBinding filterSortLayout;

    /**
     * Nested binding over the view with ID refresh_container.
     */
    @NonNull
    public final LayoutSpRefreshRecyclerBinding refreshContainer;

    private PtrToRefreshRecycler3Binding(@NonNull android.widget.FrameLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar, @NonNull LayoutSpListFilterSortBinding filterSortLayout, @NonNull LayoutSpRefreshRecyclerBinding refreshContainer) {
        this.rootView = rootView;
        this.loadingBar = loadingBar;
        this.filterSortLayout = filterSortLayout;
        this.refreshContainer = refreshContainer;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PtrToRefreshRecycler3Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params derived from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PtrToRefreshRecycler3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params. The manual addView below requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ptr_to_refresh_recycler3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PtrToRefreshRecycler3Binding bind(@NonNull View rootView) {
        int id;
        // Order: loading_bar, filter_sort_layout, refresh_container. id always holds the ID being
        // checked, so a break keeps the first one missing.
        missingId: {
            id = R.id.loading_bar;
            com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }
            id = R.id.filter_sort_layout;
            View filterSortLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (filterSortLayoutView == null) {
                break missingId;
            }
            // The filter bar is bound before refresh_container is looked up. If the bar's inner
            // views are incomplete, LayoutSpListFilterSortBinding.bind throws first and a missing
            // refresh_container goes unreported.
            LayoutSpListFilterSortBinding filterSortLayout = LayoutSpListFilterSortBinding.bind(filterSortLayoutView);
            id = R.id.refresh_container;
            View refreshContainerView = ViewBindings.findChildViewById(rootView, id);
            if (refreshContainerView == null) {
                break missingId;
            }
            LayoutSpRefreshRecyclerBinding refreshContainer = LayoutSpRefreshRecyclerBinding.bind(refreshContainerView);
            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new PtrToRefreshRecycler3Binding((android.widget.FrameLayout) rootView, loadingBar, filterSortLayout, refreshContainer);
        }
        // Reached only on a break, and names the missing view by resource name, not number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
