/*
 * Wraps an inflated item_tag_recommend_more layout whose root is itself a TextView, so the binding
 * holds only that one view. Both inflate overloads end in bind, which does the null check and the
 * cast.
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

public final class ItemTagRecommendMoreBinding implements ViewBinding {
  @NonNull
  private final android.widget.TextView rootView;

  private ItemTagRecommendMoreBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagRecommendMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRecommendMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters without
    // adding the view. Attaching happens separately below, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_tag_recommend_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRecommendMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTagRecommendMoreBinding((android.widget.TextView) rootView);
  }
}
