/*
 * Binds the subcategories layout, a LinearLayout root holding a divider view and a RecyclerView,
 * into one object with final fields. Inflation goes through bind, which checks category_divider
 * and then category_list, and throws NullPointerException naming the first id it cannot find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * View binding for layout_subcategories: the divider and the horizontal list of a topic's tabs.
 */
public final class LayoutSubcategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View categoryDivider;

  @NonNull
  public final RecyclerView categoryList;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutSubcategoriesBinding(@NonNull LinearLayout rootView, @NonNull View categoryDivider, @NonNull RecyclerView categoryList) {
    this.rootView = rootView;
    this.categoryDivider = categoryDivider;
    this.categoryList = categoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubcategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubcategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached afterwards. This lets the parent still supply
    // LayoutParams, and a null parent stays legal as long as attachToParent is false.
    View root = inflater.inflate(R.layout.layout_subcategories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubcategoriesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so break carries the missing view's id to the
    // resource-name lookup after the block. When both views exist, the return inside the block
    // skips the throw.
    missingId: {
      id = R.id.category_divider;
      View categoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (categoryDivider == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      return new LayoutSubcategoriesBinding((LinearLayout) rootView, categoryDivider, categoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
