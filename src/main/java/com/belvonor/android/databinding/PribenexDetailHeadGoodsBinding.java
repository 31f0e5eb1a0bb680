/*
 * Binds an already inflated pribenex_detail_head_goods view: bind finds the RecyclerView by ID
 * beneath the given root and keeps it with the root LinearLayout. There is no inflate method here,
 * so the caller must inflate the layout first.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pribenex_detail_head_goods: the public-test goods list of a post's header.
 */
public final class PribenexDetailHeadGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private PribenexDetailHeadGoodsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexDetailHeadGoodsBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    // A missing recycler_view fails at once with its resource name instead of leaving the field
    // null.
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the bound root to be a LinearLayout.
    return new PribenexDetailHeadGoodsBinding((LinearLayout) rootView, recyclerView);
  }
}
