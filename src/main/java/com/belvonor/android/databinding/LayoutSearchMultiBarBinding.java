/*
 * View binding for layout_search_multi_bar that wraps a LinearLayout root with three child views:
 * two image buttons and a keyword text view. inflate creates the tree and calls bind. bind looks
 * up the three children by id and either builds the binding or throws, naming the first id it
 * failed to find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.layout_search_multi_bar}, the search box of the search
 * result screen.
 */
public final class LayoutSearchMultiBarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView btnKeywordClear;

    @NonNull
    public final TextView editKeyword;

    @NonNull
    public final ImageView ivBack;

    private LayoutSearchMultiBarBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView btnKeywordClear,
            @NonNull TextView editKeyword, @NonNull ImageView ivBack) {
        this.rootLayout = rootLayout;
        this.btnKeywordClear = btnKeywordClear;
        this.editKeyword = editKeyword;
        this.ivBack = ivBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutSearchMultiBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so the inflated
        // root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.layout_search_multi_bar, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSearchMultiBarBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on break it names the missing view; for example, a
        // missing edit_keyword stops the block after btn_keyword_clear was found.
        missingId: {
            id = R.id.btn_keyword_clear;
            ImageView btnKeywordClear = ViewBindings.findChildViewById(rootView, id);
            if (btnKeywordClear == null) {
                break missingId;
            }
            id = R.id.edit_keyword;
            TextView editKeyword = ViewBindings.findChildViewById(rootView, id);
            if (editKeyword == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            // The root is cast to LinearLayout; a root of another type throws ClassCastException.
            return new LayoutSearchMultiBarBinding((LinearLayout) rootView, btnKeywordClear, editKeyword, ivBack);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
