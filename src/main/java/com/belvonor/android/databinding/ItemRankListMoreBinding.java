/*
 * Binds a list item whose whole layout is a single TextView. bind just casts the given view and
 * does no child lookups, so there is nothing that can be reported as missing.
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

public final class ItemRankListMoreBinding implements ViewBinding {
  @NonNull
  private final android.widget.TextView rootView;

  private ItemRankListMoreBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankListMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankListMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the TextView itself. It is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rank_list_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankListMoreBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a TextView, because no id check is made first.
    return new ItemRankListMoreBinding((android.widget.TextView) rootView);
  }
}
