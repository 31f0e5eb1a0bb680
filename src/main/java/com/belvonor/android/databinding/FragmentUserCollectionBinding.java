/*
 * Holds typed references to the user collection screen's app bar, collapsing toolbar, search
 * keyword field with its clear, cancel and search icon, filter area, edit button, section title,
 * divider and fragment container. bind looks each one up under the root CoordinatorLayout in a
 * fixed order and stops at the first that is absent, throwing with that view's resource name.
 * inflate builds the view and passes it to bind. The root is exposed twice, through getRoot and
 * the coordinatorLayout field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.fragment_user_collection}.
 */
public final class FragmentUserCollectionBinding implements ViewBinding {

    /**
     * The CoordinatorLayout the whole layout hangs from; the coordinatorLayout field refers to
     * this same object.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final TextView btnEdit;

    @NonNull
    public final AppCompatTextView btnFilter;

    @NonNull
    public final ImageView btnKeywordClear;

    @NonNull
    public final TextView btnSearchCancel;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final EditText editSearchKeyWord;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView iconSearch;

    @NonNull
    public final ConstraintLayout layoutFilter;

    @NonNull
    public final RelativeLayout layoutSearchArea;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final TextView sectionName;

    /**
     * Typed only as View, so callers get no subtype methods on it without a cast.
     */
    @NonNull
    public final View vDivider;

    /**
     * Takes already-found views only; callers go through bind, which checks every argument for
     * null first.
     */
    private FragmentUserCollectionBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull TextView btnEdit,
            @NonNull AppCompatTextView btnFilter, @NonNull ImageView btnKeywordClear,
            @NonNull TextView btnSearchCancel, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull EditText editSearchKeyWord,
            @NonNull FrameLayout fragmentContainer, @NonNull ImageView iconSearch,
            @NonNull ConstraintLayout layoutFilter, @NonNull RelativeLayout layoutSearchArea,
            @NonNull RelativeLayout searchLayout, @NonNull TextView sectionName,
            @NonNull View vDivider) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnEdit = btnEdit;
        this.btnFilter = btnFilter;
        this.btnKeywordClear = btnKeywordClear;
        this.btnSearchCancel = btnSearchCancel;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.editSearchKeyWord = editSearchKeyWord;
        this.fragmentContainer = fragmentContainer;
        this.iconSearch = iconSearch;
        this.layoutFilter = layoutFilter;
        this.layoutSearchArea = layoutSearchArea;
        this.searchLayout = searchLayout;
        this.sectionName = sectionName;
        this.vDivider = vDivider;
    }

    /**
     * Returns the same object as the coordinatorLayout field, typed for the ViewBinding interface.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserCollectionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in alphabetical order of their ids and the first null wins, so if both
        // btn_edit and section_name are absent the error names btn_edit; id is reassigned before
        // each lookup for that reason.
        missingId: {
            // findChildViewById searches the descendants of rootView and returns the first view
            // with that id, so a repeated id would hand back whichever it meets first.
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_edit;
            TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btn_filter;
            AppCompatTextView btnFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnFilter == null) {
                break missingId;
            }

            id = R.id.btn_keyword_clear;
            ImageView btnKeywordClear = ViewBindings.findChildViewById(rootView, id);
            if (btnKeywordClear == null) {
                break missingId;
            }

            id = R.id.btn_search_cancel;
            TextView btnSearchCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchCancel == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // The root itself serves as coordinatorLayout, so no lookup or null check is needed;
            // id still holds collapsing_toolbar but nothing can fail before it changes.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.edit_search_key_word;
            EditText editSearchKeyWord = ViewBindings.findChildViewById(rootView, id);
            if (editSearchKeyWord == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.icon_search;
            ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
            if (iconSearch == null) {
                break missingId;
            }

            id = R.id.layout_filter;
            ConstraintLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
            if (layoutFilter == null) {
                break missingId;
            }

            id = R.id.layout_search_area;
            RelativeLayout layoutSearchArea = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchArea == null) {
                break missingId;
            }

            id = R.id.search_layout;
            RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.section_name;
            TextView sectionName = ViewBindings.findChildViewById(rootView, id);
            if (sectionName == null) {
                break missingId;
            }

            id = R.id.v_divider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // The first argument and coordinatorLayout are the same root; the cast throws
            // ClassCastException if rootView is not a CoordinatorLayout.
            return new FragmentUserCollectionBinding((CoordinatorLayout) rootView, appBar, btnEdit,
                    btnFilter, btnKeywordClear, btnSearchCancel, collapsingToolbar, coordinatorLayout,
                    editSearchKeyWord, fragmentContainer, iconSearch, layoutFilter, layoutSearchArea,
                    searchLayout, sectionName, vDivider);
        }
        // Reached only through a break; getResourceName turns the numeric id into a readable
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so root is the inflated CoordinatorLayout that bind needs; the parent
        // still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_user_collection, parent, false);
        // Adding by hand matches attaching during inflation; parent must be non-null here or
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any id absent from the freshly inflated layout surfaces here as the NullPointerException
        // from bind.
        return bind(root);
    }
}
