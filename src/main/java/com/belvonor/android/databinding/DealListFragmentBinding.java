/*
 * Wraps the deal_list_fragment layout, a FrameLayout root, in a view binding that holds a nested
 * refresh-layout binding and a loading bar. inflate inflates the layout unattached and calls bind.
 * bind finds content and wraps it with SmartRefreshLayoutBinding.bind before it looks for
 * loading_bar. It throws a NullPointerException naming the first id it cannot find.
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

public final class DealListFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Holds a nested binding for the content view rather than the view itself.
   */
  @NonNull
  public final SmartRefreshLayoutBinding content;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  private DealListFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull SmartRefreshLayoutBinding content, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar) {
    this.rootView = rootView;
    this.content = content;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by addView, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.deal_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // Looked up as a plain View because only the nested binding's bind needs it.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      SmartRefreshLayoutBinding content = SmartRefreshLayoutBinding.bind(contentView);

      id = R.id.loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      return new DealListFragmentBinding((android.widget.FrameLayout) rootView, content, loadingBar);
    }
    // id still holds the id that was missing when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
