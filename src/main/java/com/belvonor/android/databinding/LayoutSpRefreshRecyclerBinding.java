/*
 * Wraps a layout whose root is a SmartRefreshLayout holding a JClassicsHeader and a RecyclerView.
 * The root is exposed twice, through getRoot and as refreshLayout, because the refresh layout is
 * the root itself. Both inflate overloads pass the root to bind, which finds the header and the
 * list among its children and builds the wrapper, or throws with the name of the first missing id.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_refresh_recycler}, a refresh layout with its header around a list.
 */
public final class LayoutSpRefreshRecyclerBinding implements ViewBinding {
    @NonNull
    private final com.scwang.smart.refresh.layout.SmartRefreshLayout rootView;

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final com.mb.library.ui.widget.updownwidget.JClassicsHeader refreshHeader;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private LayoutSpRefreshRecyclerBinding(@NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout rootView, @NonNull com.mb.library.ui.widget.updownwidget.JClassicsHeader refreshHeader, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        // refreshLayout is the root, so bind never looks it up by id; findChildViewById searches
        // only children and would not find it.
        this.refreshLayout = rootView;
        this.refreshHeader = refreshHeader;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public com.scwang.smart.refresh.layout.SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSpRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the view detached, without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSpRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the parent's layout params for the root; a null parent with
        // attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.layout_sp_refresh_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpRefreshRecyclerBinding bind(@NonNull View rootView) {
        int id;
        // The header is looked up first, so if both views are absent the message names
        // R.id.refresh_header, and the list is never looked up.
        missingId: {
            id = R.id.refresh_header;
            com.mb.library.ui.widget.updownwidget.JClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
            if (refreshHeader == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a SmartRefreshLayout.
            return new LayoutSpRefreshRecyclerBinding((com.scwang.smart.refresh.layout.SmartRefreshLayout) rootView, refreshHeader, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
