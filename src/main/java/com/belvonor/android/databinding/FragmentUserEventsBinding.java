/*
 * Gives typed access to an events list screen's loading bar and to a nested binding for its
 * included refresh layout. bind finds the loading bar directly, finds the include's root view, and
 * wraps that in its own binding so callers reach the inner views through smartLayout. inflate
 * creates the view and calls bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CustomLoadingBar;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.fragment_user_events}.
 */
public final class FragmentUserEventsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomLoadingBar customLoadingBar;

    /**
     * A binding object, not a view: the included layout's views are reached through it.
     */
    @NonNull
    public final SmartRefreshLayoutBinding smartLayout;

    private FragmentUserEventsBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomLoadingBar customLoadingBar, @NonNull SmartRefreshLayoutBinding smartLayout) {
        this.rootView = rootView;
        this.customLoadingBar = customLoadingBar;
        this.smartLayout = smartLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserEventsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.custom_loading_bar;
            CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
            if (customLoadingBar == null) {
                break missingId;
            }

            id = R.id.smart_layout;
            // Looked up as a plain View because only its binding is kept; the null check covers
            // the include being absent.
            View smartLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartLayout == null) {
                break missingId;
            }
            // Any failure inside the nested bind is not caught here and propagates to the caller.
            SmartRefreshLayoutBinding binding_smartLayout = SmartRefreshLayoutBinding.bind(smartLayout);

            return new FragmentUserEventsBinding((ConstraintLayout) rootView, customLoadingBar,
                    binding_smartLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentUserEventsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps root as the inflated ConstraintLayout for bind; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_user_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
