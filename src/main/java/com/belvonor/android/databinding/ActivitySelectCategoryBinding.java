/*
 * Looks up and holds the views of the category picker screen with plain view binding. inflate
 * creates the tree and always ends in bind. bind finds the back button, category list, confirm
 * button and title bar by id, in that order. The first view not found stops the search and raises
 * a NullPointerException carrying that view's resource name. getRoot returns the root, which must
 * be a LinearLayout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.activity_select_category}.
 */
public final class ActivitySelectCategoryBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the root to LinearLayout, so a different root type fails
     * there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    /**
     * A classic ListView, so the caller supplies an adapter to fill it.
     */
    @NonNull
    public final ListView categoryListView;

    @NonNull
    public final TextView confirmButton;

    /**
     * Held as a RelativeLayout view, not as a nested binding.
     */
    @NonNull
    public final RelativeLayout titleBar;

    private ActivitySelectCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
            @NonNull ListView categoryListView, @NonNull TextView confirmButton, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.categoryListView = categoryListView;
        this.confirmButton = confirmButton;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the layout's own root is returned. When attachToParent is
        // true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.activity_select_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectCategoryBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the first absent
        // view. If the confirm button is missing, for example, the title bar is never looked up
        // and the message names the confirm button.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.category_list_view;
            ListView categoryListView = ViewBindings.findChildViewById(rootView, id);
            if (categoryListView == null) break missingId;
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            // Reached only when all four views were found; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivitySelectCategoryBinding((LinearLayout) rootView, backButton, categoryListView,
                    confirmButton, titleBar);
        }
        // getResourceName converts the recorded numeric id into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
