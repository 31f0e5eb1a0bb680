/*
 * Wraps the rank number of a product list row: a FrameLayout root holding one TextView exposed as
 * rankNumber. inflate inflates it detached, attaches it when asked and passes the root to bind.
 * bind either builds the wrapper or throws with the resource name of the missing id.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_rank_number}, the rank number of a single-product list row.
 */
public final class LayoutSpRankNumberBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.TextView rankNumber;

    private LayoutSpRankNumberBinding(@NonNull android.widget.FrameLayout rootLayout, @NonNull android.widget.TextView rankNumber) {
        this.rootLayout = rootLayout;
        this.rankNumber = rankNumber;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutSpRankNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the parent's layout params for the root; with attachToParent
        // true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.layout_sp_rank_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpRankNumberBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still holding R.id.rank_number, so the message names
        // that resource.
        missingId: {
            id = R.id.rank_number;
            // Only the root's children are searched; a root carrying rank_number as its own id
            // would not match.
            android.widget.TextView rankNumber = ViewBindings.findChildViewById(rootView, id);
            if (rankNumber == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new LayoutSpRankNumberBinding((android.widget.FrameLayout) rootView, rankNumber);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
