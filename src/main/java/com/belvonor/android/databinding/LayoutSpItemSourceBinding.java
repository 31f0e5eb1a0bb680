/*
 * Wraps the source-line layout of a product row: a LinearLayout root and a nested LinearLayout
 * found by id. inflate inflates it detached, attaches it when asked and calls bind, which builds
 * the wrapper or throws with the name of the missing id.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_item_source}, the source line of a product row.
 */
public final class LayoutSpItemSourceBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.LinearLayout sourceLayout;

    private LayoutSpItemSourceBinding(@NonNull android.widget.LinearLayout rootLayout, @NonNull android.widget.LinearLayout sourceLayout) {
        this.rootLayout = rootLayout;
        this.sourceLayout = sourceLayout;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutSpItemSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the parent's layout params for the root; a null parent with
        // attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.layout_sp_item_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpItemSourceBinding bind(@NonNull View rootView) {
        int id;
        // On a null lookup the break leaves id at R.id.source_layout, and the code after the block
        // turns it into the resource name in the message.
        missingId: {
            id = R.id.source_layout;
            // Only the root's children are searched, so a root carrying source_layout as its own
            // id would not match.
            android.widget.LinearLayout sourceLayout = ViewBindings.findChildViewById(rootView, id);
            if (sourceLayout == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutSpItemSourceBinding((android.widget.LinearLayout) rootView, sourceLayout);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
