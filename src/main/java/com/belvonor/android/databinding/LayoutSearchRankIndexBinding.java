/*
 * View binding for layout_search_rank_index, whose root is a single TextView. bind looks up no
 * children and only casts the view it is given.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

public final class LayoutSearchRankIndexBinding implements ViewBinding {
  @NonNull
  private final android.widget.TextView rootView;

  private LayoutSearchRankIndexBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchRankIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchRankIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but attached separately, so bind receives the
    // TextView itself.
    View root = inflater.inflate(R.layout.layout_search_rank_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchRankIndexBinding bind(@NonNull View rootView) {
    // No ids are checked; a view that is not a TextView throws ClassCastException.
    return new LayoutSearchRankIndexBinding((android.widget.TextView) rootView);
  }
}
