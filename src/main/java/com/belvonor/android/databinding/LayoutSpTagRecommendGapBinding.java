/*
 * View-binding holder for layout_sp_tag_recommend_gap. It exposes only the root FrameLayout, since
 * the layout gives no child ids to look up.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the view of layout_sp_tag_recommend_gap: the gap between the two product lists.
 */
public final class LayoutSpTagRecommendGapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutSpTagRecommendGapBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpTagRecommendGapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the layout's root is added to the parent only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_sp_tag_recommend_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpTagRecommendGapBinding bind(@NonNull View rootView) {
    // No child lookup is done, so binding cannot fail except by the cast if the root is not a
    // FrameLayout.
    return new LayoutSpTagRecommendGapBinding((FrameLayout) rootView);
  }
}
