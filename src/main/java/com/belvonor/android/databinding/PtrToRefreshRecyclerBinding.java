/*
 * Wraps ptr_to_refresh_recycler: a loading bar and an included refresh layout under a
 * RelativeLayout root. inflate builds the tree and calls bind. bind finds both views by ID and
 * binds the included one into its own SmartRefreshLayoutBinding, so list views are reached through
 * ptrRefreshLayout. Either lookup failing, or a failure inside the nested bind, throws instead of
 * returning a partial binding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CustomLoadingBar;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of ptr_to_refresh_recycler: a pull-to-refresh list and its loading bar.
 */
public final class PtrToRefreshRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Nested binding whose root is the view with ID ptr_refresh_layout.
   */
  @NonNull
  public final SmartRefreshLayoutBinding ptrRefreshLayout;

  private PtrToRefreshRecyclerBinding(@NonNull RelativeLayout rootView, @NonNull CustomLoadingBar customLoadingBar, @NonNull SmartRefreshLayoutBinding ptrRefreshLayout) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.ptrRefreshLayout = ptrRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrToRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtrToRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout params, and the add below needs it non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ptr_to_refresh_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrToRefreshRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // custom_loading_bar is checked before ptr_refresh_layout, and id keeps whichever was being
    // checked when a lookup returned null.
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.ptr_refresh_layout;
      View ptrRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefreshLayout == null) {
        break missingId;
      }
      // A view missing inside the included layout makes SmartRefreshLayoutBinding.bind throw here,
      // with that layout's own message.
      SmartRefreshLayoutBinding binding_ptrRefreshLayout = SmartRefreshLayoutBinding.bind(ptrRefreshLayout);

      // The layout root must be a RelativeLayout for the cast.
      return new PtrToRefreshRecyclerBinding((RelativeLayout) rootView, customLoadingBar, binding_ptrRefreshLayout);
    }
    // Names the first of the two IDs that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
