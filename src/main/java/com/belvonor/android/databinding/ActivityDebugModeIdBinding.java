/*
 * Resolves three required children of a layout rooted in a LinearLayout and keeps them as final
 * fields. inflate builds the tree and bind performs the checks. Here each missing id throws at
 * once, instead of going through a labelled block.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.TopTitleView;

import uk.co.com.belvonor.android.R;

/**
 * View binding for activity_debug_mode_id: the title bar and the list of device ids.
 */
public final class ActivityDebugModeIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopTitleView titleBar;

  @NonNull
  public final FrameLayout topTitleLayout;

  private ActivityDebugModeIdBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TopTitleView titleBar, @NonNull FrameLayout topTitleLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.topTitleLayout = topTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugModeIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugModeIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, so bind receives the inflated
    // root.
    View root = inflater.inflate(R.layout.activity_debug_mode_id, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugModeIdBinding bind(@NonNull View rootView) {
    // Each lookup throws right away, so the order recycler_view, title_bar, top_title_layout
    // decides which missing id is reported.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      // Example: a tree that lacks recycler_view fails here, and title_bar is never looked up.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
    }
    TopTitleView titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
    if (titleBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_bar));
    }
    FrameLayout topTitleLayout = ViewBindings.findChildViewById(rootView, R.id.top_title_layout);
    if (topTitleLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.top_title_layout));
    }
    // The root is cast to LinearLayout, so a root of any other type fails with ClassCastException.
    return new ActivityDebugModeIdBinding((LinearLayout) rootView, recyclerView, titleBar, topTitleLayout);
  }
}
