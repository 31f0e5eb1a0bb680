/*
 * Wraps the FrameLayout root of item_single_product_subject_title, which exposes no child views,
 * so binding is only a cast of the inflated root; inflate inflates without attaching, adds the
 * view to the parent on request, and then calls bind.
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
 * Holds the views of item_single_product_subject_title.
 */
public final class ItemSingleProductSubjectTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemSingleProductSubjectTitleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleProductSubjectTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is added to it only through
    // the addView call when attachToParent is true.
    View root = inflater.inflate(R.layout.item_single_product_subject_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductSubjectTitleBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so any FrameLayout is accepted, and a view of any other type
    // throws ClassCastException.
    return new ItemSingleProductSubjectTitleBinding((FrameLayout) rootView);
  }
}
