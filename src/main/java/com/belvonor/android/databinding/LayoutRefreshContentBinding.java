/*
 * View binding for a FrameLayout that holds a CustomLoadingBar and an included refresh layout.
 * bind finds both views on a root that is already inflated and wraps the refresh view with
 * SmartRefreshLayoutBinding.bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.CustomLoadingBar;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of layout_refresh_content: a refreshing list with the loading bar over it.
 */
public final class LayoutRefreshContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final SmartRefreshLayoutBinding smartRefresh;

  private LayoutRefreshContentBinding(@NonNull FrameLayout rootView, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull SmartRefreshLayoutBinding smartRefresh) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRefreshContentBinding bind(@NonNull View rootView) {
    CustomLoadingBar customLoadingBar = rootView.findViewById(R.id.custom_loading_bar);
    View smartRefresh = rootView.findViewById(R.id.smart_refresh);
    // Both lookups are checked together, so the message does not say which view was absent.
    if (customLoadingBar == null || smartRefresh == null) {
      throw new NullPointerException("Missing required view in layout_refresh_content");
    }
    // The view found as smart_refresh is handed to SmartRefreshLayoutBinding.bind, so the field
    // holds that binding rather than the view itself.
    return new LayoutRefreshContentBinding((FrameLayout) rootView, customLoadingBar, SmartRefreshLayoutBinding.bind(smartRefresh));
  }
}
