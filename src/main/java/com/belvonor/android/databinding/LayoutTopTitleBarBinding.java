/*
 * Wraps a title bar layout, a FrameLayout holding one TopTitleView. It offers only bind, so the
 * view tree must already be inflated by the caller.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.TopTitleView;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of layout_top_title_bar: the title bar of a list page.
 */
public final class LayoutTopTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopTitleView topTitleView;

  private LayoutTopTitleBarBinding(@NonNull FrameLayout rootView, @NonNull TopTitleView topTitleView) {
    this.rootView = rootView;
    this.topTitleView = topTitleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopTitleBarBinding bind(@NonNull View rootView) {
    // View.findViewById also checks rootView itself before its descendants, unlike the child-only
    // ViewBindings lookup used elsewhere.
    TopTitleView topTitleView = rootView.findViewById(R.id.top_title);
    if (topTitleView == null) {
      // The message names top_title, the only required view.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.top_title));
    }
    return new LayoutTopTitleBarBinding((FrameLayout) rootView, topTitleView);
  }
}
