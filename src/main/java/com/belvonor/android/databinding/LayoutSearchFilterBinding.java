/*
 * View binding for layout_search_filter that holds a FrameLayout root and twelve child views of
 * the filter panel, including buttons, labels, a progress bar and two RecyclerViews. inflate
 * builds the view tree and passes it to bind. bind looks up every child by id in a fixed order and
 * calls the private constructor only if all of them are found. All fields are final and set once,
 * so a binding never changes which views it refers to.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.layout_search_filter}.
 */
public final class LayoutSearchFilterBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot() as a FrameLayout; bind casts the supplied view to
     * that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnConfirmFilter;

    @NonNull
    public final TextView btnResetFilter;

    @NonNull
    public final ImageButton categoryFilterExpander;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final TextView filterStore;

    @NonNull
    public final TextView filterType;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final RecyclerView recycleTag;

    @NonNull
    public final RecyclerView recycleType;

    @NonNull
    public final ImageButton sellerFilterExpander;

    @NonNull
    public final RelativeLayout titleCategoriesFilter;

    @NonNull
    public final RelativeLayout titleSellersFilter;

    /**
     * Only bind calls this, after confirming that every argument is non-null.
     */
    private LayoutSearchFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConfirmFilter,
            @NonNull TextView btnResetFilter, @NonNull ImageButton categoryFilterExpander,
            @NonNull LinearLayout filterLayout, @NonNull TextView filterStore, @NonNull TextView filterType,
            @NonNull ProgressBar progressLoading, @NonNull RecyclerView recycleTag,
            @NonNull RecyclerView recycleType, @NonNull ImageButton sellerFilterExpander,
            @NonNull RelativeLayout titleCategoriesFilter, @NonNull RelativeLayout titleSellersFilter) {
        this.rootView = rootView;
        this.btnConfirmFilter = btnConfirmFilter;
        this.btnResetFilter = btnResetFilter;
        this.categoryFilterExpander = categoryFilterExpander;
        this.filterLayout = filterLayout;
        this.filterStore = filterStore;
        this.filterType = filterType;
        this.progressLoading = progressLoading;
        this.recycleTag = recycleTag;
        this.recycleType = recycleType;
        this.sellerFilterExpander = sellerFilterExpander;
        this.titleCategoriesFilter = titleCategoriesFilter;
        this.titleSellersFilter = titleSellersFilter;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from the parent while
        // still returning the inflated root, which bind needs; attaching at this step would return
        // the parent instead.
        View root = inflater.inflate(R.layout.layout_search_filter, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSearchFilterBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each lookup stores its id before searching, so breaking out on the first
        // missing view leaves that id in id for the error message.
        missingId: {
            id = R.id.btn_confirm_filter;
            // findChildViewById searches below rootView for the id and returns null when no view
            // matches.
            TextView btnConfirmFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmFilter == null) break missingId;
            id = R.id.btn_reset_filter;
            TextView btnResetFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnResetFilter == null) break missingId;
            id = R.id.category_filter_expander;
            ImageButton categoryFilterExpander = ViewBindings.findChildViewById(rootView, id);
            if (categoryFilterExpander == null) break missingId;
            id = R.id.filter_layout;
            LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) break missingId;
            id = R.id.filter_store;
            TextView filterStore = ViewBindings.findChildViewById(rootView, id);
            if (filterStore == null) break missingId;
            id = R.id.filter_type;
            TextView filterType = ViewBindings.findChildViewById(rootView, id);
            if (filterType == null) break missingId;
            id = R.id.progress_loading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) break missingId;
            id = R.id.recycle_tag;
            RecyclerView recycleTag = ViewBindings.findChildViewById(rootView, id);
            if (recycleTag == null) break missingId;
            id = R.id.recycle_type;
            RecyclerView recycleType = ViewBindings.findChildViewById(rootView, id);
            if (recycleType == null) break missingId;
            id = R.id.seller_filter_expander;
            ImageButton sellerFilterExpander = ViewBindings.findChildViewById(rootView, id);
            if (sellerFilterExpander == null) break missingId;
            id = R.id.title_categories_filter;
            RelativeLayout titleCategoriesFilter = ViewBindings.findChildViewById(rootView, id);
            if (titleCategoriesFilter == null) break missingId;
            id = R.id.title_sellers_filter;
            RelativeLayout titleSellersFilter = ViewBindings.findChildViewById(rootView, id);
            if (titleSellersFilter == null) break missingId;
            // Reached only when all twelve lookups succeed; the cast throws ClassCastException if
            // the layout root is not a FrameLayout.
            return new LayoutSearchFilterBinding((FrameLayout) rootView, btnConfirmFilter, btnResetFilter,
                    categoryFilterExpander, filterLayout, filterStore, filterType, progressLoading,
                    recycleTag, recycleType, sellerFilterExpander, titleCategoriesFilter, titleSellersFilter);
        }
        // Example: if filter_store is absent, the four earlier lookups pass, id holds
        // R.id.filter_store, and getResourceName yields its name in the package:id/filter_store
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException rather than a null binding, so callers
        // can rely on every field being set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
