/*
 * Wraps the search_list_item_sp_subject_layout layout, which has a LinearLayout root and one
 * slide-back-compatible RecyclerView child, so callers reach the list through a typed field
 * instead of id lookups. inflate creates the view tree and hands it to bind. bind finds the child
 * by id, throws at once if it is absent, and builds the holder, whose fields never change
 * afterwards.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.search_list_item_sp_subject_layout}.
 */
public final class SearchListItemSpSubjectLayoutBinding implements ViewBinding {

    /**
     * Top view of the layout, returned by getRoot; typed as LinearLayout because bind casts the
     * inflated root to that class.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final SlideBackCompatibleRecyclerView subjectProducts;

    private SearchListItemSpSubjectLayoutBinding(@NonNull LinearLayout rootLayout,
            @NonNull SlideBackCompatibleRecyclerView subjectProducts) {
        this.rootLayout = rootLayout;
        this.subjectProducts = subjectProducts;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchListItemSpSubjectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater use the parent's layout
        // params, but it returns the layout's own root rather than the parent, which is what bind
        // needs to cast; attaching is done by hand below.
        View root = inflater.inflate(R.layout.search_list_item_sp_subject_layout, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchListItemSpSubjectLayoutBinding bind(@NonNull View rootView) {
        // Searches the root's children for the id; null means the inflated layout has no such
        // view.
        SlideBackCompatibleRecyclerView subjectProducts = ViewBindings.findChildViewById(rootView, R.id.subject_products);
        if (subjectProducts == null) {
            // The message carries the id's resource entry name, so the layout that lacks the view
            // can be identified from the stack trace.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.subject_products)));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root class throws
        // ClassCastException here.
        return new SearchListItemSpSubjectLayoutBinding((LinearLayout) rootView, subjectProducts);
    }
}
