/*
 * Wraps the rank layout of a product row: a FrameLayout root holding one TextView for the rank
 * number. inflate inflates it detached, attaches it on request and passes the root to bind. bind
 * finds the TextView among the root's children, or throws with the name of the missing id.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_item_rank}, the rank number of a product row.
 */
public final class LayoutSpItemRankBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.TextView itemRankNum;

    private LayoutSpItemRankBinding(@NonNull android.widget.FrameLayout rootLayout, @NonNull android.widget.TextView itemRankNum) {
        this.rootLayout = rootLayout;
        this.itemRankNum = itemRankNum;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutSpItemRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the parent's layout params for the root; with attachToParent
        // true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.layout_sp_item_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpItemRankBinding bind(@NonNull View rootView) {
        int id;
        // If the lookup returns null, the break leaves id set to R.id.item_rank_num, so the
        // exception message names that resource.
        missingId: {
            id = R.id.item_rank_num;
            // This searches only the root's children, not the root itself.
            android.widget.TextView itemRankNum = ViewBindings.findChildViewById(rootView, id);
            if (itemRankNum == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new LayoutSpItemRankBinding((android.widget.FrameLayout) rootView, itemRankNum);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
