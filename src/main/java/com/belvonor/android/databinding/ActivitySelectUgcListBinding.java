/*
 * Gives typed access to the views of the activity_select_ugc_list layout, whose root is a
 * FrameLayout. Both inflate overloads end in bind. bind looks up seven required children by id in
 * a fixed order, wraps the two included sub-layouts in their own bindings, and builds the binding
 * in one constructor call. If any lookup fails, bind throws a NullPointerException that names the
 * first missing id, so it never returns a binding with only some of its views.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.activity_select_ugc_list}.
 */
public final class ActivitySelectUgcListBinding implements ViewBinding {

    /**
     * This is the root of the inflated layout and is what getRoot returns. bind casts the view it
     * receives to FrameLayout, so a root of another type fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView btnReset;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout layoutBottomBar;

    /**
     * Holds the nested binding of an included layout, not a plain view.
     */
    @NonNull
    public final LayoutSearchFilterBinding layoutSearchFilter;

    /**
     * Holds the nested binding of an included layout, not a plain view.
     */
    @NonNull
    public final LayoutSearchTitleBinding searchBar;

    @NonNull
    public final TextView tvSelectedDesc;

    /**
     * The constructor is private, so instances come only from bind, which has already found every
     * argument.
     */
    private ActivitySelectUgcListBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConfirm,
            @NonNull TextView btnReset, @NonNull DrawerLayout drawerLayout,
            @NonNull LinearLayout layoutBottomBar, @NonNull LayoutSearchFilterBinding layoutSearchFilter,
            @NonNull LayoutSearchTitleBinding searchBar, @NonNull TextView tvSelectedDesc) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnReset = btnReset;
        this.drawerLayout = drawerLayout;
        this.layoutBottomBar = layoutBottomBar;
        this.layoutSearchFilter = layoutSearchFilter;
        this.searchBar = searchBar;
        this.tvSelectedDesc = tvSelectedDesc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectUgcListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectUgcListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attachToParent is true. The parent still
        // supplies layout params, and adding the view by hand below keeps root pointing at the
        // layout's own root rather than at the parent that LayoutInflater returns when it
        // attaches.
        View root = inflater.inflate(R.layout.activity_select_ugc_list, parent, false);
        if (attachToParent) {
            // parent is used here, so it must not be null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectUgcListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the throw below. id is
        // assigned before each lookup, so after a break it still holds the id that was not found.
        missingId: {
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) break missingId;
            id = R.id.btn_reset;
            TextView btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) break missingId;
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) break missingId;
            id = R.id.layout_bottom_bar;
            LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomBar == null) break missingId;
            id = R.id.layout_search_filter;
            // The include is found by its own id, and its root view is passed to the nested
            // binding's bind.
            View layoutSearchFilter = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchFilter == null) break missingId;
            LayoutSearchFilterBinding binding_layoutSearchFilter = LayoutSearchFilterBinding.bind(layoutSearchFilter);
            id = R.id.search_bar;
            View searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) break missingId;
            LayoutSearchTitleBinding binding_searchBar = LayoutSearchTitleBinding.bind(searchBar);
            id = R.id.tv_selected_desc;
            TextView tvSelectedDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedDesc == null) break missingId;
            return new ActivitySelectUgcListBinding((FrameLayout) rootView, btnConfirm, btnReset,
                    drawerLayout, layoutBottomBar, binding_layoutSearchFilter, binding_searchBar,
                    tvSelectedDesc);
        }
        // Converts the numeric id into its resource name for the message. For example, if
        // btn_reset is absent, id still holds R.id.btn_reset and the message ends with that view's
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
