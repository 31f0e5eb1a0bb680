/*
 * Gives typed access to the four views of a title bar: the bar itself, a back button, a title text
 * and a right-hand button. Each view is found once by id, so callers don't repeat lookups. Both
 * inflate overloads end in bind, which searches title_bar, back_button, title_text and
 * right_button in that order and throws on the first one it cannot find. Every field is set once
 * in the private constructor, and the root must be a FrameLayout.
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
 * ViewBinding wrapper of {@code R.layout.layout_sp_tag_title}, the title bar of a product tag page.
 */
public final class LayoutSpTagTitleBinding implements ViewBinding {
    /**
     * Returned by getRoot. Because bind casts the root, the layout's top element has to be a
     * FrameLayout, or a ClassCastException is raised.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.RelativeLayout titleBar;

    @NonNull
    public final android.widget.ImageView backButton;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.ImageView rightButton;

    private LayoutSpTagTitleBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.RelativeLayout titleBar, @NonNull android.widget.ImageView backButton, @NonNull android.widget.TextView titleText, @NonNull android.widget.ImageView rightButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.backButton = backButton;
        this.titleText = titleText;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSpTagTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root gets no LayoutParams from a parent and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSpTagTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams, and attaching
        // is done by hand below. So parent must be non-null whenever attachToParent is true, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_sp_tag_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSpTagTitleBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so leaving the block through break makes the
        // exception name the first view that was not found. For example, with back_button absent,
        // the message ends in back_button's resource name and title_text is never searched.
        missingId: {
            id = R.id.title_bar;
            android.widget.RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.back_button;
            android.widget.ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.title_text;
            android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.right_button;
            android.widget.ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }
            return new LayoutSpTagTitleBinding((android.widget.FrameLayout) rootView, titleBar, backButton, titleText, rightButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
