/*
 * Binds the item_single_product_subject_new_more layout by finding its one text view and pairing
 * it with the FrameLayout root. inflate inflates without attaching, adds the view to the parent on
 * request, and delegates the lookup to bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_single_product_subject_new_more.
 */
public final class ItemSingleProductSubjectNewMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMore;

  private ItemSingleProductSubjectNewMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleProductSubjectNewMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root the parent's layout params, while the
    // actual attaching is left to the flag check below.
    View root = inflater.inflate(R.layout.item_single_product_subject_new_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductSubjectNewMoreBinding bind(@NonNull View rootView) {
    TextView tvMore = rootView.findViewById(R.id.tv_more);
    // When tv_more is absent, bind throws at once with the id's resource name instead of returning
    // a binding that holds null.
    if (tvMore == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_more));
    }
    // The root is cast to FrameLayout, so only the root of this layout, or another FrameLayout
    // that contains tv_more, can be bound.
    return new ItemSingleProductSubjectNewMoreBinding((FrameLayout) rootView, tvMore);
  }
}
