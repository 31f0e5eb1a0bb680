/*
 * Binds the activity_single_pro_tag layout, a LinearLayout root that holds two included
 * sub-layouts, and exposes each one as its own nested binding. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds the title include first and the content include
 * second, binds each one, and returns the wrapper. A missing include ends in a
 * NullPointerException that names its id.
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
 * ViewBinding wrapper of {@code R.layout.activity_single_pro_tag}, the product tag page: title bar and content.
 */
public final class ActivitySingleProTagBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final LayoutSpTagTitleBinding titleLayout;

    @NonNull
    public final LayoutSpTagContentBinding contentLayout;

    private ActivitySingleProTagBinding(@NonNull android.widget.LinearLayout rootView, @NonNull LayoutSpTagTitleBinding titleLayout, @NonNull LayoutSpTagContentBinding contentLayout) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingleProTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleProTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by hand below so that
        // root stays the layout's own LinearLayout, which means parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_single_pro_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingleProTagBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup so that the throw after the block reports the id that
        // failed.
        missingId: {
            id = R.id.title_layout;
            View titleLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (titleLayoutView == null) {
                break missingId;
            }
            // The title binding is built before the content lookup, so when both includes are
            // absent, the title's id is the one reported.
            LayoutSpTagTitleBinding titleLayout = LayoutSpTagTitleBinding.bind(titleLayoutView);
            id = R.id.content_layout;
            View contentLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (contentLayoutView == null) {
                break missingId;
            }
            LayoutSpTagContentBinding contentLayout = LayoutSpTagContentBinding.bind(contentLayoutView);
            // The cast requires the root to be a LinearLayout. Any other root type throws
            // ClassCastException.
            return new ActivitySingleProTagBinding((android.widget.LinearLayout) rootView, titleLayout, contentLayout);
        }
        // For example, if content_layout is absent, id holds R.id.content_layout and the message
        // ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
