/*
 * Wraps the rank badge of a product row: a FrameLayout root holding one TextView exposed as
 * tvCode. inflate inflates it detached, attaches it on request and hands the root to bind. bind
 * finds that TextView among the root's children, or throws with the name of the missing id.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_rank_box}, the rank badge of a product row.
 */
public final class LayoutSpRankBoxBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.TextView tvCode;

    private LayoutSpRankBoxBinding(@NonNull android.widget.FrameLayout rootLayout, @NonNull android.widget.TextView tvCode) {
        this.rootLayout = rootLayout;
        this.tvCode = tvCode;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutSpRankBoxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the parent's layout params for the root; with attachToParent
        // true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.layout_sp_rank_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpRankBoxBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still holding R.id.tv_code, and the code after the
        // block names that resource in the message.
        missingId: {
            id = R.id.tv_code;
            // Only the root's children are searched, not the root itself.
            android.widget.TextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new LayoutSpRankBoxBinding((android.widget.FrameLayout) rootView, tvCode);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
